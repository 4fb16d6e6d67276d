/*
 * Fetches an item's detail through ItemDetailModel and passes it to ItemDetailView as an HTML
 * string. The success callback reads the "html" field from the response map and runs it through
 * StringUtils.unescapeHtml3 before handing it over. A loading indicator is shown for the request
 * and hidden in both callbacks.
 */
package sh.diqi.core.presenter.impl;

import java.util.Map;

import sh.diqi.core.model.impl.ItemDetailModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.IItemDetailPresenter;
import sh.diqi.core.ui.base.IBaseView;
import sh.diqi.core.ui.view.ItemDetailView;
import sh.diqi.core.util.ParseUtil;
import sh.diqi.core.util.StringUtils;

/**
 * ItemDetail Presenter
 */
public class ItemDetailPresenter extends BasePresenter implements ItemDetailModel.OnGetItemsDetailListener, IItemDetailPresenter {

    private ItemDetailView view;
    private ItemDetailModel model;

    public ItemDetailPresenter(IBaseView view) {
        super(view);

        // The view is cast to ItemDetailView, so a view without that interface fails at
        // construction.
        this.view = (ItemDetailView) view;
        model = new ItemDetailModel();
    }

    @Override
    public void getItemsDetail(String itemId) {

        view.showLoading("");
        model.getItemDetail(itemId, this);
    }

    @Override
    public void onGetItemsDetailSuccess(Map map) {
        view.hideLoading();
        String html = ParseUtil.parseString(map, "html");
        // The view receives the unescaped string, not the field as it was stored in the response
        // map.
        view.onGetItemsDetailSuccess(StringUtils.unescapeHtml3(html));
    }

    @Override
    public void onGetItemsDetailFail(String message) {
        view.hideLoading();
        view.onGetItemsDetailFail(message);
    }
}
