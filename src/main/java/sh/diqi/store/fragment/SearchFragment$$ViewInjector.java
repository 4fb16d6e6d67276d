/*
 * Binds the search fragment's views and click handlers from a source through the ButterKnife
 * finder, running the base fragment's binding first so inherited fields are set before these.
 * reset undoes the field assignments in the same base-first order.
 */
package sh.diqi.store.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;
import sh.diqi.store.widget.FloatCart;
import sh.diqi.store.widget.HistoryEditText;

public class SearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.SearchFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails if the id cannot be found, and the quoted text names the field or
    // method being bound so that failure points at the right member.
    view = finder.findRequiredView(source, R.id.editText, "field 'mEditText'");
    target.mEditText = (HistoryEditText) view;
    view = finder.findRequiredView(source, R.id.result_container, "field 'mResultContainer'");
    target.mResultContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.list_history, "field 'mHistoryListView'");
    target.mHistoryListView = (ListView) view;
    // One lookup serves two bindings here: the float cart is stored in a field and also wired to
    // call onFloatCartClicked.
    view = finder.findRequiredView(source, R.id.float_cart, "field 'mFloatCart' and method 'onFloatCartClicked'");
    target.mFloatCart = (FloatCart) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onFloatCartClicked();
        }
      });
    // The search button only gets a click listener and no field keeps it, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.search, "method 'onSearchButtonClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onSearchButtonClicked();
        }
      });
  }

  /**
   * Nulls only the fields set by inject; the click listeners attached in inject stay on the views.
   */
  public static void reset(sh.diqi.store.fragment.SearchFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mEditText = null;
    target.mResultContainer = null;
    target.mListView = null;
    target.mHistoryListView = null;
    target.mFloatCart = null;
  }
}
