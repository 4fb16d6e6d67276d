/*
 * Binds TabMainFragment's views after the base fragment's own bindings. It looks up the main
 * layout and the pull-to-refresh container by id, casts them into the fragment's fields, and wires
 * the search text so a click calls onSearchClicked.
 */
package sh.diqi.store.fragment.tab;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class TabMainFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TabMainFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails if the id is absent, and the quoted text names the field or method in
    // that error.
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    target.mainLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_container, "field 'mMainContainer'");
    target.mMainContainer = (PullToRefreshScrollView) view;
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onSearchClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(
          View view
        ) {
          target.onSearchClicked();
        }
      });
  }

  /**
   * Only the two fields are cleared; the click listener stays on the search view.
   */
  public static void reset(TabMainFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mainLayout = null;
    target.mMainContainer = null;
  }
}
