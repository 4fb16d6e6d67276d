package sh.diqi.core.presenter;

import sh.diqi.core.model.IBaseListener;
import sh.diqi.core.ui.base.IBaseView;

/**
 * Hands an overdue token on to the view.
 */
public class BasePresenter implements IBaseListener {
    private final IBaseView baseView;

    public BasePresenter(IBaseView view) {
        baseView = view;
    }

    @Override
    public void onTokenOverdue() {
        baseView.onTokenOverdue();
    }
}
