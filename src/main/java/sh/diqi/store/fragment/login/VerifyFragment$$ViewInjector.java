/*
 * Binds VerifyFragment's view fields and click or check handlers to views found in the source
 * layout, and clears those fields again. inject first delegates to the BaseFragment binder so
 * inherited fields are set. It then looks up each id with findRequiredView, casts the view to the
 * field's type and, for five of the views, attaches a click listener that forwards to a fragment
 * method. The check_visible box only gets a checked-change listener. reset undoes the field side,
 * again starting with the base class.
 */
package sh.diqi.store.fragment.login;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;
import sh.diqi.store.widget.HistoryEditText;

public class VerifyFragment$$ViewInjector {
  /**
   * findRequiredView fails when the id is absent from source, and the quoted description names the
   * field or method in that failure's message. A layout missing any of these ids therefore stops
   * binding at that point, with earlier fields already set.
   */
  public static void inject(ButterKnife.Finder finder, final VerifyFragment target, Object source) {
    // Runs before the fragment's own lookups so fields declared in BaseFragment are bound as well.
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.location_container, "field 'mLocationContainer'");
    target.mLocationContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.shop_container, "field 'mShopContainer'");
    target.mShopContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.contact_name_container, "field 'mContactNameContainer'");
    target.mContactNameContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.address_container, "field 'mAddressContainer'");
    target.mAddressContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.city_name, "field 'mCityName' and method 'onCityNameClicked'");
    target.mCityName = (TextView) view;
    // The listener ignores the clicked view and calls the fragment method with no argument. It
    // reaches the fragment through the final target parameter it captures.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View view
        ) {
          target.onCityNameClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.shop_name, "field 'mShopName'");
    target.mShopName = (EditText) view;
    view = finder.findRequiredView(source, R.id.contact_name, "field 'mContactName'");
    target.mContactName = (EditText) view;
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = (EditText) view;
    view = finder.findRequiredView(source, R.id.verify_mobile, "field 'mVerifyMobile'");
    target.mVerifyMobile = (HistoryEditText) view;
    view = finder.findRequiredView(source, R.id.verify_code, "field 'mVerifyCode'");
    target.mVerifyCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.button_verify, "field 'mRequestCode' and method 'verifyMobile'");
    target.mRequestCode = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View view
        ) {
          target.verifyMobile();
        }
      });
    view = finder.findRequiredView(source, R.id.account_password, "field 'mPassword'");
    target.mPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.voice_button, "field 'mVoice' and method 'onVoice'");
    target.mVoice = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View view
        ) {
          target.onVoice();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_extra, "field 'mExtra'");
    target.mExtra = (TextView) view;
    view = finder.findRequiredView(source, R.id.ic_location_verify, "field 'mIcLocation' and method 'onIcLocationClicked'");
    target.mIcLocation = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View view
        ) {
          target.onIcLocationClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_next, "field 'mBtnNext' and method 'nextStep'");
    target.mBtnNext = (RippleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View view
        ) {
          target.nextStep();
        }
      });
    view = finder.findRequiredView(source, R.id.content_next, "field 'mBtnNextContent'");
    target.mBtnNextContent = (TextView) view;
    // Only a listener is attached here. No field holds this checkbox, so reset has nothing to
    // clear for it. The new checked state is passed straight to onChecked.
    view = finder.findRequiredView(source, R.id.check_visible, "method 'onChecked'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public final void onCheckedChanged(
          CompoundButton view,
          boolean isChecked
        ) {
          target.onChecked(isChecked);
        }
      });
  }

  /**
   * Sets every field that inject assigned back to null, after the base class is cleared; the
   * listeners stay on the views themselves. Fragment code that can run late, such as timer ticks
   * and location events, checks these fields for null before touching them.
   */
  public static void reset(VerifyFragment target) {
    BaseFragment$$ViewInjector.reset(target);

    target.mLocationContainer = null;
    target.mShopContainer = null;
    target.mContactNameContainer = null;
    target.mAddressContainer = null;
    target.mCityName = null;
    target.mShopName = null;
    target.mContactName = null;
    target.mAddress = null;
    target.mVerifyMobile = null;
    target.mVerifyCode = null;
    target.mRequestCode = null;
    target.mPassword = null;
    target.mVoice = null;
    target.mExtra = null;
    target.mIcLocation = null;
    target.mBtnNext = null;
    target.mBtnNextContent = null;
  }
}
