/*
 * Stand-in for ShareSDK's one-key share panel (ShareSDK is not served by any registry here, and no
 * share platform can be reached from this machine). show() shares nothing: it logs what would be
 * shared and, shortly after on the main thread, tells the callback the outcome chosen by the setting
 * store.share (a system property):
 *   unset or "cancel"  -> onCancel            (the default: nothing was shared)
 *   "complete[:N]"     -> onComplete with an empty result map and a platform whose sort id is N
 *                         (0 when N is missing or not a number)
 *   "error"            -> onError with an IllegalStateException saying why
 * Every callback gets the platform "StandIn" and the action code ACTION.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    public static final String SETTING = "store.share";
    /** The action code handed to every callback. */
    public static final int ACTION = 0;

    private static final String TAG = "OnekeyShare";

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private PlatformActionListener callback;

    public OnekeyShare() {
    }

    /** There is no single sign-on to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Log.i(TAG, "share (stand-in, nothing is sent): title=" + title + " titleUrl=" + titleUrl
                + " text=" + text + " image=" + imageUrl + " url=" + url + " comment=" + comment
                + " site=" + site + " siteUrl=" + siteUrl);
        final PlatformActionListener listener = callback;
        if (listener == null) {
            return;
        }
        String setting = System.getProperty(SETTING, "cancel").trim();
        final String outcome;
        int sortId = 0;
        if (setting.startsWith("complete")) {
            outcome = "complete";
            int colon = setting.indexOf(':');
            if (colon >= 0) {
                try {
                    sortId = Integer.parseInt(setting.substring(colon + 1).trim());
                } catch (NumberFormatException e) {
                    sortId = 0;
                }
            }
        } else if (setting.equals("error")) {
            outcome = "error";
        } else {
            outcome = "cancel";
        }
        final Platform platform = new Platform(sortId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (outcome.equals("complete")) {
                    listener.onComplete(platform, ACTION, new HashMap<String, Object>());
                } else if (outcome.equals("error")) {
                    listener.onError(platform, ACTION, new IllegalStateException(
                            "分享失败: no share platform here (" + SETTING + "=error)"));
                } else {
                    listener.onCancel(platform, ACTION);
                }
            }
        });
    }
}
