package sh.diqi.store.activity;

import android.os.Bundle;

import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.fragment.order.COrdersFragment;

/**
 * Customer orders of the shop. "ARG_STATUS" is -1 for all orders or 1 to 4 for one status.
 */
public class COrdersActivity extends BaseActivity {

    public static final String ARG_STATUS = "ARG_STATUS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int status = getIntent().getIntExtra(ARG_STATUS, -1);
        setFragment(savedInstanceState, COrdersFragment.newInstance(status, true));
    }
}
