/*
 * Fetches a shop's orders and one order's detail from Api, and can then cross-check or push that
 * data to CApi. getListData pages the orders of the shop held by UserManager. When asked, it makes
 * a second CApi request to tag each order with an isImport flag before reporting. getOrderDetail
 * either returns the order map or turns its items into maps and posts them to CApi as an import,
 * so one listener parameter serves two callback types, chosen by checkImport. Every request is
 * asynchronous and reports only through the listener, with token expiry forwarded unchanged.
 */
package sh.diqi.core.model.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.model.entity.order.OrderItem;
import sh.diqi.core.network.Api;
import sh.diqi.core.network.CApi;
import sh.diqi.core.util.ParseUtil;

public class OrdersModel {
    
    /**
     * 获取订单详情数据监听器
     */
    public interface OnGetOrderDetailListener extends IBaseListener {
        
        void onGetOrderDetailSuccess(Map order);
        
        void onGetOrderDetailFail(String error);
    }
    
    /**
     * 获取订单数据监听器
     */
    public interface OnGetListDataListener extends IBaseListener {
        
        /**
         * skip is the value the request was made with, echoed back so the caller can tell the
         * first page from a later one.
         */
        void onGetListDataSuccess(List<Map> list, int skip);
        
        void onGetListDataFail(String error);
    }
    
    /**
     * 导入到超市的监听器
     */
    public interface OnImportItemsListener extends IBaseListener {
        
        void onImportItemsSuccess(Map result);
        
        void onImportItemsFail(String error);
    }
    
    /**
     * 获取订单列表
     *
     * @param skip     item起始下标
     * @param limit    item个数
     * @param status   订单状态
     * @param listener 回调监听
     */
    public void getListData(final boolean checkImported, final int skip, int limit, final int status,
            final OnGetListDataListener listener)
    {
        // The shop is read from UserManager when the call is made, so the list belongs to
        // whichever shop is current at that moment.
        Map<String, Object> params = new HashMap<>();
        params.put("shop", UserManager.instance().getShop());
        params.put("skip", skip);
        params.put("limit", limit);
        // status is sent as a string, while skip and limit go as ints.
        params.put("status", String.valueOf(status));
        Api.call("POST", "orders/list", null, params, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                final List list = (List) data;
                // The second request is made only when checkImported is set and the page has
                // orders; an empty page or an unchecked call returns the data as received.
                if (checkImported && !list.isEmpty()) {
                    // Orders whose id parses to null are left out of the check request.
                    List<String> ids = new ArrayList<>();
                    for (Object obj : list) {
                        Map order = (Map) obj;
                        String id = ParseUtil.parseString(order, "id");
                        if (id != null) {
                            ids.add(id);
                        }
                    }

                    Map<String, Object> params = new HashMap<>();
                    params.put("ids", ids);
                    // A failure or token expiry here is reported the same way as one from the list
                    // request, so the listener cannot tell which request failed.
                    CApi.call("POST", "manifests/check", null, params, new CApi.Callback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            Map result = (Map) data;
                            for (Object obj : list) {
                                Map order = (Map) obj;
                                String id = ParseUtil.parseString(order, "id");
                                // Each order map is changed in place, with the flag read from the
                                // result keyed by order id and false passed as the fallback.
                                // Example: ids 7 and 9 with a result of {"7": true, "9": false}
                                // give order 7 isImport true and order 9 false.
                                order.put("isImport", ParseUtil.parseBoolean(result, id, false));
                            }
                            // The original list, now with isImport on each order, is returned with
                            // the original skip.
                            listener.onGetListDataSuccess((List) list, skip);
                        }

                        @Override
                        public void onFail(String msg) {
                            listener.onGetListDataFail(msg);
                        }

                        @Override
                        public void onTokenOverdue() {
                            listener.onTokenOverdue();
                        }
                    });
                }
                else {
                    listener.onGetListDataSuccess((List) data, skip);
                }
            }

            @Override
            public void onFail(String msg) {
                listener.onGetListDataFail(msg);
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }
    
    /**
     * 获取订单详情
     * @param orderId 订单Id
     * @param listener 回调监听
     */
    public void getOrderDetail(final boolean checkImport, final String orderId, final IBaseListener listener) {
        // listener must be an OnImportItemsListener when checkImport is true and an
        // OnGetOrderDetailListener otherwise. The casts run inside the callbacks, so a mismatch
        // throws ClassCastException only when the response arrives.
        Map<String, Object> params = new HashMap<>();
        params.put("shop", UserManager.instance().getShop());
        params.put("order", orderId);
        Api.call("POST", "orders/detail", null, params, new Api.Callback() {
            @Override
            public void onSuccess(Object data, String msg) {
                Map order = (Map) data;
                if (checkImport) {
                    final OnImportItemsListener importListener = (OnImportItemsListener) listener;
                    List items = new ArrayList();
                    // Each parsed OrderItem becomes one map; outTrade is sent as nbr and count as
                    // stock, and the other fields keep their own names.
                    for (OrderItem item : OrderItem.parseOrderItems(order)) {
                        Map itemMap = new HashMap();
                        itemMap.put("nbr", item.getOutTrade());
                        itemMap.put("category", item.getCategory());
                        itemMap.put("name", item.getName());
                        itemMap.put("price", item.getPrice());
                        itemMap.put("stock", item.getCount());
                        itemMap.put("images", item.getImageList());
                        itemMap.put("brand", item.getBrand());
                        itemMap.put("shelf", item.getShelf());
                        itemMap.put("spec", item.getSpec());
                        items.add(itemMap);
                    }
                    
                    Map<String, Object> params = new HashMap<>();
                    params.put("items", items);
                    // The order id is sent as manifestId; these are the same ids that getListData
                    // sends to manifests/check.
                    params.put("manifestId", orderId);
                    CApi.call("POST", "items/import", null, params, new CApi.Callback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            importListener.onImportItemsSuccess((Map) data);
                        }

                        @Override
                        public void onFail(String msg) {
                            importListener.onImportItemsFail(msg);
                        }

                        @Override
                        public void onTokenOverdue() {
                            importListener.onTokenOverdue();
                        }
                    });
                }
                else {
                    ((OnGetOrderDetailListener) listener).onGetOrderDetailSuccess(order);
                }
            }

            @Override
            public void onFail(String msg) {
                // On the import path, a failed detail request is reported as an import failure,
                // because that listener has no detail callbacks.
                if (checkImport) {
                    ((OnImportItemsListener) listener).onImportItemsFail(msg);
                }
                else {
                    ((OnGetOrderDetailListener) listener).onGetOrderDetailFail(msg);
                }
            }

            @Override
            public void onTokenOverdue() {
                listener.onTokenOverdue();
            }
        });
    }
}
