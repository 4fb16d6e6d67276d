/*
 * Stand-in for ShareSDK's Platform (ShareSDK is not served by any registry here). The callers only
 * read getSortId(), which they report to the backend as the share channel. OnekeyShare makes the
 * one platform the stand-in "shares" to; see there.
 */
package cn.sharesdk.framework;

public class Platform {
    private final int sortId;

    public Platform(int sortId) {
        this.sortId = sortId;
    }

    public int getSortId() {
        return sortId;
    }
}
