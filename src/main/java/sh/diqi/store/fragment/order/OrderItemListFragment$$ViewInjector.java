/*
 * Binds the order item list fragment's views from a layout source. The base fragment's views are
 * bound first. Then each required view is found by id through the finder and cast into the
 * matching target field. The submit view also gets a click listener that calls the fragment's
 * submit handler. reset clears the base bindings and then nulls the same four fields.
 */
package sh.diqi.store.fragment.order;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;
import sh.diqi.store.widget.SearchBar;

/**
 * Facilitates field and method injection for Views inside a Fragment. You should not be using
 * this class directly in your code.
 *
 */
public class OrderItemListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.order.OrderItemListFragment target, Object source) {
    sh.diqi.store.base.BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // One lookup serves both the field and the click binding, and the description string names
    // both for the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onSubmitClick'");
    target.mSubmit = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          android.view.View p0
        ) {
          target.onSubmitClick();
        }
      });
    target.mSearchBar = (SearchBar) finder.findRequiredView(source, R.id.search_bar, "field 'mSearchBar'");
    target.mSearchListView = (ListView) finder.findRequiredView(source, R.id.search_list, "field 'mSearchListView'");
    target.mListView = (ListView) finder.findRequiredView(source, R.id.list, "field 'mListView'");
  }

  public static void reset(sh.diqi.store.fragment.order.OrderItemListFragment target) {
    sh.diqi.store.base.BaseFragment$$ViewInjector.reset(target);
    target.mSubmit = null;
    target.mSearchBar = null;
    target.mSearchListView = null;
    target.mListView = null;
  }
}
