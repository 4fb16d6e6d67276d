package sh.diqi.store.activity;

import android.os.Bundle;

import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.fragment.cart.CartFragment;

/**
 * The cart on its own screen, opened from the floating cart buttons.
 */
public class CartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragment(savedInstanceState, CartFragment.newInstance());
    }
}
