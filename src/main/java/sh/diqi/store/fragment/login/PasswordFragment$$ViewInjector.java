/*
 * Binds the password screen's views and listeners onto a PasswordFragment. inject runs the base
 * binding, then fills the title, mobile, password and confirm-label fields from required views. It
 * also attaches the visibility checkbox, back button and confirm button listeners, which forward
 * to the target's methods. reset nulls those four fields after the base reset.
 */
package sh.diqi.store.fragment.login;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;

public class PasswordFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.login.PasswordFragment target, Object source) {
    sh.diqi.store.base.BaseFragment$$ViewInjector.inject(finder, target, source);
    // nav_title is bound into this fragment's own field after the base binding has run.
    target.mNavTitle = (TextView) finder.findRequiredView(source, R.id.nav_title, "field 'mNavTitle'");
    target.mAccountMobile = (TextView) finder.findRequiredView(source, R.id.account_mobile, "field 'mAccountMobile'");
    target.mAccountPassword = (EditText) finder.findRequiredView(source, R.id.account_password, "field 'mAccountPassword'");
    target.mConfirmContent = (TextView) finder.findRequiredView(source, R.id.confirm_content, "field 'mConfirmContent'");
    ((CompoundButton) finder.findRequiredView(source, R.id.check_visible, "method 'onChecked'")).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton button,
          boolean isChecked
        ) {
          target.onChecked(isChecked);
        }
      });
    View view;
    // Back and confirm buttons are used only for their click listeners.
    view = finder.findRequiredView(source, R.id.nav_back_button, "method 'onBackButtonClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clicked
        ) {
          target.onBackButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_confirm, "method 'confirm'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clicked
        ) {
          target.confirm();
        }
      });
  }

  /**
   * Listeners stay attached to the views, and only the fields are cleared.
   */
  public static void reset(sh.diqi.store.fragment.login.PasswordFragment target) {
    sh.diqi.store.base.BaseFragment$$ViewInjector.reset(target);
    target.mNavTitle = null;
    target.mAccountMobile = null;
    target.mAccountPassword = null;
    target.mConfirmContent = null;
  }
}
