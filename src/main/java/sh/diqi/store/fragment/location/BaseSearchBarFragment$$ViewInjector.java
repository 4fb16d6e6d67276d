/*
 * Binds the search bar and the sticky-header result list into BaseSearchBarFragment's fields,
 * after the base fragment's injector has run. reset undoes both steps, clearing these two fields
 * so the fragment holds no references to the old views.
 */
package sh.diqi.store.fragment.location;

import android.view.View;

import butterknife.ButterKnife;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;
import sh.diqi.store.widget.SearchBar;

public class BaseSearchBarFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final BaseSearchBarFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // Both views are required, so a subclass layout must contain search_bar and search_list, or
    // injection fails.
    view = finder.findRequiredView(source, R.id.search_bar, "field 'mSearchBar'");
    target.mSearchBar = (SearchBar) view;
    view = finder.findRequiredView(source, R.id.search_list, "field 'mSearchListView'");
    target.mSearchListView = (StickyListHeadersListView) view;
  }

  /**
   * Resets the base first and then nulls the two fields set in inject.
   */
  public static void reset(BaseSearchBarFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mSearchBar = null;
    target.mSearchListView = null;
  }
}
