package sh.diqi.core.presenter;

/**
 * Web page presenter.
 */
public interface IWebPresenter {

    /**
     * 通知服务器分享成功
     *
     * @param channel 分享平台的 sort id
     */
    void notifyShare(int channel);
}
