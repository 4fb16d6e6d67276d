/*
 * ButterKnife binder for LocalOrderFooter. inject looks up each required view id in source through
 * the Finder and assigns it to the target's public field, casting text fields to TextView. reset
 * sets all of them back to null.
 */
package sh.diqi.store.widget;

import android.view.View;

import butterknife.ButterKnife;

import sh.diqi.store.R;

public class LocalOrderFooter$$ViewInjector {
  /**
   * source is whatever the Finder searches, such as a view or an activity. A missing id makes
   * findRequiredView fail, and the quoted field name is used in its error message.
   */
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.widget.LocalOrderFooter target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_content, "field 'mAddressContent'");
    target.mAddressContent = view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.mobile, "field 'mMobile'");
    target.mMobile = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.payment, "field 'mPayment'");
    target.mPayment = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
    target.mRemark = (android.widget.TextView) view;
  }

  /**
   * Clears the six fields so the target no longer holds references to the views.
   */
  public static void reset(sh.diqi.store.widget.LocalOrderFooter target) {
    target.mAddressContent = null;
    target.mName = null;
    target.mMobile = null;
    target.mAddress = null;
    target.mPayment = null;
    target.mRemark = null;
  }
}
