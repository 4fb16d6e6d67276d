/*
 * Holds the signed-in user's profile, order counts, voucher count and push-binding state in one
 * process-wide instance, and mirrors each field to Hawk storage so the constructor can reload them
 * on the next launch. Server responses enter through update and the update* methods, which change
 * a field and write its Hawk key together, while logout clears both the fields and the keys. The
 * push helpers compare the token, user id and city last bound remotely with the current values,
 * and register again with the push service or the server only when they differ. init must be given
 * the login activity class before checkLogin, which launches that class when there is no user id.
 */
package sh.diqi.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.orhanobut.hawk.Hawk;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import sh.diqi.core.event.Events;
import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.network.Api;
import sh.diqi.core.util.ParseUtil;

/**
 * 管理用户的登录、退出、当前用户信息等操作
 */
public class UserManager {

    /**
     * Created lazily by instance(); creating it runs the constructor, which reads storage and
     * passes the stored city to CityManager.
     */
    private static UserManager sharedInstance = null;
    /**
     * Target class of the Intent that checkLogin starts; it stays null until init is called.
     */
    private static Class loginClass;

    /**
     * 初始化UserManager
     * @param classLogin    跳转的登录页面
     */
    public static void init(Class classLogin) {
        loginClass = classLogin;
    }

    /**
     * UserManager的单例模式
     * @return      返回一个UserManager的实例
     */
    public static UserManager instance() {
        // The first call builds the instance from stored values and later calls return the same
        // object, so each static helper below works on that one copy.
        if (sharedInstance == null) {
            sharedInstance = new UserManager();
        }
        return sharedInstance;
    }

    private String shopName;    /* 店名 */

    private String userId;                      /* 用户ObjectId */
    private String sessionToken;                /* 用户sessionToken */
    private String mobilePhoneNumber;           /* 用户手机号 */
    private String city;                        /* 配送城市 */
    private String cityName;                    /* 配送城市name */
    private String name;                        /* 用户名字 */
    private String shop;                        /* 所属的店 */
    private String yiqiToken;                   /* 弈汽Token */
    private String address;                     /* 用户地址 */
    private String contact;                     /* 用户店主联系方式 */
    /**
     * Filled by updateUserOrder from the map keys "1" and "2".
     */
    private int userOrder1;                     /* 提货订单 */
    private int userOrder2;                     /* 配送订单 */
    /**
     * Filled by updateOrder from the map keys "10", "30" and "40", in that order.
     */
    private int order1;                         /* 报价订单 */
    private int order2;                         /* 配送中订单 */
    private int order3;                         /* 退货订单 */
    private int voucher;                        /* 凭证数量 */

    /**
     * Values last confirmed by the push service or the server; the is*Synchronized checks compare
     * them with the current token, user id and city, and logout clears them so the next bind runs
     * again.
     */
    private String remoteToken;                 /* 服务器绑定的token */
    private String remoteUserId;                /* 服务器绑定的用户Id */
    private String remoteCityId;                /* 服务器订阅的城市Id */

    private boolean canBuy;                     /* 是否允许购买 */
    private boolean bindShop;                   /* 是否绑定门店 */

