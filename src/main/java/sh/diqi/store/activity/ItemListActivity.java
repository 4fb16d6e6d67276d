package sh.diqi.store.activity;

import android.os.Bundle;

import java.util.ArrayList;

import sh.diqi.core.model.entity.order.OrderItem;
import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.fragment.order.OrderItemListFragment;

/**
 * The items of one order. "arg_list" holds the items; "arg_status" and "arg_orderId" are given
 * only for the shop's own orders, where status 40 lets the items be checked and confirmed.
 */
public class ItemListActivity extends BaseActivity {

    public static final String ARG_LIST = "arg_list";
    public static final String ARG_STATUS = "arg_status";
    public static final String ARG_ORDER_ID = "arg_orderId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<OrderItem> items = (ArrayList<OrderItem>) getIntent().getSerializableExtra(ARG_LIST);
        int status = getIntent().getIntExtra(ARG_STATUS, OrderItemListFragment.STATUS_NORMAL);
        String orderId = getIntent().getStringExtra(ARG_ORDER_ID);
        setFragment(savedInstanceState, OrderItemListFragment.newInstance(items, status, orderId));
    }
}
