/*
 * Stand-in for Bugtags' OkHttp 2 instrumentation (not served by any registry here): requests and
 * calls go through unchanged.
 */
package io.bugtags.agent.instrumentation.okhttp2;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

public class OkHttp2Instrumentation {

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }

    public static Request build(Request.Builder builder) {
        return builder.build();
    }
}