    /* 默认构造函数 */
    private UserManager() {
        // Keys that are absent from storage read as null, so a fresh install starts logged out,
        // because hasLoggedIn tests only userId.
        userId = Hawk.get("kUserObjectId");
        sessionToken = Hawk.get("kUserSessionToken");
        mobilePhoneNumber = Hawk.get("kUserMobilePhoneNumber");
        city = Hawk.get("kUserCity");
        cityName = Hawk.get("kUserCityName");
        name = Hawk.get("kName");
        shop = Hawk.get("kShop");
        shopName = Hawk.get("kShopName");
        yiqiToken = Hawk.get("kUserYiqiToken");
        address = Hawk.get("kUserAddress");
        contact = Hawk.get("kUserContact");

        // Counters fall back to 0 when their key has never been written or has been removed by
        // logout.
        userOrder1 = Hawk.get("kUserOrder1", 0);
        userOrder2 = Hawk.get("kUserOrder2", 0);

        order1 = Hawk.get("kOrder1", 0);
        order2 = Hawk.get("kOrder2", 0);
        order3 = Hawk.get("kOrder3", 0);

        voucher = Hawk.get("kUserVoucher", 0);

        remoteToken = Hawk.get("kRemoteToken");
        remoteUserId = Hawk.get("kRemoteUserId");
        remoteCityId = Hawk.get("kRemoteCityId");

        // canBuy is stored under the user id itself rather than under a fixed key, so each user
        // keeps a separate flag; with no user it keeps the default false.
        if (userId != null) {
            canBuy = Hawk.get(userId, false);
        }

        bindShop = Hawk.get("kIsBind", false);
        // Runs last so that CityManager receives the city id and name loaded above.
        followCity();
    }

    /**
     * CityManager's city, on which the home popup is keyed, is the user's after each launch and
     * sign-in, until another city is picked.
     */
    private void followCity() {
        if (city != null) {
            Map<String, String> map = new HashMap<>();
            map.put("objectId", city);
            map.put("name", cityName);
            CityManager.instance().setCity(City.parse(map));
        }
    }

    /**
     * 获取店名
     */
    public String getShopName() {
        return shopName;
    }

    /**
     * 返回用户Id
     * @return      用户Id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 获取sessionToken
     * @return      sessionToken
     */
    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * 用户手机号
     * @return      用户手机号
     */
    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    /**
     * 返回配送城市Id
     * @return      配送城市Id
     */
    public String getCity() {
        return city;
    }

    /**
     * 获取城市名称
     */
    public String getCityName() {
        return cityName;
    }

    /**
     * 获取用户名
     * @return      用户名
     */
    public String getName() {
        return name;
    }

    /**
     * 获取店
     * @return      店
     */
    public String getShop() {
        return shop;
    }

    /**
     * 获取弈汽Token
     */
    public String getYiqiToken() {
        return yiqiToken;
    }

    /**
     * 获取用户地址
     * @return      收货地址
     */
    public String getAddress() {
        return address;
    }

    /**
     * 获取用户联系方式
     * @return              联系方式
     */
    public String getContact() {
        return contact;
    }

    /**
     * 是否绑定门店
     * @return      true:="已绑定"
     *              false:="未绑定"
     */
    public boolean isBindShop() {
        return bindShop;
    }

    /**
     * 当前用户是否可以购买商品
     * @return      true:="可以购买"
     *              false:="不可以购买"
     */
    public boolean canBuy() {
        return canBuy;
    }

    /**
     * 更新所有信息，包括userId, userToken, city, name, address, contact, shop, yiqiToken, isBind
     * @param userDic          包含前面叙述的信息的字典
     *             employeeId:=用户Id
     *             token:=用户登录的token
     *             city:=城市Id
     *             name:=用户姓名
     *             address:=地址
     *             contact:=联系方式
     *             shopId:=店Id
     *             yiqiToken:=弈汽Token
     */
    public void update(Map userDic) {
        // A null map is ignored, and nothing is written to storage.
        if (userDic != null) {
            // For these five fields the current value is passed as the fallback, but yiqiToken,
            // address and contact below get an empty string instead, so a response without those
            // keys clears them rather than keeping the old value.
            userId = ParseUtil.parseString(userDic, "employeeId", userId);
            sessionToken = ParseUtil.parseString(userDic, "token", sessionToken);
            city = ParseUtil.parseString(userDic, "city", city);
            name = ParseUtil.parseString(userDic, "name", name);
            shop = ParseUtil.parseString(userDic, "shopId", shop);
            yiqiToken = ParseUtil.parseString(userDic, "yiqiToken", "");
            address = ParseUtil.parseString(userDic, "address", "");
            contact = ParseUtil.parseString(userDic, "contact", "");
            // shopName is read from the same "name" key as the user name, and it has no fallback.
            bindShop = ParseUtil.parseBoolean(userDic, "shop2c");
            shopName = ParseUtil.parseString(userDic, "name");
            // Only a response that carries "home" refreshes CityManager; followCity then builds
            // the City from the new city id and the cityName already held, because this method
            // never changes cityName.
            if (userDic.containsKey("home")) {
                CityManager.instance().setCityPage(ParseUtil.parseMap(userDic, "home"));
                followCity();
            }
            // Writes everything in one commit. canBuy and the mobile number are not part of this
            // batch.
            Hawk.chain().put("kUserObjectId", userId)
                    .put("kUserSessionToken", sessionToken).put("kUserCity", city)
                    .put("kName", name).put("kShop", shop).put("kUserAddress", address)
                    .put("kShopName", shopName)
                    .put("kUserContact", contact).put("kUserYiqiToken", yiqiToken)
                    .put("kIsBind", bindShop).commit();
        }
    }

