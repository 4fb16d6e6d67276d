package sh.diqi.core.presenter.impl;

import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.message.Message;
import sh.diqi.core.model.impl.MessageListModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.ui.view.IMessageListView;

/**
 * Messages list presenter. Pages come from GET posts.
 */
public class MessageListPresenter extends BasePresenter
        implements MessageListModel.OnGetListDataListener {
    private IMessageListView view;
    private MessageListModel model;

    public MessageListPresenter(IMessageListView view) {
        super(view);
        this.view = view;
        this.model = new MessageListModel();
    }

    /**
     * 获取列表
     * No loading indicator: the list shows its own refresh and footer states.
     *
     * @param params 筛选条件
     * @param offset 偏移
     * @param limit  个数
     */
    public void getListData(Map params, int offset, int limit) {
        model.getListData(params, offset, limit, this);
    }

    // 获取列表 成功
    @Override
    public void onGetListDataSuccess(List<Map> data, int skip) {
        List<Message> messages = Message.parse(data);
        view.onGetListDataSuccess(messages, skip);
    }

    // 获取列表 失败
    @Override
    public void onGetListDataFail(String reason) {
        view.onGetListDataFail(reason);
    }
}
