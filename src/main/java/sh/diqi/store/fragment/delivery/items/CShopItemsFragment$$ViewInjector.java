/*
 * Binds CShopItemsFragment's view fields and click handlers to the views found in source. It first
 * lets BaseGoodsSearchBarFragment's injector bind the inherited fields, and reset clears fields in
 * the same parent-first order. Every lookup goes through findRequiredView, so a layout missing any
 * of these ids fails during inject, naming the quoted field or method, instead of leaving a null
 * field. Each click listener forwards to a method on the final target, so the views keep the
 * fragment reachable until they are dropped.
 */
package sh.diqi.store.fragment.delivery.items;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import sh.diqi.store.R;

public class CShopItemsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CShopItemsFragment target, Object source) {
    // Inherited fields such as the search bar come from the parent injector; without this call
    // they would stay null.
    BaseGoodsSearchBarFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list_container, "field 'mListContainer'");
    target.mListContainer = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.list_empty, "field 'mListEmpty'");
    target.mListEmpty = (TextView) view;
    view = finder.findRequiredView(source, R.id.tab_container, "field 'mTabContainer'");
    target.mTabContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab' and method 'onClickedTab'");
    target.mTab = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickedTab();
        }
      });
    view = finder.findRequiredView(source, R.id.tab_view, "field 'mTabView'");
    target.mTabView = view;
    view = finder.findRequiredView(source, R.id.tab0, "field 'mTab0' and method 'onClickTab0'");
    target.mTab0 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickTab0();
        }
      });
    view = finder.findRequiredView(source, R.id.tab0_view, "field 'mTab0View'");
    target.mTab0View = view;
    view = finder.findRequiredView(source, R.id.tab1, "field 'mTab1' and method 'onClickTab1'");
    target.mTab1 = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickTab1();
        }
      });
    view = finder.findRequiredView(source, R.id.tab1_view, "field 'mTab1View'");
    target.mTab1View = view;
    view = finder.findRequiredView(source, R.id.nav_right_text_button, "field 'mAddItem' and method 'OnClick'");
    target.mAddItem = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // The add button's handler is the only one that receives the clicked view; the others
          // take no argument.
          target.OnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    // The reload view only gets a listener and has no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.reload, "method 'onReloadButtonClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onReloadButtonClicked();
        }
      });
  }

  /**
   * Nulls exactly the fields that inject assigned, so the fragment stops referring to views of a
   * discarded layout.
   */
  public static void reset(CShopItemsFragment target) {
    BaseGoodsSearchBarFragment$$ViewInjector.reset(target);

    target.mListContainer = null;
    target.mListEmpty = null;
    target.mTabContainer = null;
    target.mTab = null;
    target.mTabView = null;
    target.mTab0 = null;
    target.mTab0View = null;
    target.mTab1 = null;
    target.mTab1View = null;
    target.mAddItem = null;
    target.mEmptyView = null;
  }
}
