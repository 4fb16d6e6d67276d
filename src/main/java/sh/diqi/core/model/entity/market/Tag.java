/*
 * Builds display tags from maps, reading the text and icon fields plus an optional nested "label"
 * map. The label map supplies a key, a color and a stroke flag. Without a label map, key stays
 * null, color stays 0 and stroke keeps its default of true. The setters let callers change the
 * key, color and stroke after parsing.
 */
package sh.diqi.core.model.entity.market;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

public class Tag implements Serializable {

    private String desc;
    private String info;
    private String icon;
    private String key;
    private int color;
    /**
     * Defaults to true and is overwritten only when a label map is present.
     */
    private boolean stroke = true;


    public static Tag parse(Map map) {
        Tag Tag;
        if (map == null) {
            Tag = null;
        } else {
            Tag = new Tag();
            Tag.desc = ParseUtil.parseString(map, "desc");
            Tag.info = ParseUtil.parseString(map, "info");
            Tag.icon = ParseUtil.parseString(map, "icon");

            Map labelMap = ParseUtil.parseMap(map, "label");
            if (labelMap != null) {
                Tag.key = ParseUtil.parseString(labelMap, "key");
                // Example: a label color of 0x00FF8800 becomes 0xFFFF8800 after the subtraction
                // below.
                Tag.color = ParseUtil.parseInt(labelMap, "color");
                // subtracting 0x01000000 from an RGB value sets the alpha byte to 0xFF
                Tag.color = Tag.color - 0x01000000;
                Tag.stroke = ParseUtil.parseBoolean(labelMap, "stroke");
            }
        }
        return Tag;
    }

    /**
     * Skips null entries and iterates the list directly, so Shop must pass a non-null list.
     */
    public static List<Tag> parse(List<Map> data) {
        List<Tag> TagList = new ArrayList<>();
        for (Map map : data) {
            Tag nearby = parse(map);
            if (nearby != null) {
                TagList.add(nearby);
            }
        }
        return TagList;
    }

    public String getDesc() {
        return desc;
    }

    public String getInfo() {
        return info;
    }

    public String getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public int getColor() {
        return color;
    }

    public boolean isStroke() {
        return stroke;
    }

    /**
     * True whenever icon is non-null, including an empty string.
     */
    public boolean hasIcon() {
        return icon != null;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStroke(boolean stroke) {
        this.stroke = stroke;
    }
}
