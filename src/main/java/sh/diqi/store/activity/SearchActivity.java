package sh.diqi.store.activity;

import android.os.Bundle;

import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.fragment.SearchFragment;
import sh.diqi.store.fragment.SearchPostFragment;
import sh.diqi.store.fragment.order.SearchCOrdersFragment;

/**
 * Search, picked by "search_target": "target_item" searches goods of the shop in "search_value";
 * "target_orders" searches the shop's customer orders of "order_status" by "search_type" (1
 * mobile number, 2 order number); "target_post" searches posts, narrowed by "search_value" under the
 * key "search_api" when given. An unknown target closes the screen.
 */
public class SearchActivity extends BaseActivity {

    public static final String ARG_TARGET = "search_target";
    public static final String ARG_VALUE = "search_value";
    public static final String ARG_ORDER_STATUS = "order_status";
    public static final String ARG_SEARCH_TYPE = "search_type";

    public static final String TARGET_ITEM = "target_item";
    public static final String TARGET_ORDERS = "target_orders";
    public static final String TARGET_POST = "target_post";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String target = getIntent().getStringExtra(ARG_TARGET);
        if (TARGET_ITEM.equals(target)) {
            setFragment(savedInstanceState, SearchFragment.newInstance(getIntent().getStringExtra(ARG_VALUE)));
        } else if (TARGET_ORDERS.equals(target)) {
            int status = getIntent().getIntExtra(ARG_ORDER_STATUS, -1);
            int searchType = getIntent().getIntExtra(ARG_SEARCH_TYPE, 0);
            setFragment(savedInstanceState, SearchCOrdersFragment.newInstance(status, searchType));
        } else if (TARGET_POST.equals(target)) {
            setFragment(savedInstanceState, SearchPostFragment.newInstance(
                    getIntent().getStringExtra(SearchPostFragment.ARG_API), getIntent().getStringExtra(ARG_VALUE)));
        } else {
            finish();
        }
    }
}
