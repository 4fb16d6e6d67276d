package sh.diqi.core.presenter.impl;

import java.util.Map;

import sh.diqi.core.model.impl.MainPersonalModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.IWebPresenter;
import sh.diqi.core.ui.view.IWebView;
import sh.diqi.core.util.ParseUtil;

/**
 * Reports a share made from a web page. It is the same report as the personal screen's (POST
 * meta/app), so MainPersonalModel sends it.
 */
public class WebPresenter extends BasePresenter
        implements MainPersonalModel.onNotifyShareListener, IWebPresenter {
    private IWebView view;
    private MainPersonalModel model;

    public WebPresenter(IWebView view) {
        super(view);
        this.view = view;
        this.model = new MainPersonalModel();
    }

    @Override
    public void notifyShare(int channel) {
        // No loading indicator: the share platform may report from a thread other than the main
        // one.
        model.notifyShare(channel, this);
    }

    // 通知分享 成功
    @Override
    public void onNotifyShareSucceed(Map data) {
        // The status is passed on as a raw string, as MainPersonalPresenter does.
        String status = ParseUtil.parseString(data, "status");
        view.onNotifyShareSuccess(status);
    }

    // 通知分享 失败: the web page has nothing to show for it.
    @Override
    public void onNotifyShareFailed(String reason) {
    }
}
