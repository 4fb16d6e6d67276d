package sh.diqi.store.activity;

import android.os.Bundle;

import sh.diqi.core.model.entity.order.Order;
import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.fragment.address.AddressListFragment;

/**
 * Address list for an order. The list sets the chosen "address" as the result and finishes.
 */
public class AddressActivity extends BaseActivity {

    public static final String ARG_ORDER = "arg_order";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Order order = (Order) getIntent().getSerializableExtra(ARG_ORDER);
        setFragment(savedInstanceState, AddressListFragment.newInstance(order));
    }
}
