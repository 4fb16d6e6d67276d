/*
 * Stand-in for ShareSDK's share result listener (ShareSDK is not served by any registry here). The
 * int is the action code; the stand-in always passes OnekeyShare.ACTION and the callers ignore it.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
