package sh.diqi.store.activity;

import android.os.Bundle;

import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.fragment.order.LocalOrderFragment;

/**
 * Order confirmation for the checked goods in the cart.
 */
public class LocalOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragment(savedInstanceState, LocalOrderFragment.newInstance());
    }
}
