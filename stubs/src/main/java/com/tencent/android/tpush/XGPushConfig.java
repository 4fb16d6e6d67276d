/*
 * Stand-in for Tencent XG push (not served by any registry here; no push service can be had).
 * The device token is made on the first registration and kept in the app's preferences.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static final String PREFS = "xg_push";

    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token", null);
    }
}
