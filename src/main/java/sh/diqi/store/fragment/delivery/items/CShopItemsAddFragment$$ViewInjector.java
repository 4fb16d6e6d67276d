/*
 * Binds the eleven form views of a CShopItemsAddFragment after the base fragment's views, and
 * routes clicks on the category field and the submit button to its Click method. reset nulls the
 * same eleven fields after the base reset.
 */
package sh.diqi.store.fragment.delivery.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class CShopItemsAddFragment$$ViewInjector {
  /**
   * Runs the base injector first, so the inherited views are bound before this form's views.
   */
  public static void inject(ButterKnife.Finder finder, final CShopItemsAddFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, sh.diqi.store.R.id.photo, "field 'mPhotoView'");
    target.mPhotoView = (RecyclerView) view;
    view = finder.findRequiredView(source, sh.diqi.store.R.id.edit_title, "field 'mNameEdt'");
    target.mNameEdt = (EditText) view;
    view = finder.findRequiredView(source, sh.diqi.store.R.id.edit_price, "field 'mPriceEdt'");
    target.mPriceEdt = (EditText) view;
    view = finder.findRequiredView(source, sh.diqi.store.R.id.edit_discount, "field 'mDiscountEdt'");
    target.mDiscountEdt = (EditText) view;
    view = finder.findRequiredView(source, sh.diqi.store.R.id.edit_stock, "field 'mStockEdt'");
    target.mStockEdt = (EditText) view;
    // The category view is both stored and clickable, so one lookup serves the field and the
    // listener.
    view = finder.findRequiredView(source, sh.diqi.store.R.id.edit_category, "field 'mCategoryEdt' and method 'Click'");
    target.mCategoryEdt = (TextView) view;
    // The listener forwards the clicked view, so Click can tell the category field and the submit
    // button apart by id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public final void onClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, sh.diqi.store.R.id.edit_detail, "field 'mDetailEdt'");
    target.mDetailEdt = (EditText) view;
    view = finder.findRequiredView(source, sh.diqi.store.R.id.edit_limit_number, "field 'mLimitNumberEdt'");
    target.mLimitNumberEdt = (EditText) view;
    view = finder.findRequiredView(source, sh.diqi.store.R.id.edit_brand, "field 'mBrand'");
    target.mBrand = (EditText) view;
    view = finder.findRequiredView(source, sh.diqi.store.R.id.edit_spec, "field 'mSpec'");
    target.mSpec = (EditText) view;
    view = finder.findRequiredView(source, sh.diqi.store.R.id.edit_shelf, "field 'mShelf'");
    target.mShelf = (EditText) view;
    // The submit button is looked up only to attach its listener and is not kept in a field.
    view = finder.findRequiredView(source, sh.diqi.store.R.id.tv_submit, "method 'Click'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public final void onClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
  }

  public static void reset(CShopItemsAddFragment target) {
    BaseFragment$$ViewInjector.reset(target);

    target.mPhotoView = null;
    target.mNameEdt = null;
    target.mPriceEdt = null;
    target.mDiscountEdt = null;
    target.mStockEdt = null;
    target.mCategoryEdt = null;
    target.mDetailEdt = null;
    target.mLimitNumberEdt = null;
    target.mBrand = null;
    target.mSpec = null;
    target.mShelf = null;
  }
}
