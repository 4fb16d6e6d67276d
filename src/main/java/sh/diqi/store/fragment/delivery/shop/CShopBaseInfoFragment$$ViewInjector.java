/*
 * Binds the shop base-info fragment's views through ButterKnife's Finder. inject first runs the
 * base fragment's binder. It then looks up each required view by id, casts it into the matching
 * fragment field, and sends clicks on the shop-type, location and submit views to the fragment's
 * single onItemClick handler. reset mirrors inject: it clears the base bindings and then nulls
 * every field inject assigned, so the fragment keeps no view references. findRequiredView fails on
 * a missing id, so the layout must contain all eight ids.
 */
package sh.diqi.store.fragment.delivery.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class CShopBaseInfoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.delivery.shop.CShopBaseInfoFragment target, Object source) {
    // Inherited bindings are set first, so fields the fragment takes from BaseFragment are ready
    // alongside this class's own.
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.et_shop_name, "field 'mEtShopName'");
    target.mEtShopName = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_shop_type, "field 'mTvShopType' and method 'onItemClick'");
    target.mTvShopType = (TextView) view;
    // target is final so the anonymous listener can call it. Each of the three click listeners
    // passes the clicked view, so onItemClick can switch on its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onItemClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.et_shop_contact, "field 'mEtShopContact'");
    target.mEtShopContact = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_shop_location, "field 'mTvLocation' and method 'onItemClick'");
    target.mTvLocation = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onItemClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.et_location_detail, "field 'mLocationDetail'");
    target.mLocationDetail = (EditText) view;
    // The view is cast to EditText despite its tv_ prefix, so the layout must declare it as an
    // EditText or the cast throws ClassCastException.
    view = finder.findRequiredView(source, R.id.tv_bulletin, "field 'mEtBulletin'");
    target.mEtBulletin = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_desc, "field 'mDesc'");
    target.mDesc = (EditText) view;
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitTxt' and method 'onItemClick'");
    target.mSubmitTxt = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onItemClick(v);
        }
      });
  }

  public static void reset(sh.diqi.store.fragment.delivery.shop.CShopBaseInfoFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mEtShopName = null;
    target.mTvShopType = null;
    target.mEtShopContact = null;
    target.mTvLocation = null;
    target.mLocationDetail = null;
    target.mEtBulletin = null;
    target.mDesc = null;
    target.mSubmitTxt = null;
  }
}
