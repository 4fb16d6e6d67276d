/*
 * Stand-in for ShareSDK's entry point (not served by any registry here). The callers initialise it
 * before every share; there is no SDK to set up, so initSDK does nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
