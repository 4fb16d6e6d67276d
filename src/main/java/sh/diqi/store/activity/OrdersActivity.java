/*
 * Chooses between two screens from the intent extras: the order list for a status, or the confirm
 * screen for a single order. In confirm mode the activity keeps the order in mOrder, and the
 * hosted fragment reads and replaces it through the OrderFragmentListener methods. The extras are
 * read again on every onCreate, but setFragment adds a fragment only on the first creation.
 */
package sh.diqi.store.activity;

import android.os.Bundle;

import sh.diqi.core.model.entity.order.Order;
import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.fragment.OrdersFragment;
import sh.diqi.store.fragment.order.OrderFragment;
import sh.diqi.store.fragment.order.OrderFragmentListener;

/**
 * The user's orders. "ARG_STATUS" is -1 (or absent) for all orders, otherwise 10, 30, 40, 70 or 80;
 * "ARG_ISPUSH" true lists the one-click imports. "ARG_STATUS" STATUS_CONFIRM confirms and submits
 * the order in "arg_order" instead.
 */
public class OrdersActivity extends BaseActivity implements OrderFragmentListener {

    public static final String ARG_STATUS = "ARG_STATUS";
    public static final String ARG_ISPUSH = "ARG_ISPUSH";
    public static final String ARG_ORDER = "arg_order";
    public static final int STATUS_CONFIRM = 0;

    /**
     * Null unless confirm mode found an order in the intent or setOrder stored one.
     */
    private Order mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default -1 can never equal STATUS_CONFIRM, which is 0, so a missing extra always
        // leads to the list.
        int status = getIntent().getIntExtra(ARG_STATUS, -1);
        boolean isPush = getIntent().getBooleanExtra(ARG_ISPUSH, false);
        if (status == STATUS_CONFIRM) {
            mOrder = (Order) getIntent().getSerializableExtra(ARG_ORDER);
            setFragment(savedInstanceState, OrderFragment.newInstance());
            // Returning here keeps the list fragment from also being set.
            return;
        }
        setFragment(savedInstanceState, OrdersFragment.newInstance(status, true, isPush));
    }

    @Override
    public void setOrder(Order order) {
        mOrder = order;
    }

    @Override
    public Order getOrder() {
        return mOrder;
    }
}
