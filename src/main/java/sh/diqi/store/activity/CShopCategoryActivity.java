/*
 * Hosts the category management fragment and hands it the category list that came in the starting
 * intent.
 */
package sh.diqi.store.activity;

import android.os.Bundle;

import java.util.List;

import sh.diqi.core.model.entity.market.Category;
import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.fragment.delivery.category.CShopCategoryFragment;

/**
 * Category management of the bound shop, started with the shop's categories.
 */
public class CShopCategoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is read as a Serializable under the fragment's own key. The unchecked cast
        // relies on the caller having put a List<Category> there, and a missing extra gives null.
        List<Category> categories = (List<Category>) getIntent()
                .getSerializableExtra(CShopCategoryFragment.SHOPCATEGORY_FRAGMENT);
        setFragment(savedInstanceState, CShopCategoryFragment.newInstance(categories));
    }
}
