/*
 * Binds the staff detail screen's views to the fields of a StaffDetailFragment, and connects its
 * type row, password-visibility toggle and submit button to the fragment's handler methods. inject
 * runs the base fragment's binding first and then looks up each view in source. reset clears the
 * base fields and then the same fields, so the fragment keeps no views once its layout is gone.
 */
package sh.diqi.store.fragment.delivery.staff;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class StaffDetailFragment$$ViewInjector {
  /**
   * Every lookup is required: if an id is missing from the layout, the finder fails with the
   * quoted description naming the field or method. The anonymous listeners keep a reference to
   * target for as long as their views hold them.
   */
  public static void inject(ButterKnife.Finder finder, final StaffDetailFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.account_container, "field 'mAccountContainer'");
    target.mAccountContainer = view;
    view = finder.findRequiredView(source, R.id.edit_account, "field 'mAccount'");
    target.mAccount = (EditText) view;
    view = finder.findRequiredView(source, R.id.type_container, "field 'mStaffTypeContainer' and method 'onTypeContainerClicked'");
    target.mStaffTypeContainer = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View v
        ) {
          target.onTypeContainerClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
    target.mTvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.mobile_container, "field 'mMobileContainer'");
    target.mMobileContainer = view;
    view = finder.findRequiredView(source, R.id.edit_mobile, "field 'mMobile'");
    target.mMobile = (EditText) view;
    view = finder.findRequiredView(source, R.id.password_container, "field 'mPasswordContainer'");
    target.mPasswordContainer = view;
    view = finder.findRequiredView(source, R.id.edit_password, "field 'mPassword'");
    target.mPassword = (EditText) view;
    // The checkbox and the submit view are looked up only to attach listeners, and no field keeps
    // them, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.check_visible, "method 'onChecked'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton button, boolean isChecked
        ) {
          target.onChecked(isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'onSubmitClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View v
        ) {
          target.onSubmitClicked();
        }
      });
  }

  /**
   * Only the fields set in inject are cleared; the listeners stay attached to their views.
   */
  public static void reset(StaffDetailFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mAccountContainer = null;
    target.mAccount = null;
    target.mStaffTypeContainer = null;
    target.mTvType = null;
    target.mMobileContainer = null;
    target.mMobile = null;
    target.mPasswordContainer = null;
    target.mPassword = null;
  }
}
