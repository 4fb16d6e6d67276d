/*
 * Loads the category tree for a location code and flattens it for the view: each top-level
 * category is followed directly by its child categories, and top-level entries are marked with
 * type 1.
 */
package sh.diqi.core.presenter.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sh.diqi.core.model.entity.market.Category;
import sh.diqi.core.model.impl.TabCategoryModel;
import sh.diqi.core.presenter.BasePresenter;
import sh.diqi.core.ui.view.ITabCategoryView;
import sh.diqi.core.util.ParseUtil;

public class TabCategoryPresenter extends BasePresenter implements TabCategoryModel.OnGetItemListListener {

    ITabCategoryView view;
    TabCategoryModel model;
    public TabCategoryPresenter(ITabCategoryView view) {
        super(view);
        this.view = view;
        model = new TabCategoryModel();
    }

    public void getItemList(String locationCode){
        view.showLoading("");
        model.getItemList(locationCode,this);
    }
    @Override
    public void getItemListSuccess(List<Map> list) {
        view.hideLoading();
        List<Category> items = new ArrayList<Category>();
        // Example: two parents, the first with children a and b and the second with child c, give
        // [P1, a, b, P2, c], five entries. Each parent is added before its children, so the result
        // keeps the tree's order.
        for (Map item : list){
            Category category_1 = Category.parse(item);
            category_1.setType(1);
            List<Category> categories_2 = Category.parseThirdCat(ParseUtil.parseMapList(item,"children"));
            items.add(category_1);
            items.addAll(categories_2);
        }
        view.onGetItemListSuccess(items);
    }

    @Override
    public void getItemListFail(String msg) {
        view.hideLoading();
        view.onGetItemListFail(msg);
    }
}
