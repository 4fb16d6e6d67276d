/*
 * Sends signed JSON requests to the store back end with OkHttp and hands each parsed result to a
 * Callback on the Android main thread. call lazily creates one shared client and main-thread
 * Handler, prefixes the resource path with "/api/b/", and asks buildRequest for the URL, headers
 * and body. buildRequest signs method and path with a timestamp and takes the default headers from
 * getHeaders, which adds session token and location when present. Responses are read off the main
 * thread, unwrapped from a JSON envelope whose "code" picks success, token expiry or error, and
 * then posted to the callback. init should run first, because its version string goes into every
 * request's headers.
 */
package sh.diqi.core.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import io.bugtags.agent.instrumentation.okhttp2.OkHttp2Instrumentation;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import sh.diqi.core.application.BaseApplication;
import sh.diqi.core.manager.LocationManager;
import sh.diqi.core.manager.UserManager;
import sh.diqi.core.util.GlobalUtil;
import sh.diqi.core.util.ParseUtil;

public class CApi {
    public static final String TAG = "Api";
    private static final Boolean debug = false;

    /**
     * Shared by every call; created and given 10-second connect and read timeouts on the first
     * call, then reused.
     */
    private static OkHttpClient httpClient = null;
    /**
     * Bound to the main Looper so that each Callback method runs on the UI thread rather than on
     * OkHttp's worker thread.
     */
    private static Handler mainHandler;
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Default host, used with https only when the SETTING_SERVER system property is unset.
     */
    public static final String AUTHORITY = "api.store-service.example";
    /** Setting (a system property) that points the app at another server, e.g. "http://127.0.0.1:8080". */
    public static final String SETTING_SERVER = "store.api";

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_PATCH = "PATCH";
    public static final String METHOD_DELETE = "DELETE";
    /**
     * Resource name for callBatch, so the batch endpoint resolves to "/api/b/batch".
     */
    public static final String BATCH = "batch";

    /**
     * Resource names are relative; call prepends "/api/b/", so "items/list" is requested as
     * "/api/b/items/list".
     */
    public static final String RES_GET_TOKEN = "tokens/qiniu";
    public static final String RES_OPEN_SHOP = "shops/open";
    public static final String RES_CLOSE_SHOP= "shops/close";
    public static final String RES_SHOP_UPDATE= "shops/update";
    public static final String RES_MANIFESTS_CHECK = "manifests/check";
    public static final String RES_SHOPS_FIND = "shops/find";
    public static final String RES_GEOCODER = "geocoder";

    public static final String RES_STAFFS_LIST = "staffs/list";
    public static final String RES_STAFFS_CREATE = "staffs/create";
    public static final String RES_STAFFS_UPDATE = "staffs/update";
    public static final String RES_STAFFS_RESTPSW = "staffs/resetpassword";
    public static final String RES_STAFFS_STATS = "staffs/stats";
    public static final String RES_STAFFS_ENABLE = "staffs/enable";
    public static final String RES_STAFFS_DISABLE = "staffs/disable";
    public static final String RES_STAFFS_PROMOTE = "staffs/promote";
    public static final String RES_STAFFS_DEMOTE = "staffs/demote";

    public static final String RES_SHOP_BIND = "shops/bind";
    public static final String RES_SHOP_DELIVERY = "shops/delivery";
    public static final String RES_SHOPS_STATS = "shops/stats";

    public static final String RES_ITEMS_INIT = "items/init";
    public static final String RES_ITEMS_IMPORT = "items/import";
    public static final String RES_ITEMS_LIST = "items/list";
    public static final String RES_ITEMS_UPDATE = "items/update";

    public static final String RES_ITEMS_CREATE = "items/create";
    public static final String RES_ITEMS_DELETE = "items/delete";
    public static final String RES_ITEMS_ENABLE = "items/enable";
    public static final String RES_ITEMS_TOP = "items/top";

