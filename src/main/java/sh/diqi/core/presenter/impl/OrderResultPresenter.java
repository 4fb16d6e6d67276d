package sh.diqi.core.presenter.impl;

import java.util.Map;

import sh.diqi.core.model.entity.share.ShareInfo;
import sh.diqi.core.model.impl.OrderResultModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.ui.view.IOrderResultView;
import sh.diqi.core.util.ParseUtil;

/**
 * Order result presenter: fetches the order share and reports a finished share.
 */
public class OrderResultPresenter extends BasePresenter
        implements OrderResultModel.OnGetShareInfoListener, OrderResultModel.OnNotifyShareListener {
    private IOrderResultView view;
    private OrderResultModel model;

    public OrderResultPresenter(IOrderResultView view) {
        super(view);
        this.view = view;
        this.model = new OrderResultModel();
    }

    /**
     * 获取分享信息
     */
    public void getShareInfo() {
        view.showLoading("");
        model.getShareInfo(this);
    }

    /**
     * 通知服务器分享成功
     * No loading indicator: the share platform may report from a thread other than the main one.
     *
     * @param channel 分享平台的 sort id
     */
    public void notifyShareSuccess(int channel) {
        model.notifyShareSuccess(channel, this);
    }

    // 获取分享信息 成功
    @Override
    public void onGetShareInfoSuccess(Map data) {
        view.hideLoading();
        ShareInfo info = ShareInfo.parse(data);
        view.onGetShareInfoSuccess(info.getUrl(), info.getTitle(), info.getContent());
    }

    // 获取分享信息 失败
    @Override
    public void onGetShareInfoFail(String reason) {
        view.hideLoading();
        view.onGetShareInfoFail(reason);
    }

    // 通知分享 成功: the status text is what the result screen shows as the lottery result.
    @Override
    public void onNotifyShareSuccess(Map data) {
        view.onNotifyShareSuccess(ParseUtil.parseString(data, "status"));
    }

    // 通知分享 失败
    @Override
    public void onNotifyShareFail(String reason) {
        view.onNotifyShareFail(reason);
    }
}
