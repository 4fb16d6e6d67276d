/*
 * Binds the verification screen's views and listeners onto a ReVerifyFragment. inject runs the
 * base binding, then fills the title, mobile, code, request button and next-label fields. It sends
 * request-button clicks to request and next-button clicks to verify. reset nulls those five fields
 * after the base reset.
 */
package sh.diqi.store.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.widget.HistoryEditText;

public class ReVerifyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.login.ReVerifyFragment target, Object source) {
    sh.diqi.store.base.BaseFragment$$ViewInjector.inject(finder, target, source);
    target.mNavTitle = (TextView) finder.findRequiredView(source, R.id.nav_title, "field 'mNavTitle'");
    target.mVerifyMobile = (HistoryEditText) finder.findRequiredView(source, R.id.verify_mobile, "field 'mVerifyMobile'");
    target.mVerifyCode = (EditText) finder.findRequiredView(source, R.id.verify_code, "field 'mVerifyCode'");
    View view;
    // The request button is kept as a field, so the countdown can change its text and enabled
    // state, and it also gets a listener.
    view = finder.findRequiredView(source, R.id.button_verify, "field 'mRequestCode' and method 'request'");
    target.mRequestCode = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clicked
        ) {
          target.request();
        }
      });
    // Only the label inside the next button is kept, and the button itself is bound at the
    // following lookup just for its click.
    target.mContentNext = (TextView) finder.findRequiredView(source, R.id.content_next, "field 'mContentNext'");
    view = finder.findRequiredView(source, R.id.button_next, "method 'verify'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clicked
        ) {
          target.verify();
        }
      });
  }

  /**
   * Fields are nulled so the fragment's timer callbacks see null and skip updating a released
   * view.
   */
  public static void reset(sh.diqi.store.fragment.login.ReVerifyFragment target) {
    sh.diqi.store.base.BaseFragment$$ViewInjector.reset(target);
    target.mNavTitle = null;
    target.mVerifyMobile = null;
    target.mVerifyCode = null;
    target.mRequestCode = null;
    target.mContentNext = null;
  }
}