    public static final String RES_TRADES_COUNT = "trades/count";
    public static final String RES_TRADES_LIST = "trades/list";
    public static final String RES_TRADES_SEARCH = "trades/search";
    public static final String RES_TRADES_CANCEL = "trades/cancel";
    public static final String RES_TRADES_ASSIGN = "trades/assign";
    public static final String RES_TRADES_FINISH = "trades/finish";

    public static final String RES_GET_CATEGORIES = "categories";
    public static final String RES_CATEGORY_CREATE = "categories/create";
    public static final String RES_CATEGORY_UPDATE = "categories/update";
    public static final String RES_CATEGORY_SORT = "categories/sort";
    public static final String RES_CATEGORY_DELETE = "categories/delete";

    public static final String KEY_STATUS = "status";
    public static final String KEY_LIMIT = "limit";
    public static final String KEY_OFFSET = "offset";

    public static final String RES_SHARES_ITEM = "shares/item";
    public static final String RES_SHARES_APP = "shares/app";

    /**
     * Every method here is posted through mainHandler. onTokenOverdue fires when the envelope code
     * is 1, and onSuccess gets the "result" value with the response's Link header, which may be
     * null.
     */
    public interface Callback<T> {
        void onTokenOverdue();

        void onSuccess(T result, String header);

        void onFail(String error);
    }

    /**
     * Read each time headers are built, so a value set later by init applies to requests made
     * after that.
     */
    private static String appVersion;
    public static void init(String version) {
        appVersion = version;
    }

    /**
     * Builds a sub-request path in the same "/api/b/" form that call uses, e.g. "staffs/list"
     * becomes "/api/b/staffs/list".
     */
    public static String makeBatchPath(String path) {
        return "/api/b/"+path;
    }

    /**
     * Values are percent-encoded with Uri.encode but keys are not, and pairs follow the map's
     * iteration order. For example {"limit":"20"} on "items/list" gives
     * "/api/b/items/list?limit=20", while an empty map still leaves a trailing "?".
     */
    public static String makeBatchPath(String path, Map<String, String> queryMap) {
        List<String> query = new ArrayList<>();
        for (String key: queryMap.keySet()) {
            query.add(key + "=" + Uri.encode(queryMap.get(key)));
        }
        String query_array = TextUtils.join("&", query);
        String query_str = "?" + query_array;
        return "/api/b/"+ path + query_str;
    }

    /**
     * Wraps the given request maps under a single "requests" key and POSTs them to the batch
     * resource; the whole batch shares one callback and one envelope.
     */
    public static <T> Call callBatch(List<Map> requests, Callback<T> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("requests", requests);
        return call(METHOD_POST, BATCH, null, body, callback);
    }

    /**
     * Returns at once with the enqueued Call. The outcome arrives later through exactly one of the
     * callback's methods, always on the main thread.
     */
    public static <T> Call call(String method, String path, Map<String, Object> query, Map<String, Object> body, final Callback<T> callback) {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
            httpClient.setConnectTimeout(10, TimeUnit.SECONDS);
            httpClient.setReadTimeout(10, TimeUnit.SECONDS);
        }

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        // An empty or null path leaves full_path empty, so the URL has no path and the signature
        // covers only the method.
        String full_path = "";
        if (!TextUtils.isEmpty(path)) {
            full_path = full_path.concat("/api/b/").concat(path);
        }

        // The signature is computed from full_path, so the prefixed path must be built before this
        // step.
        Request request = buildRequest(method, full_path, query, body);
        if (debug) Log.e(TAG, "headers:\n" + request.headers().toString());

        Call call;
        // Routes the call through the instrumentation wrapper so the request is seen by it before
        // going out.
        if (httpClient instanceof OkHttpClient)
            call = OkHttp2Instrumentation.newCall((OkHttpClient)httpClient, request);
        else
            call = httpClient.newCall(request);

