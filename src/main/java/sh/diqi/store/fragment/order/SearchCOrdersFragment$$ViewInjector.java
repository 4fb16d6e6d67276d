/*
 * Looks up the search fragment's keyword field, result list and empty-state view by id, after the
 * base fragment's bindings, and wires the search button to onSearchBtnClicked. reset nulls those
 * three fields after the base reset and leaves the button's click listener in place.
 */
package sh.diqi.store.fragment.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class SearchCOrdersFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.order.SearchCOrdersFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.keywords_et, "field 'mKeywordsEt'");
    target.mKeywordsEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_list, "field 'mListContent'");
    target.mListContent = (ListView) view;
    view = finder.findRequiredView(source, R.id.list_empty, "field 'mListEmpty'");
    target.mListEmpty = view;
    // No field keeps the button; only its click listener is needed. That listener captures target,
    // which is why the parameter is final.
    view = finder.findRequiredView(source, R.id.search_btn, "method 'onSearchBtnClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onSearchBtnClicked();
        }
      });
  }

  public static void reset(sh.diqi.store.fragment.order.SearchCOrdersFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mKeywordsEt = null;
    target.mListContent = null;
    target.mListEmpty = null;
  }
}
