/*
 * Stand-in for GrowingIO's PropertyFilter (no registry serves GrowingIO): the fields an
 * EventDefinition matches on (name, platform, path, domain, xpath), read from and written to JSON
 * under the same keys.
 */
package com.growingio.android.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyFilter {
    private static final String[] KEYS = {"name", "platform", "path", "domain", "xpath"};

    public String name;
    public String platform;
    public String path;
    public String domain;
    public String xpath;

    public static PropertyFilter fromJson(JSONObject json) {
        PropertyFilter filter = new PropertyFilter();
        String[] values = new String[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            values[i] = json.isNull(KEYS[i]) ? null : json.optString(KEYS[i]);
        }
        filter.set(values);
        return filter;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        String[] values = {name, platform, path, domain, xpath};
        for (int i = 0; i < KEYS.length; i++) {
            json.put(KEYS[i], values[i]);
        }
        return json;
    }

    public PropertyFilter copy() {
        PropertyFilter filter = new PropertyFilter();
        filter.set(new String[]{name, platform, path, domain, xpath});
        return filter;
    }

    private void set(String[] values) {
        name = values[0];
        platform = values[1];
        path = values[2];
        domain = values[3];
        xpath = values[4];
    }
}
