/*
 * Binds the category fragment's views and click handlers from a view source through a ButterKnife
 * finder, after first running the base fragment's binding. inject stores the category list, item
 * container and item grid on the target and routes list-row clicks and search-area clicks to its
 * handlers; reset clears the stored references.
 */
package sh.diqi.store.fragment.tab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import sh.diqi.store.R;

public class TabCategoryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.tab.TabCategoryFragment target, Object source) {
    // The base fragment's binding runs first so inherited fields are in place before this
    // fragment's own views are looked up.
    sh.diqi.store.base.BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // The description string names the field and method that need this view, for the error raised
    // when a required view is missing.
    view = finder.findRequiredView(source, R.id.category_list, "field 'mCategoryListView' and method 'onCategoryItemClicked'");
    target.mCategoryListView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public final void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked row position is passed on; the parent view, row view and row id are
          // dropped.
          target.onCategoryItemClicked(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.item_container, "field 'mItemContainer'");
    target.mItemContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.item_recycle, "field 'mItemListLayout'");
    target.mItemListLayout = (RecyclerView) view;
    // This view gets only a click listener and no field, which is why reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.category_rl, "method 'onSearchButtonClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public final void onClick(
          android.view.View p0
        ) {
          target.onSearchButtonClicked();
        }
      });
  }

  public static void reset(sh.diqi.store.fragment.tab.TabCategoryFragment target) {
    sh.diqi.store.base.BaseFragment$$ViewInjector.reset(target);
    target.mCategoryListView = null;
    target.mItemContainer = null;
    target.mItemListLayout = null;
  }
}
