package sh.diqi.store.widget;

import android.view.View;

import butterknife.ButterKnife;

import sh.diqi.store.R;

public class ShopHeader$$ViewInjector {
  /**
   * Every id is required; a header_shop lacking one fails here. detail is bound only as a click
   * target for onDetailClicked.
   */
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.widget.ShopHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_icon, "field 'mShopIcon'");
    target.mShopIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.shop_name, "field 'mShopName'");
    target.mShopName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.shop_intro, "field 'mShopIntro'");
    target.mShopIntro = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_bulletin, "field 'mBulletin'");
    target.mBulletin = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.category_list, "field 'mCategoryList'");
    target.mCategoryList = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.detail, "method 'onDetailClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clicked
        ) {
          target.onDetailClicked();
        }
      });
  }

  /**
   * Nulls the injected fields; the detail click listener stays on its view.
   */
  public static void reset(sh.diqi.store.widget.ShopHeader target) {
    target.mShopIcon = null;
    target.mShopName = null;
    target.mShopIntro = null;
    target.mBulletin = null;
    target.mCategoryList = null;
  }
}
