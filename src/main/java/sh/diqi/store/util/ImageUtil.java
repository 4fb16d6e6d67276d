package sh.diqi.store.util;

import android.text.TextUtils;

/**
 * Image addresses for Picasso. Uploaded images are stored by key on the image host (see
 * UploadImageManager); the host resizes on request through an imageView2 query, so a list
 * thumbnail fetches a small file rather than the original.
 */
public class ImageUtil {

    /** Base address of the image host; a key is appended to it. */
    private static final String IMAGE_HOST = "https://img.shop.example/";

    /**
     * The address of the image stored under key, scaled to px wide. A full http(s) address is
     * sized through getHttpsUrl instead. Null for an empty key, which Picasso treats as "no image".
     */
    public static String getUrl(String key, int px) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (key.startsWith("http")) {
            return getHttpsUrl(key, px);
        }
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        return sized(IMAGE_HOST + key, px);
    }

    /**
     * A full address moved to https and scaled to px wide. An address that already carries a
     * query (already processed, or signed) keeps it and is not sized again.
     */
    public static String getHttpsUrl(String url, int px) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("http://")) {
            url = "https://" + url.substring("http://".length());
        }
        return sized(url, px);
    }

    private static String sized(String url, int px) {
        if (px <= 0 || url.contains("?")) {
            return url;
        }
        return url + "?imageView2/2/w/" + px;
    }
}
