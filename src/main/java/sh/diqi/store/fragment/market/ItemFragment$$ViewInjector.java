/*
 * Binds the views of an item screen's layout to ItemFragment's fields, wires three click handlers,
 * and later clears those fields again. inject first lets BaseFragment$$ViewInjector bind the
 * inherited fields. It then looks up each id in source through the finder, casts the result to the
 * field's type and stores it. reset mirrors this by delegating to the base reset and nulling every
 * field inject set. inject has to run after the layout exists and before the fragment touches any
 * of these fields, and reset runs after the fragment stops using them.
 */
package sh.diqi.store.fragment.market;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;
import sh.diqi.store.widget.ObservableScrollView;
import sh.diqi.store.widget.PullUpToLoadMore;
import sh.diqi.store.widget.TagListView;

public class ItemFragment$$ViewInjector {
  /**
   * findRequiredView fails with an error carrying the description string when an id is absent, so
   * a layout missing any of these ids stops binding at that point. target is final so the
   * anonymous listeners below can call back into it.
   */
  public static void inject(ButterKnife.Finder finder, final ItemFragment target, Object source) {
    // Base fields are bound before the fragment's own, and reset keeps the same order.
    BaseFragment$$ViewInjector.inject(finder, target, source);
    target.mContent = (ObservableScrollView) finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mEmpty = (View) finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mImageContainer = (RelativeLayout) finder.findRequiredView(source, R.id.image_container, "field 'mImageContainer'");
    target.mImageViewpager = (ViewPager) finder.findRequiredView(source, R.id.image_viewpager, "field 'mImageViewpager'");
    target.mImageCount = (TextView) finder.findRequiredView(source, R.id.image_count, "field 'mImageCount'");
    target.mGoodName = (TextView) finder.findRequiredView(source, R.id.good_name, "field 'mGoodName'");
    target.mPriceActual = (TextView) finder.findRequiredView(source, R.id.price_actual, "field 'mPriceActual'");
    target.mStock = (TextView) finder.findRequiredView(source, R.id.stock, "field 'mStock'");
    target.mSpec = (TextView) finder.findRequiredView(source, R.id.spec, "field 'mSpec'");
    target.mOp = (TextView) finder.findRequiredView(source, R.id.op, "field 'mOp'");
    target.mShelf = (TextView) finder.findRequiredView(source, R.id.shelf, "field 'mShelf'");
    target.mUnit = (TextView) finder.findRequiredView(source, R.id.unit, "field 'mUnit'");
    target.mBrand = (TextView) finder.findRequiredView(source, R.id.brand, "field 'mBrand'");
    target.mSupplier = (TextView) finder.findRequiredView(source, R.id.supplier, "field 'mSupplier'");
    target.mOps = (TextView) finder.findRequiredView(source, R.id.ops, "field 'mOps'");
    target.mGoodLabels = (TagListView) finder.findRequiredView(source, R.id.good_labels, "field 'mGoodLabels'");
    target.mItemDetailContainer = (ObservableScrollView) finder.findRequiredView(source, R.id.item_detail_container, "field 'mItemDetailContainer'");
    target.mDragHintContainer = (LinearLayout) finder.findRequiredView(source, R.id.drag_hint_container, "field 'mDragHintContainer'");
    target.mLoadContainer = (PullUpToLoadMore) finder.findRequiredView(source, R.id.load_container, "field 'mLoadContainer'");
    target.mImageDetailContainer = (WebView) finder.findRequiredView(source, R.id.image_detail_container, "field 'mImageDetailContainer'");
    target.mTextDetailContainer = (LinearLayout) finder.findRequiredView(source, R.id.text_detail_container, "field 'mTextDetailContainer'");
    // view is reused for the three clickable ids. The image and text tabs are stored in a field
    // and also given a listener, while the reload view only gets a listener and is kept in no
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.image_detail, "field 'mImageDetailBtn' and method 'onImageDetailClicked'");
    target.mImageDetailBtn = (TextView) view;
    // Each click forwards to the fragment's handler and ignores the clicked view. The listener
    // keeps a reference to target for as long as the view holds the listener.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onImageDetailClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.text_detail, "field 'mTextDetailBtn' and method 'onTextDetailClicked'");
    target.mTextDetailBtn = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTextDetailClicked();
        }
      });
    target.mStockDetail = (TextView) finder.findRequiredView(source, R.id.stock_detail, "field 'mStockDetail'");
    target.mSpecDetail = (TextView) finder.findRequiredView(source, R.id.spec_detail, "field 'mSpecDetail'");
    target.mOpDetail = (TextView) finder.findRequiredView(source, R.id.op_detail, "field 'mOpDetail'");
    target.mShelfDetail = (TextView) finder.findRequiredView(source, R.id.shelf_detail, "field 'mShelfDetail'");
    target.mUnitDetail = (TextView) finder.findRequiredView(source, R.id.unit_detail, "field 'mUnitDetail'");
    target.mBrandDetail = (TextView) finder.findRequiredView(source, R.id.brand_detail, "field 'mBrandDetail'");
    target.mSupplierDetail = (TextView) finder.findRequiredView(source, R.id.supplier_detail, "field 'mSupplierDetail'");
    target.mOpsDetail = (TextView) finder.findRequiredView(source, R.id.ops_detail, "field 'mOpsDetail'");
    // The reload view has no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.reload, "method 'onReloadClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onReloadClicked();
        }
      });
  }

  /**
   * Only fields are nulled here. Listeners set in inject stay attached to their views, and those
   * listeners still reference target.
   */
  public static void reset(ItemFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mContent = null;
    target.mEmpty = null;
    target.mImageContainer = null;
    target.mImageViewpager = null;
    target.mImageCount = null;
    target.mGoodName = null;
    target.mPriceActual = null;
    target.mStock = null;
    target.mSpec = null;
    target.mOp = null;
    target.mShelf = null;
    target.mUnit = null;
    target.mBrand = null;
    target.mSupplier = null;
    target.mOps = null;
    target.mGoodLabels = null;
    target.mItemDetailContainer = null;
    target.mDragHintContainer = null;
    target.mLoadContainer = null;
    target.mImageDetailContainer = null;
    target.mTextDetailContainer = null;
    target.mImageDetailBtn = null;
    target.mTextDetailBtn = null;
    target.mStockDetail = null;
    target.mSpecDetail = null;
    target.mOpDetail = null;
    target.mShelfDetail = null;
    target.mUnitDetail = null;
    target.mBrandDetail = null;
    target.mSupplierDetail = null;
    target.mOpsDetail = null;
  }
}
