package sh.diqi.core.presenter.impl;

import java.util.Map;

import sh.diqi.core.model.entity.message.Message;
import sh.diqi.core.model.impl.MessageModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.ui.view.IMessageView;

/**
 * Loads one message by id. The request shows the loading indicator and both outcomes hide it.
 */
public class MessagePresenter extends BasePresenter implements MessageModel.OnLoadMessageListener {
    private IMessageView view;
    private MessageModel model;

    public MessagePresenter(IMessageView view) {
        super(view);
        this.view = view;
        this.model = new MessageModel();
    }

    /**
     * 获取信息
     *
     * @param messageId 信息Id
     */
    public void loadMessage(String messageId) {
        view.showLoading("");
        model.loadMessage(messageId, this);
    }

    // 获取信息 成功
    @Override
    public void onLoadMessageSuccess(Map data) {
        view.hideLoading();
        view.onLoadMessageSuccess(Message.parse(data));
    }

    // 获取信息 失败
    @Override
    public void onLoadMessageFail(String reason) {
        view.hideLoading();
        view.onLoadMessageFail(reason);
    }
}
