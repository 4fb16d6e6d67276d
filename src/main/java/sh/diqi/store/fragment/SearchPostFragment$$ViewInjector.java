/*
 * Binds the search fragment's views and click handlers, then releases the view references on
 * reset. inject runs the base fragment's binding first, then looks up four required views by
 * resource id and casts each into its field on the target. It then attaches click listeners to the
 * search button and the floating cart that call the fragment's handler methods. reset mirrors
 * inject by clearing the base references first and then nulling the same four fields.
 */
package sh.diqi.store.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;
import sh.diqi.store.widget.HistoryEditText;

// Generated code from Butter Knife. Do not modify!
public class SearchPostFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.SearchPostFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    target.mEditText = (HistoryEditText) finder.findRequiredView(source, R.id.editText, "field 'mEditText'");
    target.mResultContainer = (RelativeLayout) finder.findRequiredView(source, R.id.result_container, "field 'mResultContainer'");
    target.mListView = (ListView) finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mHistoryListView = (ListView) finder.findRequiredView(source, R.id.list_history, "field 'mHistoryListView'");
    // One local is reused for both click targets because these views are only needed long enough
    // to attach a listener, not kept as fields.
    View view;
    view = finder.findRequiredView(source, R.id.search, "method 'onSearchButtonClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public final void onClick(
          android.view.View p0
        ) {
          target.onSearchButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.float_cart, "method 'onFloatCartClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public final void onClick(
          android.view.View p0
        ) {
          target.onFloatCartClicked();
        }
      });
  }

  /**
   * Only the field references are cleared here; the click listeners stay attached to their views.
   */
  public static void reset(sh.diqi.store.fragment.SearchPostFragment target) {
    BaseFragment$$ViewInjector.reset(target);

    target.mEditText = null;
    target.mResultContainer = null;
    target.mListView = null;
    target.mHistoryListView = null;
  }
}
