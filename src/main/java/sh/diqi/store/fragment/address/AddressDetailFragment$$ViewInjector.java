/*
 * Binds the address-detail fragment's views from a layout source into its fields and routes clicks
 * to its handlers. inject first runs the base fragment's binding, then looks up each view by id,
 * casts it to the field's declared type and assigns it. It attaches click listeners to the area,
 * save and back views. reset clears the same fields after the base class's own reset.
 */
package sh.diqi.store.fragment.address;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class AddressDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.address.AddressDetailFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // Each lookup is required. When the id is absent, the finder raises an error naming the
    // binding in the quoted text, so a layout that drops one of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (EditText) view;
    view = finder.findRequiredView(source, R.id.mobile, "field 'mMobile'");
    target.mMobile = (EditText) view;
    view = finder.findRequiredView(source, R.id.campus, "field 'mCampus'");
    target.mCampus = (TextView) view;
    view = finder.findRequiredView(source, R.id.building, "field 'mArea' and method 'onAreaClicked'");
    target.mArea = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public final void onClick(
            android.view.View p0) {
          target.onAreaClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.address, "field 'mDetail'");
    target.mDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.nav_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.nav_right_text_button, "field 'mSaveButton' and method 'onSaveButtonClicked'");
    target.mSaveButton = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public final void onClick(
            android.view.View p0) {
          target.onSaveButtonClicked();
        }
      });
    // The back button gets only a listener and no field, which is why reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.nav_back_button, "method 'onBackButtonClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public final void onClick(
            android.view.View p0) {
          target.onBackButtonClicked();
        }
      });
  }

  public static void reset(sh.diqi.store.fragment.address.AddressDetailFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mName = null;
    target.mMobile = null;
    target.mCampus = null;
    target.mArea = null;
    target.mDetail = null;
    target.mTitle = null;
    target.mSaveButton = null;
  }
}
