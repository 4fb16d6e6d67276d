/*
 * Binds ShopDetailFragment's views to its fields. inject first runs the base fragment binding,
 * then looks up each required view by id, casts it into the matching field, and gives the mobile
 * contact view a click listener that calls onMobileButtonClicked. reset clears the same fields
 * after the base reset, so inject must run before the fields are read.
 */
package sh.diqi.store.fragment.market;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;
import sh.diqi.store.widget.NoScrollListView;

public class ShopDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShopDetailFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // The description string names the field, so a failed required lookup can report which binding
    // was missing. The cast on the next line relies on the layout holding a view of that type.
    view = finder.findRequiredView(source, R.id.nav_title, "field 'mNavTitle'");
    target.mNavTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.shop_name, "field 'mShopName'");
    target.mShopName = (TextView) view;
    view = finder.findRequiredView(source, R.id.shop_auth, "field 'mShopAuth'");
    target.mShopAuth = (ImageView) view;
    view = finder.findRequiredView(source, R.id.shop_detail, "field 'mShopDetail'");
    target.mShopDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = (NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.contact_qq, "field 'mContactQQ'");
    target.mContactQQ = (TextView) view;
    // This view gets no field, only a click listener, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.contact_mobile, "method 'onMobileButtonClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onMobileButtonClicked();
        }
      });
  }

  /**
   * Runs the base reset first and then nulls each field that inject set, in the same order.
   */
  public static void reset(ShopDetailFragment target) {
    BaseFragment$$ViewInjector.reset(target);

    target.mNavTitle = null;
    target.mShopName = null;
    target.mShopAuth = null;
    target.mShopDetail = null;
    target.listView = null;
    target.mContactQQ = null;
  }
}
