/*
 * Binds the search bar and result list of a BaseGoodsSearchBarFragment after the base fragment's
 * views. reset clears both fields after the base reset.
 */
package sh.diqi.store.fragment.delivery.items;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import sh.diqi.store.base.BaseFragment$$ViewInjector;
import sh.diqi.store.widget.SearchBar;

public class BaseGoodsSearchBarFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseGoodsSearchBarFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // Each lookup is required, and the description string names the field in the error raised if
    // the view is missing.
    view = finder.findRequiredView(source, sh.diqi.store.R.id.search_bar, "field 'mSearchBar'");
    target.mSearchBar = (SearchBar) view;
    view = finder.findRequiredView(source, sh.diqi.store.R.id.search_list, "field 'mSearchListView'");
    target.mSearchListView = (ListView) view;
  }

  public static void reset(BaseGoodsSearchBarFragment target) {
    BaseFragment$$ViewInjector.reset(target);

    target.mSearchBar = null;
    target.mSearchListView = null;
  }
}