    /**
     * 更新用户手机号码
     * @param number        新的手机号码
     */
    public void updateMobile(String number) {
        // Null is ignored, so this method can replace the number but cannot clear it; only logout
        // removes it.
        if (number != null) {
            mobilePhoneNumber = number;
            Hawk.put("kUserMobilePhoneNumber", mobilePhoneNumber);
        }
    }

    /**
     * 更新用户Id
     * @param newUserId        新的Id
     */
    public void updateUserId(String newUserId) {
        // Null is ignored; the new id is persisted on its own, outside update's batch.
        if (newUserId != null) {
            userId = newUserId;
            Hawk.put("kUserObjectId", userId);
        }
    }

    /**
     * 更新城市名称
     * @param cn           城市名
     */
    public void updateCityName(String cn) {
        // This is the only method that writes kUserCityName, which followCity reads back as the
        // city name.
        if (cn != null) {
            cityName = cn;
            Hawk.put("kUserCityName", cityName);
        }
    }

    /**
     * 更新是否允许购买的状态
     * @param newCanBuy     新状态
     */
    public void updateCanBuy(boolean newCanBuy) {
        // Without a user id there is no key to store under, so the call does nothing.
        if (userId != null) {
            canBuy = newCanBuy;
            Hawk.put(userId, canBuy);
        }
    }
    /**
     * 更新是否绑定
     *@param isBind   true:="绑定"
     *                false:="解绑"
     */
    public void updateIsBindShop(boolean isBind){
        // update also sets this flag, from "shop2c"; this method writes only the flag and its key.
        bindShop = isBind;
        Hawk.put("kIsBind", bindShop);
    }

    /**
     * 获取提货订单个数
     * @return      提货订单个数
     */
    public int getUserOrder1() {
        return userOrder1;
    }

    /**
     * 获取配送订单个数
     * @return      配送订单个数
     */
    public int getUserOrder2() {
        return userOrder2;
    }

    /**
     * 获取报价订单个数
     * @return      报价订单个数
     */
    public int getOrder1() {
        return order1;
    }

    /**
     * 获取配送中订单个数
     * @return      配送中订单个数
     */
    public int getOrder2() {
        return order2;
    }

    /**
     * 获取退货订单个数
     * @return      退货订单个数
     */
    public int getOrder3() {
        return order3;
    }

    /**
     * 更新提货订单和配送订单的个数
     * @param userOrder       提货和配送订单有关信息
     *        data
     *            1:=提货订单个数
     *            2:=配送订单个数
     */
    public void updateUserOrder(Map userOrder) {
        if (userOrder != null) {
            // Both counts are replaced and then written in one commit.
            userOrder1 = ParseUtil.parseInt(userOrder, "1");
            userOrder2 = ParseUtil.parseInt(userOrder, "2");
            Hawk.chain().put("kUserOrder1", userOrder1)
                    .put("kUserOrder2", userOrder2)
                    .commit();
        }
    }

