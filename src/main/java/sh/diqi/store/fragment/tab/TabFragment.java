package sh.diqi.store.fragment.tab;

import android.os.Bundle;
import android.view.View;

import sh.diqi.store.base.BaseFragment;

/**
 * A root screen of one of MainTabBarActivity's tabs. The tab host creates it by class with no
 * arguments and attaches and detaches it as the tabs change, so its view is built again each time
 * its tab is shown.
 */
public abstract class TabFragment extends BaseFragment {

    /**
     * A tab is a root screen: its bar has no back button unless its own code shows one.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        if (mNavBackButton != null) {
            mNavBackButton.setVisibility(View.INVISIBLE);
        }
    }
}
