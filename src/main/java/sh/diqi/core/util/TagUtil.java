package sh.diqi.core.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.CityManager;
import sh.diqi.core.model.entity.market.Tag;

public class TagUtil {

    /**
     * tabs names tags by key, comma separated ("new,hot"); each key is looked up in the city's tag
     * map (CityManager's tags from the home page). Unknown keys are left out; never null.
     */
    public static List<Tag> parseTags(String tabs) {
        List<Tag> tags = new ArrayList<>();
        if (TextUtils.isEmpty(tabs)) {
            return tags;
        }
        Map cityTags = CityManager.instance().getCityTags();
        for (String key : tabs.split(",")) {
            Tag tag = Tag.parse(ParseUtil.parseMap(cityTags, key.trim()));
            if (tag != null) {
                if (tag.getKey() == null) {
                    tag.setKey(key.trim());
                }
                tags.add(tag);
            }
        }
        return tags;
    }
}