    /**
     * 更新报价、配送中和退货订单的个数
     * @param order 订单个数有关信息
     */
    public void updateOrder(Map order) {
        if (order != null) {
            order1 = ParseUtil.parseInt(order, "10");
            order2 = ParseUtil.parseInt(order, "30");
            order3 = ParseUtil.parseInt(order, "40");
            Hawk.chain().put("kOrder1", order1)
                    .put("kOrder2", order2)
                    .put("kOrder3", order3)
                    .commit();
        }
    }

    /**
     * 获取凭证数量
     *
     * @return  凭证数量
     */
    public int getVoucher() {
        return voucher;
    }

    /**
     * 更新凭证数量
     *
     * @param d         包含凭证数量
     *            count:= 凭证数量
     */
    public void updateVoucher(Map d) {
        if (d != null) {
            // Replaces the count outright instead of adding to the previous value.
            voucher = ParseUtil.parseInt(d, "count");
            Hawk.put("kUserVoucher", voucher);
        }
    }

    /**
     * 判断Token是否已经与服务器同步
     * @return      true:="已经同步"
     *              false:="没有同步"
     */
    public boolean isTokenSynchronized(Context context) {
        // True only when a token was bound before and it still equals the push service's current
        // token; a newly issued token makes this false, so bindTokenWithUser registers again.
        return remoteToken != null && remoteToken.equals(XGPushConfig.getToken(context));
    }

    /**
     * 判断用户Id是否已经与服务器同步
     * @return      true:="已经同步"
     *              false:="没有同步"
     */
    public boolean isUserIdSynchronized() {
        // A logged-out device is bound under "*", so with no user id that marker counts as in
        // sync. Example: userId null and remoteUserId "*" gives true; after sign-in, userId "u1"
        // against remoteUserId "*" gives false and triggers a rebind.
        return remoteUserId != null && (userId == null ?
                "*".equals(remoteUserId) : userId.equals(remoteUserId));
    }

    /**
     * 判断城市Id是否已经与服务器同步
     * @return      true:="已经同步"
     *              false:="没有同步"
     */
    public boolean isCityIdSynchronized() {
        // A null remoteCityId, as after logout, always gives false.
        return remoteCityId != null && remoteCityId.equals(UserManager.instance().getCity());
    }

    /**
     * 绑定token和UserId，需要在token有更新后调用
     */
    public static void bindTokenWithUser(Context context) {
        // Registers when either the token or the user binding is stale, even if the other still
        // matches, because one registration sets both.
        if (!instance().isTokenSynchronized(context) || !instance().isUserIdSynchronized()) {
            String userId = instance().userId;
            // Logged-out devices register under "*", which isUserIdSynchronized treats as matching
            // a null user id.
            String userIdToBind = userId != null ? userId : "*";
            XGPushManager.registerPush(context, userIdToBind, new XGIOperateCallback() {
                @Override
                public final void onSuccess(Object data, int flag) {
                    // Stores the token returned by the service and the id just bound, so that a
                    // later check can skip registration.
                    Hawk.chain().put("kRemoteToken", data)
                            .put("kRemoteUserId", userIdToBind)
                            .commit();
                }

                // A failure stores nothing, so the next call tries again.
                @Override
                public final void onFail(Object data, int flag, String msg) {

                }
            });
        }
    }

    /**
     * 绑定token和city，需要在token有更新后调用
     */
    public static void bindTokenWithCity(Context context) {
        // Skips the request when the stored remote city already equals the current city.
        if (!instance().isCityIdSynchronized()) {
            String token = XGPushConfig.getToken(context);
            // Without a push token there is no resource to update, so nothing is sent.
            if (token != null) {
                // Captured before the request, so the value saved on success is the city that was
                // actually sent.
                final String city = UserManager.instance().getCity();

                Map<String, Object> data = new HashMap<>();
                data.put("city", city);
                // Sends PUT pushes/<token> with the body {"city": city}; city can be null when no
                // user is signed in.
                Api.call("PUT", String.format("pushes/%s", token), data, null, new Api.Callback() {
                    @Override
                    public final void onSuccess(Object data, String message) {
                        Hawk.put("kRemoteCityId", city);
                    }

                    // Failure and token expiry both leave the stored remote city unchanged, so a
                    // later call sends it again.
                    @Override
                    public final void onFail(String message) {

                    }

                    @Override
                    public final void onTokenOverdue() {

                    }
                });
            }
        }
    }

