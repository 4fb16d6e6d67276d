package sh.diqi.core.ui.view;

import sh.diqi.core.model.entity.message.Message;
import sh.diqi.core.ui.base.IBaseView;

/**
 * One message loaded by its id.
 */
public interface IMessageView extends IBaseView {
    void onLoadMessageSuccess(Message message);

    void onLoadMessageFail(String errorMessage);
}
