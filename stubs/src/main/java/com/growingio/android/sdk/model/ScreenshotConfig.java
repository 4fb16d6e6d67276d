/*
 * Stand-in for GrowingIO's ScreenshotConfig (no registry serves GrowingIO): the screenshot an
 * event definition was made on, kept as its JSON text, read from a Parcel the way
 * ScreenshotConfigCreator asks.
 */
package com.growingio.android.sdk.model;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenshotConfig {
    private final String json;

    ScreenshotConfig(String json) {
        this.json = json;
    }

    ScreenshotConfig(Parcel parcel) {
        this(parcel.readString());
    }

    public static ScreenshotConfig fromJson(JSONObject json) {
        return new ScreenshotConfig(json.toString());
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject(json == null ? "{}" : json);
    }
}