    /**
     * 判断当前用户是否已登录
     * @return      true:="已登录"                      false:="未登录"
     */
    public static boolean hasLoggedIn() {
        // Login state comes only from userId; a session token without an id still counts as logged
        // out.
        return instance().getUserId() != null;
    }

    /**
     * 检查当前用户是否已登陆，如果没有则跳转到登陆页面
     * @return              true:="已登录"  false:="未登录"
     */
    public static boolean checkLogin(Activity activity){
        // Opens the login screen without finishing the current activity and returns false so the
        // caller can stop its action.
        if (!hasLoggedIn()) {
            activity.startActivity(new Intent(activity, loginClass));
            return false;
        }
        return true;
    }

    /**
     * 登出，清空所有信息
     */
    public static void logout(Context context) {
        // Resets the cart's in-memory state before the account data is cleared.
        Cart.instance().resetMemory();

        // CookieSyncManager has to exist before CookieManager is used on older Android versions;
        // removing all cookies drops any web session.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();

        UserManager manager = UserManager.instance();

        // Each field is cleared in memory and its Hawk key removed, so both the running process
        // and the next launch see a logged-out user.
        manager.userId = null;
        manager.sessionToken = null;
        manager.city = null;
        manager.cityName = null;
        manager.name = null;
        manager.shop = null;
        manager.shopName = null;
        manager.mobilePhoneNumber = null;
        manager.yiqiToken = null;
        manager.address = null;
        manager.contact = null;
        Hawk.remove("kUserObjectId", "kUserSessionToken", "kUserCity", "kUserCityName",
                "kName", "kShop","kUserMobilePhoneNumber", "kUserYiqiToken", "kUserAddress",
                "kUserContact", "kShopName");

        manager.userOrder1 = 0;
        manager.userOrder2 = 0;
        Hawk.remove("kUserOrder1", "kUserOrder2");

        manager.order1 = 0;
        manager.order2 = 0;
        manager.order3 = 0;
        Hawk.remove("kOrder1", "kOrder2", "kOrder3");

        manager.voucher = 0;
        Hawk.remove("kUserVoucher");

        // Clearing the remote values makes the next bindTokenWithUser and bindTokenWithCity calls
        // send again.
        manager.remoteToken = null;
        manager.remoteUserId = null;
        manager.remoteCityId = null;
        Hawk.remove("kRemoteToken", "kRemoteUserId", "kRemoteCityId");

        // canBuy is reset only in memory; its per-user key stays in storage and the constructor
        // reads it again for that user id.
        manager.canBuy = false;
        manager.bindShop = false;
        Hawk.remove("kIsBind");
    }

    /**
     * 处理Token过期逻辑，先清空用户信息，然后跳转到intent指定的页面
     * @param activity      当前页面
     */
    public static void tokenOverdue(Activity activity, Intent intent) {
        if (activity != null) {
            // Logout runs first so that bindTokenWithUser finds no user id and cleared remote
            // values, and registers the device again under "*".
            UserManager.logout(activity);
            UserManager.bindTokenWithUser(activity.getApplicationContext());
            // Subscribers are told of the expiry after local state is cleared and before the new
            // page opens.
            EventBus.getDefault().post(new Events.EventTokenOverdue());
            // A null intent skips navigation, but the logout and the event still happen.
            if (intent != null) {
                activity.startActivity(intent);
            }
        }
    }

}
