/*
 * Turns a clicked configuration entry, read through ParseUtil, into navigation. An entry with a
 * toast only shows that message; otherwise it must be marked public or the user must be logged in,
 * or the login page opens. Links in the schemes list are tried in order, and the first that
 * matches starts a screen or switches a tab and ends the method. App-scheme links on one authority
 * open as a web page; other app-scheme links are routed by path segments to MarketActivity
 * targets, the orders or voucher screens, or tabs. http and https links open in WebActivity.
 */
package sh.diqi.store.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.util.ParseUtil;
import sh.diqi.store.activity.LoginActivity;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.activity.MarketActivity;
import sh.diqi.store.activity.OrdersActivity;
import sh.diqi.store.activity.VoucherActivity;
import sh.diqi.store.activity.WebActivity;

public class SchemeUtil {
    public static final String SCHEME_FADAOJIA = "fadaojia";
    public static final String SCHEME_XIAOHEHE = "xiaohehe";
    public static final String SCHEME_HTTPS = "https";
    public static final String SCHEME_HTTP = "http";
    /**
     * App-scheme links on this authority open in WebActivity instead of being routed by path.
     */
    public static final String AUTHORITY_YIQIXXX = "partner.example";
    public static final String PATH_ITEMS = "items";
    public static final String PATH_SHOPS = "shops";
    public static final String PATH_ORDER = "orders";
    public static final String PATH_COUPON = "coupons";
    public static final String PATH_MARKET = "market";
    public static final String PATH_CART = "cart";
    public static final String PATH_PERSONAL = "person";
    public static final String PATH_POSTS = "posts";

