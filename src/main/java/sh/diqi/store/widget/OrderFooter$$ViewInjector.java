/*
 * ButterKnife binder for OrderFooter. inject assigns the coupon layout, hint, badge and
 * NoScrollListView from required views found in source. reset nulls those four fields. A missing
 * id makes findRequiredView fail, and the quoted field name is used in its error message.
 */
package sh.diqi.store.widget;

import android.view.View;

import butterknife.ButterKnife;

import sh.diqi.store.R;

public class OrderFooter$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.widget.OrderFooter target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coupon_layout, "field 'mCouponLayout'");
    target.mCouponLayout = view;
    view = finder.findRequiredView(source, R.id.coupon_hint, "field 'mCouponHint'");
    target.mCouponHint = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.coupon_badge, "field 'mCouponBadge'");
    target.mCouponBadge = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.coupon_list, "field 'mCouponListView'");
    target.mCouponListView = (sh.diqi.store.widget.NoScrollListView) view;
  }

  public static void reset(sh.diqi.store.widget.OrderFooter target) {
    target.mCouponLayout = null;
    target.mCouponHint = null;
    target.mCouponBadge = null;
    target.mCouponListView = null;
  }
}