        // Runs asynchronously; both handlers below run on an OkHttp thread and must post to
        // mainHandler before touching the callback.
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public final void onFailure(final Request request, final IOException exception) {
                if (debug) Log.e(TAG, "onFailure");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseApplication application = BaseApplication.getInstance();
                        if (!application.isNetworkConnected()) {
                            callback.onFail("网络请求失败,请检查您的网络");
                        }
                        else if (exception instanceof UnknownHostException) {
                            callback.onFail("网络异常,请稍后再试");
                        }
                        else if (exception instanceof InterruptedIOException) {
                            callback.onFail("连接超时,请稍后再试");
                        }
                        else if (exception instanceof ConnectException) {
                            callback.onFail("网络异常,请稍后再试");
                        }
                        else {
                            // Any other exception passes its own message through, which can be
                            // null.
                            callback.onFail(exception.getMessage());
                        }
                    }
                });

            }

            @Override
            public final void onResponse(final Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body can be read only once, so it is read here off the main thread and
                    // the text is kept for later use.
                    final String responseText = response.body().string();
                    if (debug) Log.e(TAG, "success==>" + responseText);

                    Map<String, Object> result = null;
                    try {
                        // Invalid JSON, or JSON whose top level is not an object, throws into the
                        // catch and leaves result null, which leads to the parse-failure message
                        // below.
                        result = (Map<String, Object>) JSONObject.parse(responseText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (result != null) {
                        // The envelope convention is that 0 means success, 1 means the session
                        // token has expired, and any other value carries an "error" text.
                        int code = ParseUtil.parseInt(result, "code");
                        if (code == 1) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onTokenOverdue();
                                }
                            });
                        }
                        else if (code == 0) {
                            // Even with code 0, a missing or null "result" is reported as a
                            // failure rather than as a null success.
                            final Object data = result.get("result");
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The cast to T is unchecked, so a type that does not match
                                    // only fails where the caller uses the value.
                                    if (data == null) callback.onFail("请求出错");
                                    else callback.onSuccess((T) data, response.headers().get("Link"));
                                }
                            });
                        }
                        else {
                            // Falls back to a generic message when the envelope has no "error"
                            // text.
                            final String error = ParseUtil.parseString(result, "error");
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (error == null) callback.onFail("好像哪里出错了");
                                    else callback.onFail(error);
                                }
                            });
                        }
                    }
                    else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail("解析失败");
                            }
                        });
                    }

                } else {
                    // Parsing happens inside the posted runnable here, unlike the success path.
                    // The response is captured so its reason phrase can be used as a fallback.
                    final String responseText = response.body().string();
                    if (debug) Log.e(TAG, "fail==>" + responseText);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> result = null;
                            try {
                                result = (Map<String, Object>) JSONObject.parse(responseText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The raw body is the error when it is not JSON. When it is JSON the
                            // "message" field replaces it, even if that field is null, and then
                            // the HTTP reason phrase and a fixed text are the next fallbacks.
                            String error = responseText;
                            if (result != null) {
                                error = ParseUtil.parseString(result, "message");
                            }
                            if (error == null) error = response.message();
                            if (error == null) error = "请求失败";
                            callback.onFail(error);
                        }
                    });
                }
            }
        });

        // Returned so the caller can cancel the request later.
        return call;
    }

    private static Request buildRequest(String method, String path, Map<String, Object> query, Map<String, Object> body) {
        Request.Builder builder = new Request.Builder();

        // Signature is the MD5 of method + path + "," + timestamp in seconds
        String timestamp = System.currentTimeMillis() / 1000 + "";
        // The query string and body are not signed, e.g. a GET on "/api/b/items/list" at second T
        // signs "GET/api/b/items/list,T".
        String signature = md5(method + path + "," + timestamp);
        Map<String, String> headers = getHeaders(signature, timestamp);
        builder.headers(Headers.of(headers));

        Uri.Builder uriBuilder = new Uri.Builder();
        // Only the scheme and authority of the configured server are kept, because path() replaces
        // any path it had with the signed path.
        Uri server = Uri.parse(System.getProperty(SETTING_SERVER, "https://" + AUTHORITY));
        uriBuilder.scheme(server.getScheme())
                .encodedAuthority(server.getEncodedAuthority())
                .path(path);
        // Entries whose value is null are left out, and other values are sent as their toString
        // form.
        if (query != null) {
            for (Iterator<Map.Entry<String, Object>> it = query.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Object> item = it.next();
                if (item.getValue() != null) {
                    uriBuilder.appendQueryParameter(item.getKey(), item.getValue().toString());
                }
            }
        }
        String url = uriBuilder.build().toString();
        if (debug) Log.e(TAG, method + " = " + url);
        builder.url(url);

        // A null body becomes an empty map, so POST, PUT and PATCH always send at least "{}".
        if (body == null) body = new HashMap<>();
        // GET and DELETE send no body, so any body passed with them is dropped. A method outside
        // the five constants leaves the builder at its default of GET.
        if (METHOD_GET.equals(method)) {
            builder.get();
        }
        else if (METHOD_DELETE.equals(method)) {
            builder.delete();
        }
        else if (METHOD_POST.equals(method)) {
            String jsonStr = JSONObject.toJSONString(body);
            if (debug) Log.e(TAG, "body = " + jsonStr);
            RequestBody req = RequestBody.create(jsonMediaType, jsonStr);
            builder.post(req);
        }
        else if (METHOD_PUT.equals(method)) {
            String jsonStr = JSONObject.toJSONString(body);
            if (debug) Log.e(TAG, "body = " + jsonStr);
            RequestBody req = RequestBody.create(jsonMediaType, jsonStr);
            builder.put(req);
        }
        else if (METHOD_PATCH.equals(method)) {
            String jsonStr = JSONObject.toJSONString(body);
            if (debug) Log.e(TAG, "body = " + jsonStr);
            RequestBody req = RequestBody.create(jsonMediaType, jsonStr);
            builder.patch(req);
        }

        Request request = builder instanceof Request.Builder ?
                OkHttp2Instrumentation.build((Request.Builder)builder) : builder.build();

        return request;
    }

    /**
     * Produces lowercase hex of the digest, two characters per byte, so 16 bytes give 32
     * characters. If MD5 is unavailable the result is the empty string.
     */
    private static String md5(String str) {
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] hash = md5.digest();
            StringBuilder builder = new StringBuilder();
            for (byte item : hash) {
                // Masking turns the signed byte into 0 to 255, e.g. byte -1 becomes 255 and then
                // "ff" instead of a sign-extended value.
                int i = item & 0xFF;
                String hex = Integer.toHexString(i);
                // Pads single digits so every byte takes two characters, e.g. 10 becomes "a" and
                // then "0a".
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                builder.append(hex);
            }
            result = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Public so other code can reuse the same header set. Fixed identity headers are always
     * present, while authorization, signature and Geo-Position are added only when their values
     * are non-null.
     */
    public static Map<String, String> getHeaders(String signature, String timestamp) {
        final Map<String, String> headers = new HashMap<>();

        headers.put("X-diqi-UUID", GlobalUtil.getUUID());
        headers.put("X-diqi-Platform", "Android");
        headers.put("X-diqi-Version", appVersion);
        headers.put("X-diqi-app", "STORE");
        headers.put("X-diqi-TimeStamp", timestamp);

        if (UserManager.instance().getSessionToken() != null) {
            // Sends the session token in Bearer form, e.g. a token "abc" gives "Bearer abc".
            headers.put("authorization", String.format("Bearer %s", UserManager.instance().getSessionToken()));
        }
        if (signature != null) {
            headers.put("X-diqi-Signature", signature);
        }
        if (LocationManager.instance().getCoordinate() != null) {
            headers.put("Geo-Position", LocationManager.instance().getCoordinate());
        }
        return headers;
    }
}