    public static void handleItemClick(Map item, Activity activity) {
        String toast = ParseUtil.parseString(item, "toast");
        if (toast != null) {
            Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
        } else {
            boolean isPublic = ParseUtil.parseBoolean(item, "public");
            if (isPublic || UserManager.hasLoggedIn()) {
                // title, style and type are read once and shared by every link tried below; a
                // missing title becomes empty and a missing type becomes -1.
                String title = ParseUtil.parseString(item, "title", "");
                Map<String, Object> style = ParseUtil.parseMap(item, "style");
                int type = ParseUtil.parseInt(item, "type", -1);

                List<String> schemes = ParseUtil.parseStringList(item, "schemes");
                // If no link matches, the method ends without navigating.
                for (String href : schemes) {
                    Uri uri = Uri.parse(href);
                    List<String> paths = uri.getPathSegments();
                    // Query pairs are split on & and =, keeping only the first two parts: "a=1&b"
                    // gives {a=1} and drops b, while "a=1=2" keeps a=1. The HashMap goes into the
                    // intent as a Serializable extra.
                    HashMap<String, String> params = new HashMap<String, String>();
                    if (uri.getQuery() != null) {
                        String[] paramPairs = uri.getQuery().split("&");
                        for (String pair : paramPairs) {
                            String[] kvs = pair.split("=");
                            if (kvs.length >= 2)
                                params.put(kvs[0], kvs[1]);
                        }
                    }
                    String scheme = uri.getScheme();
                    if (SCHEME_FADAOJIA.equals(scheme) || SCHEME_XIAOHEHE.equals(scheme)) {
                        String authority = uri.getAuthority();
                        if (AUTHORITY_YIQIXXX.equals(authority)) {
                            Intent intent = new Intent(activity, WebActivity.class);
                            intent.putExtra("web_url", href);
                            intent.putExtra("web_title", title);
                            intent.putExtra("home_type", type);
                            activity.startActivity(intent);
                            return;
                        } else {
                            // Only paths of one or two segments are routed here; other lengths
                            // match nothing.
                            final int count = paths.size();
                            if (count == 1) {
                                if (PATH_ITEMS.equals(paths.get(0))) {
                                    // When checkLogin returns false nothing starts, yet the method
                                    // still returns, so later links are not tried.
                                    if (UserManager.checkLogin(activity)) {
                                        Intent intent = new Intent(activity, MarketActivity.class);
                                        // arg_target picks the MarketActivity page: 2 for the
                                        // one-segment items path, 0 for shops, 4 for posts, and 3
                                        // and 1 for the two-segment item and shop paths.
                                        intent.putExtra("arg_target", 2);
                                        // The style is copied into a HashMap, which is
                                        // Serializable, so it can be put in the intent.
                                        if (style != null) // 商品列表的样式
                                            intent.putExtra("arg_item_list_style", new HashMap(style));
                                        intent.putExtra("arg_params", params);
                                        intent.putExtra("arg_title", title);
                                        activity.startActivity(intent);
                                    }
                                    return;
                                } else if (PATH_SHOPS.equals(paths.get(0))) {
                                    Intent intent = new Intent(activity, MarketActivity.class);
                                    intent.putExtra("arg_target", 0);
                                    intent.putExtra("arg_params", params);
                                    intent.putExtra("arg_title", title);
                                    activity.startActivity(intent);
                                    return;
                                } else if (PATH_ORDER.equals(paths.get(0))) {
                                    activity.startActivity(new Intent(activity, OrdersActivity.class));
                                    return;
                                } else if (PATH_COUPON.equals(paths.get(0))) {
                                    if (UserManager.checkLogin(activity))
                                        activity.startActivity(new Intent(activity, VoucherActivity.class));
                                    return;
                                } else if (PATH_POSTS.equals(paths.get(0))) {
                                    Intent intent = new Intent(activity, MarketActivity.class);
                                    intent.putExtra("arg_target", 4);
                                    intent.putExtra("arg_params", params);
                                    intent.putExtra("arg_title", title);
                                    activity.startActivity(intent);
                                    return;
                                } else if (activity instanceof MainTabBarActivity) {
                                    if (PATH_MARKET.equals(paths.get(0))) {
                                        ((MainTabBarActivity) activity).setCurrentTab(1, false);
                                        return;
                                    } else if (PATH_CART.equals(paths.get(0))) {
                                        ((MainTabBarActivity) activity).setCurrentTab(2, false);
                                        return;
                                    } else if (PATH_PERSONAL.equals(paths.get(0))) {
                                        ((MainTabBarActivity) activity).setCurrentTab(3, false);
                                        return;
                                    }
                                }
                            } else if (count == 2) {
                                // A two-segment path carries the object id second: segments items
                                // and abc open target 3 with object id abc.
                                if (PATH_ITEMS.equals(paths.get(0))) {
                                    if (UserManager.checkLogin(activity)) {
                                        Intent intent = new Intent(activity, MarketActivity.class);
                                        intent.putExtra("arg_target", 3);
                                        intent.putExtra("arg_object_id", paths.get(1));
                                        activity.startActivity(intent);
                                    }
                                    return;
                                } else if (PATH_SHOPS.equals(paths.get(0))) {
                                    Intent intent = new Intent(activity, MarketActivity.class);
                                    intent.putExtra("arg_target", 1);
                                    intent.putExtra("arg_object_id", paths.get(1));
                                    activity.startActivity(intent);
                                    return;
                                }
                            }
                        }
                    }
                    // Reached only by http/https links; an unmatched app link skips this
                    // block and the loop moves to the next scheme.
                    if (SCHEME_HTTPS.equals(scheme) || SCHEME_HTTP.equals(scheme)) {
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("home_type", type);
                        intent.putExtra("web_url", href);
                        intent.putExtra("web_title", title);
                        activity.startActivity(intent);
                        return;
                    }
                }
            } else {
                // Reached when the entry is not public and no user is logged in; the login screen
                // opens on its login page.
                Intent gotoLogin = new Intent(activity, LoginActivity.class);
                gotoLogin.putExtra("page_enum", LoginActivity.Page.LOGIN);
                activity.startActivity(gotoLogin);
            }
        }
    }
}
