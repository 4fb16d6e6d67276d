package sh.diqi.store.fragment.tab;

import sh.diqi.store.base.BaseFragment;

/**
 * A root screen of one of MainTabBarActivity's tabs. The tab host creates it by class with no
 * arguments and attaches and detaches it as the tabs change, so its view is built again each time
 * its tab is shown.
 */
public abstract class TabFragment extends BaseFragment {
}
