/*
 * Backs the personal-center screen. It calls MainPersonalModel for categories, shop info, shop
 * stats, buyer and seller order counts, a batched profile refresh, and sharing. Each public method
 * passes this presenter as the listener, and each reply lands in a matching callback. Count and
 * profile replies are written into the UserManager singleton, and the view is only told that the
 * data changed. Shop, stats, category and share replies are parsed into entities and handed
 * straight to the view. Calls that show a loading indicator have callbacks that hide it; the
 * count, refresh and share-notify calls run without one.
 */
package sh.diqi.core.presenter.impl;

import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.delivery.CShop;
import sh.diqi.core.model.entity.delivery.CShopStats;
import sh.diqi.core.model.entity.market.Category;
import sh.diqi.core.model.entity.share.ShareInfo;
import sh.diqi.core.model.impl.MainPersonalModel;
import sh.diqi.core.network.Api;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.ui.view.IMainPersonalView;
import sh.diqi.core.util.ParseUtil;

public class MainPersonalPresenter extends BasePresenter
                                    implements MainPersonalModel.OnGetCategoriesListener,
                                               MainPersonalModel.OnGetCshopListener,
                                               MainPersonalModel.OnGetOrdersCountListener,
                                               MainPersonalModel.OnGetShopsStatsListener,
                                               MainPersonalModel.OnGetUserOrdersCountListener,
                                               MainPersonalModel.OnShareListener,
                                               MainPersonalModel.onNotifyShareListener,
                                               MainPersonalModel.onPersonalListener {
    private IMainPersonalView view;
    private MainPersonalModel model;

    public MainPersonalPresenter(IMainPersonalView view) {
        super(view);
        this.view = view;
        this.model = new MainPersonalModel();
    }

    public void getCategories() {
        view.showLoading("");
        model.getCategories(this);
    }

    public void getUserOrdersCount() {
        model.getUserOrdersCount(this);
    }

    public void getOrdersCount() {
        model.getOrdersCount(this);
    }

    /**
     * Requests the batched profile refresh, whose replies arrive as a list in getPersonalSucceed.
     */
    public void getUpdateInfo() {
        model.updateInfo(this);
    }

    public void getCshop() {
        view.showLoading("正在获取店铺信息");
        model.getCshop(this);
    }

    /**
     * The start and end values that bound the stats period pass to the model unchanged.
     */
    public void getShopsStats(long start, long end) {
        view.showLoading("");
        model.getShopsStats(start, end, this);
    }

    public void share(String source) {
        // The source string doubles as the loading message, so whatever label the caller passes is
        // what the user sees while the share data loads.
        view.showLoading(source);
        model.Share(this);
    }

    /**
     * Reports a share of the given type. No loading indicator is shown, and the reply only yields
     * a status string for the view.
     */
    public void notifyShare(int shareType) {
        model.notifyShare(shareType,this);
    }

     @Override
    public void getPersonalSucceed(List<Map> listMaps) {
        // The batch reply is positional: index 0 holds the user profile, index 1 the buyer order
        // counts and index 2 the vouchers, so the model's request must keep that order. Any entry
        // that parses to null is skipped, so a partial batch still applies the parts that came
        // back.
        Map userMap = Api.parseBatchBody(listMaps, 0);
        if (userMap != null) {
            UserManager.instance().update(userMap);
        }
        Map order = Api.parseBatchBody(listMaps, 1);
        if (order != null) {
            UserManager.instance().updateUserOrder(order);
        }
        Map voucherMap = Api.parseBatchBody(listMaps, 2);
        if (voucherMap != null) {
            UserManager.instance().updateVoucher(voucherMap);
        }
         // The view is told of success even when every entry was null and nothing was stored.
         view.onUpdatedSuccess();
    }

    @Override
    public void getPersonalFailed(String error) {
        view.OnUpdatedFail(error);
    }

    // 分享
    @Override
    public void onShareSuccess(Map data) {
        view.hideLoading();
        ShareInfo info = ShareInfo.parse(data);
        view.onShareSuccess(info);
    }

    @Override
    public void onShareFail(String message) {
        view.hideLoading();
        view.OnShareFail(message);
    }

    @Override
    public void onNotifyShareSucceed(Map data) {
        // Only the "status" field of the reply is read, as a string, and passed to the view.
        String status = ParseUtil.parseString(data,"status");
        view.onNotifyShareSuccess(status);
    }

    @Override
    public void onNotifyShareFailed(String error) {
        view.onNotifyShareFail(error);
    }

    // 获取店铺信息 成功
    @Override
    public void onGetCshopSuccess(Map data) {
        view.hideLoading();
        CShop cShop = CShop.parse(data);
        view.onGetCshopSuccess(cShop);
    }

    // 获取店铺信息 失败
    @Override
    public void onGetCshopFail(String message) {
        view.hideLoading();
        view.onGetCshopFail(message);
    }

    // 个人中心消费准备阶段数成功
    @Override
    public void onGetUserOrdersCountSuccess(Map data) {
        // Buyer-side counts go to updateUserOrder, the same store the batch refresh fills from
        // index 1, so either path refreshes the same counts.
        UserManager.instance().updateUserOrder(data);
        view.onGetUserOrdersCountSuccess();
    }

    // 个人中心消费准备阶段数失败
    @Override
    public void onGetUserOrdersCountFail(String message) {
        view.onGetUserOrdersCountFail(message);
    }

    // 获取所有商品类别成功
    @Override
    public void onGetCategoriesSuccess(List<Map> dataList) {
        view.hideLoading();
        view.onGetCategoriesSuccess(Category.parse(dataList));
    }

    // 获取所有商品类别失败
    @Override
    public void onGetCategoriesFail(String message) {
        view.hideLoading();
        view.onGetCategoriesFail(message);
    }

    // 获取店铺统计信息成功
    @Override
    public void onGetShopsStatsSuccess(Map data) {
        view.hideLoading();
        CShopStats cShopStats = CShopStats.parse(data);
        view.onGetShopsStatsSuccess(cShopStats);
    }

    // 获取店铺统计信息失败
    @Override
    public void onGetShopsStatsFail(String message) {
        view.hideLoading();
        view.onGetShopsStatusFail(message);
    }

    // 个人中心销售准备阶段数成功
    @Override
    public void onGetOrdersCountSuccess(Map data) {
        // Seller-side counts go to updateOrder, kept apart from the buyer counts. The view gets
        // only a signal, not the data.
        UserManager.instance().updateOrder(data);
        view.onGetOrdersCountSuccess();
    }

    // 个人中心销售准备阶段数失败
    @Override
    public void onGetOrdersCountFail(String message) {
        view.onGetOrdersCountFail(message);
    }


}
