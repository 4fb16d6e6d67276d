/*
 * Binds the login screen's views and listeners onto a LoginFragment. inject runs the base
 * fragment's binding first, then looks up each required view by id in source, casts it into the
 * matching field, and attaches listeners that forward clicks and checks to the target's methods.
 * reset clears those fields after the base reset.
 */
package sh.diqi.store.fragment.login;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;

import sh.diqi.store.R;
import sh.diqi.store.widget.HistoryEditText;

public class LoginFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.login.LoginFragment target, Object source) {
    // The base binding runs first so the inherited fields are set before this screen's own.
    sh.diqi.store.base.BaseFragment$$ViewInjector.inject(finder, target, source);
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field in that error.
    target.mLoginMain = (LinearLayout) finder.findRequiredView(source, R.id.login_main, "field 'mLoginMain'");
    target.mLoginMobile = (HistoryEditText) finder.findRequiredView(source, R.id.login_mobile, "field 'mLoginMobile'");
    target.mLoginPassword = (EditText) finder.findRequiredView(source, R.id.login_password, "field 'mLoginPassword'");
    // One local is reused for each view that needs a listener, and for the login button also a
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.login_button, "field 'mLoginButton' and method 'login'");
    target.mLoginButton = (RippleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clicked
        ) {
          target.login();
        }
      });
    ((CompoundButton) finder.findRequiredView(source, R.id.check_visible, "method 'onChecked'")).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton button,
          boolean isChecked
        ) {
          target.onChecked(isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.register_button, "method 'register'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clicked
        ) {
          target.register();
        }
      });
    view = finder.findRequiredView(source, R.id.forget_button, "method 'resetPassword'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clicked
        ) {
          target.resetPassword();
        }
      });
  }

  /**
   * Only the view fields are nulled, and the listeners stay on the views.
   */
  public static void reset(sh.diqi.store.fragment.login.LoginFragment target) {
    sh.diqi.store.base.BaseFragment$$ViewInjector.reset(target);
    target.mLoginMain = null;
    target.mLoginMobile = null;
    target.mLoginPassword = null;
    target.mLoginButton = null;
  }
}
