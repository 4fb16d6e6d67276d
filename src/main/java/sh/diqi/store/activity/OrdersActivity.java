package sh.diqi.store.activity;

import android.os.Bundle;

import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.fragment.OrdersFragment;

/**
 * The user's orders. "ARG_STATUS" is -1 (or absent) for all orders, otherwise 10, 30, 40, 70 or 80;
 * "ARG_ISPUSH" true lists the one-click imports.
 */
public class OrdersActivity extends BaseActivity {

    public static final String ARG_STATUS = "ARG_STATUS";
    public static final String ARG_ISPUSH = "ARG_ISPUSH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int status = getIntent().getIntExtra(ARG_STATUS, -1);
        boolean isPush = getIntent().getBooleanExtra(ARG_ISPUSH, false);
        setFragment(savedInstanceState, OrdersFragment.newInstance(status, true, isPush));
    }
}
