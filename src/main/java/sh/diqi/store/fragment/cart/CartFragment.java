/*
 * A cart screen used as a pushed page: it keeps TabCartFragment's behaviour, shows the inherited
 * back button once the parent has built the view, and pops itself when that button is clicked.
 */
package sh.diqi.store.fragment.cart;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import sh.diqi.store.R;
import sh.diqi.store.fragment.tab.TabCartFragment;

public class CartFragment extends TabCartFragment {

    public static CartFragment newInstance() {
        return new CartFragment();
    }

    @OnClick(R.id.nav_back_button)
    void onBackButtonClicked() {
        popFragment();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mBackButton.setVisibility(View.VISIBLE);
    }

}
