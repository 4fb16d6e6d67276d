package sh.diqi.core.ui.view;

import java.util.List;

import sh.diqi.core.model.entity.message.Message;
import sh.diqi.core.ui.base.IBaseView;

/**
 * Messages list. The offset handed back with a page is the one that page was asked for, so 0 marks
 * the first page.
 */
public interface IMessageListView extends IBaseView {
    void onGetListDataSuccess(List<Message> data, int offset);

    void onGetListDataFail(String errorMessage);
}
