/*
 * ButterKnife binder for OrderHeader. inject finds eight required views in source: the address
 * layout, hint and content, the name, mobile and address texts, and the payment layout and text.
 * Text fields are cast to TextView and the rest stay plain views. reset nulls all eight. A missing
 * id makes findRequiredView fail, and the quoted field name appears in that error.
 */
package sh.diqi.store.widget;

import android.view.View;

import butterknife.ButterKnife;

import sh.diqi.store.R;

public class OrderHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.widget.OrderHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_layout, "field 'mAddressLayout'");
    target.mAddressLayout = view;
    view = finder.findRequiredView(source, R.id.address_hint, "field 'mAddressHint'");
    target.mAddressHint = view;
    view = finder.findRequiredView(source, R.id.address_content, "field 'mAddressContent'");
    target.mAddressContent = view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.mobile, "field 'mMobile'");
    target.mMobile = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.payment_layout, "field 'mPaymentLayout'");
    target.mPaymentLayout = view;
    view = finder.findRequiredView(source, R.id.payment, "field 'mPayment'");
    target.mPayment = (android.widget.TextView) view;
  }

  public static void reset(sh.diqi.store.widget.OrderHeader target) {
    target.mAddressLayout = null;
    target.mAddressHint = null;
    target.mAddressContent = null;
    target.mName = null;
    target.mMobile = null;
    target.mAddress = null;
    target.mPaymentLayout = null;
    target.mPayment = null;
  }
}
