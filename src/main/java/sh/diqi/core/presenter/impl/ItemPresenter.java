/*
 * Drives an item screen through ItemModel. loadItem fetches one item by id, and getItemsDetail
 * fetches detail HTML for an item URL; each shows a loading indicator first. Each success or
 * failure callback hides that indicator before it notifies the view. The detail HTML arrives as a
 * field in a map and is unescaped before it reaches the view.
 */
package sh.diqi.core.presenter.impl;

import java.util.Map;

import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.model.impl.ItemModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.presenter.IItemPresenter;
import sh.diqi.core.ui.view.IItemView;
import sh.diqi.core.util.ParseUtil;
import sh.diqi.core.util.StringUtils;

public class ItemPresenter extends BasePresenter
        implements ItemModel.OnGetItemsDetailListener, ItemModel.OnLoadItemListener,
                   IItemPresenter {
    private IItemView view;
    private ItemModel model;

    public ItemPresenter(IItemView view) {
        super(view);
        this.view = view;
        this.model = new ItemModel();
    }

    @Override
    public void loadItem(String itemId) {
        view.showLoading("");
        model.loadItem(itemId, this);
    }

    @Override
    public void getItemsDetail(String itemUrl) {
        view.showLoading("");
        model.getItemDetail(itemUrl, this);
    }

    @Override
    public void onLoadItemSuccess(Map data) {
        view.hideLoading();
        // The raw item map is turned into an Item here, so the view never handles the map.
        Item item = Item.parse(data);
        view.onLoadItemSuccess(item);
    }

    @Override
    public void onLoadItemFail(String message) {
        view.hideLoading();
        view.onLoadItemFail(message);
    }

    @Override
    public void onGetItemsDetailSuccess(Map data) {
        view.hideLoading();
        // The HTML is read as a string from the "html" key of the reply map.
        String html = ParseUtil.parseString(data, "html");
        // The string goes through StringUtils.unescapeHtml3 before display, so the view gets the
        // unescaped form rather than the raw field value.
        html = StringUtils.unescapeHtml3(html);
        view.onGetItemsDetailSuccess(html);
    }

    @Override
    public void onGetItemsDetailFail(String message) {
        view.hideLoading();
        view.onGetItemsDetailFail(message);
    }
}
