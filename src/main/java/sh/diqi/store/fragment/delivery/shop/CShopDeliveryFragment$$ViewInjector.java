/*
 * Binds CShopDeliveryFragment's views through ButterKnife after the base fragment's bindings. It
 * fills five fields (fee, minimum and threshold inputs, the threshold switch and its hint) and
 * adds three listeners. Switch changes forward only the new checked state to onFreeCheckChanged.
 * The back button and submit view get click handlers but no fields. reset nulls the same five
 * fields after the base reset.
 */
package sh.diqi.store.fragment.delivery.shop;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class CShopDeliveryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.delivery.shop.CShopDeliveryFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.edit_fees, "field 'mFees'");
    target.mFees = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_require, "field 'mRequire'");
    target.mRequire = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_free, "field 'mFree'");
    target.mFree = (EditText) view;
    // SwitchCompat is a CompoundButton, so the listener is set through that type. It also runs on
    // programmatic setChecked calls that change the state, such as initView turning the switch on.
    view = finder.findRequiredView(source, R.id.free_switch, "field 'mFreeSwitch' and method 'onFreeCheckChanged'");
    target.mFreeSwitch = (SwitchCompat) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton button,
          boolean isChecked
        ) {
          target.onFreeCheckChanged(isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.free_hint, "field 'mFreeHint'");
    target.mFreeHint = (TextView) view;
    // Looked up only to attach the click handler, but the lookup still requires the id to exist.
    view = finder.findRequiredView(source, R.id.nav_back_button, "method 'onNavBackClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onNavBackClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "method 'onSubmitClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onSubmitClicked();
        }
      });
  }

  public static void reset(sh.diqi.store.fragment.delivery.shop.CShopDeliveryFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mFees = null;
    target.mRequire = null;
    target.mFree = null;
    target.mFreeSwitch = null;
    target.mFreeHint = null;
  }
}
