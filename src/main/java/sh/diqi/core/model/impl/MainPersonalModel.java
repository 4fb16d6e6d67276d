/*
 * Groups the server calls behind a personal screen: categories, order counts, shop info, share
 * metadata, share notifications, shop statistics and a batched refresh of user info. Categories,
 * trades/count, shops/find, shares/app and shops/stats go through the CApi client; orders/count,
 * the batch and meta/app go through Api. Each call maps success, failure and token expiry onto its
 * own listener interface. Shop, user id, city and campus are read from the UserManager and
 * CampusManager singletons when a call is made. Only updateInfo and notifyShare check for a null
 * listener; the other methods throw NullPointerException inside the callback if it is null.
 */
package sh.diqi.core.model.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.CampusManager;
import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.network.Api;
import sh.diqi.core.network.CApi;

public class MainPersonalModel {

    /**
     * 获取分类
     *
     * @param listener OnGetCategoriesListener
     */
    public void getCategories(final OnGetCategoriesListener listener) {

        // Sent with neither query parameters nor a body.
        CApi.call("GET", "categories", null, null, new CApi.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                List<Map> _data = (List<Map>) data;
                listener.onGetCategoriesSuccess(_data);
            }

            @Override
            public void onFail(String message) {
                listener.onGetCategoriesFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }


    public void getUserOrdersCount(final OnGetUserOrdersCountListener listener) {

        // A POST with null params and body, so nothing here scopes the count by shop or city.
        // getOrdersCount below, by contrast, passes the current shop.
        CApi.call("POST", "trades/count", null, null, new CApi.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                Map<String, Object> _data = (Map<String, Object>) data;
                listener.onGetUserOrdersCountSuccess(_data);
            }

            @Override
            public void onFail(String message) {
                listener.onGetUserOrdersCountFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }


    /**
     * 获取订单数量
     *
     * @param listener OnGetOrdersCountListener
     */
    public void getOrdersCount( final OnGetOrdersCountListener listener) {

        // Scoped only by the shop from UserManager. The coupon request in updateInfo reads its
        // shop from CampusManager instead.
        Map<String, Object> param = new HashMap<>();
        param.put("shop", UserManager.instance().getShop());

        Api.call("GET", "orders/count", param, null, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                Map<String, Object> _data = (Map<String, Object>) data;
                listener.onGetOrdersCountSuccess(_data);
            }

            @Override
            public void onFail(String message) {
                listener.onGetOrdersCountFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public void getCshop( final OnGetCshopListener listener) {

        // A POST with null params and body.
        CApi.call("POST", "shops/find", null, null, new CApi.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                Map<String, Object> _data = (Map<String, Object>) data;
                listener.onGetCshopSuccess(_data);
            }

            @Override
            public void onFail(String message) {
                listener.onGetCshopFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public void updateInfo(final onPersonalListener listener) {
        // When no user is logged in, the method returns without sending a request, and the
        // listener gets no callback at all.
        if (UserManager.hasLoggedIn()) {
            // Three sub-requests go out in one batch call and are added in the order user, order
            // count, coupon count. The list given to getPersonalSucceed is the batch result as
            // received.
            final List<Map> body = new ArrayList<>();

            // 用户信息 api
            Map<String, Object> user_body = new HashMap<>();
            user_body.put("method", "GET");
            // The user id from UserManager is formatted into the path, so a null id becomes the
            // text null.
            user_body.put("path", Api.makeBatchPath(String.format("users/%s", UserManager.instance().getUserId())));
            body.add(user_body);

            // 订单数量 api
            Map<String, Object> order_body = new HashMap<>();
            order_body.put("method", "GET");
            order_body.put("path", Api.makeBatchPath(String.format("orders/count", CampusManager.instance().getCampusCity(), CampusManager.instance().getCampusId())));
            body.add(order_body);

            // 用户卡券 api
            Map<String, Object> coupon_body = new HashMap<>();
            coupon_body.put("method", "GET");
            // The shop id from CampusManager and a fixed status of 1 are written straight into the
            // path string rather than passed as a parameter map.
            coupon_body.put("path", Api.makeBatchPath(String.format("coupons/count?shop=%s&status=1", CampusManager.instance().getShopId())));
            body.add(coupon_body);

            Api.callBatch(body, new Api.Callback() {
                @Override
                public void onSuccess(Object data, String message) {
                    List<Map> _data = (List<Map>) data;

                    // The listener may be null here, so each of the three callbacks checks before
                    // calling it.
                    if (listener != null) {
                        listener.getPersonalSucceed(_data);
                    }
                }

                @Override
                public void onFail(String message) {
                    if (listener != null) {
                        listener.getPersonalFailed(message);
                    }
                }

                @Override
                public void onTokenOverdue() {
                    if (listener != null) {
                        listener.onTokenOverdue();
                    }
                }
            });
        }
    }

    /**
     * 获取app分享的元数据
     *
     * @param listener OnShareListener
     */
    public void Share(final OnShareListener listener) {
        // GETs shares/app with no parameters and passes the resulting map on unchanged.
        CApi.call("GET", "shares/app", null, null, new CApi.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                Map<String, Object> _data = (Map<String, Object>) data;
                listener.onShareSuccess(_data);
            }

            @Override
            public void onFail(String message) {
                listener.onShareFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public void notifyShare(int channel, final onNotifyShareListener listener) {
        // body
        Map<String, Object> body = new HashMap<>();
        // channel is sent as given, with no range check, and is the only body field.
        body.put("channel", channel);

        // Goes through Api rather than CApi, unlike Share above.
        Api.call("POST", "meta/app", null, body, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                Map<String, Object> _data = (Map<String, Object>) data;

                if (listener != null) {
                    listener.onNotifyShareSucceed(_data);
                }
            }

            @Override
            public void onFail(String message) {
                if (listener != null) {
                    listener.onNotifyShareFailed(message);
                }
            }

            @Override
            public void onTokenOverdue() {
                if (listener != null) {
                    listener.onTokenOverdue();
                }
            }
        });
    }

    /**
     * begin and end pass through unchanged as query values; nothing here checks their order, so a
     * begin later than end reaches the server as is.
     */
    public void getShopsStats(final long begin, final long end, final OnGetShopsStatsListener listener) {
        // param
        Map<String, Object> param = new HashMap<>();
        param.put("begin", begin);
        param.put("end", end);

        CApi.call("GET", "shops/stats", param, null, new CApi.Callback() {
            @Override
            public void onSuccess(Object data, String message) {
                Map<String, Object> _data = (Map<String, Object>) data;
                listener.onGetShopsStatsSuccess(_data);
            }

            @Override
            public void onFail(String message) {
                listener.onGetShopsStatsFail(message);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }

    public interface OnGetCategoriesListener extends IBaseListener {

        void onGetCategoriesSuccess(List<Map> data);

        void onGetCategoriesFail(String reason);
    }

    public interface OnGetUserOrdersCountListener extends IBaseListener {

        void onGetUserOrdersCountSuccess(Map data);

        void onGetUserOrdersCountFail(String reason);
    }

    public interface OnGetOrdersCountListener extends IBaseListener {

        void onGetOrdersCountSuccess(Map data);

        void onGetOrdersCountFail(String reason);
    }

    public interface OnGetCshopListener extends IBaseListener {

        void onGetCshopSuccess(Map data);

        void onGetCshopFail(String reason);
    }

    /**
     * Receives the batch result from updateInfo as one list, with one entry per sub-request.
     */
    public interface onPersonalListener extends IBaseListener {

        void getPersonalSucceed(List<Map> data);

        void getPersonalFailed(String reason);
    }

    public interface OnShareListener extends IBaseListener {

        void onShareSuccess(Map data);

        void onShareFail(String reason);
    }

    public interface onNotifyShareListener extends IBaseListener {

        void onNotifyShareSucceed(Map data);

        void onNotifyShareFailed(String reason);
    }

    public interface OnGetShopsStatsListener extends IBaseListener {

        void onGetShopsStatsSuccess(Map data);

        void onGetShopsStatsFail(String reason);
    }
}
