/*
 * Binds the ImportItemsEditFragment views after the base fragment bindings: seven widgets go into
 * fields, and four buttons (back, cancel, update and the success text) get click listeners that
 * call the matching fragment methods. The local view variable is reused for each click-only
 * binding, since those ids have no field of their own. reset clears the base bindings and then
 * sets each of the seven fields back to null, while the listeners stay on their views.
 */
package sh.diqi.store.fragment.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class ImportItemsEditFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ImportItemsEditFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // Each cast assumes the layout gives that id the named widget type; a mismatch throws
    // ClassCastException here.
    target.mItemImage = (ImageView) finder.findRequiredView(source, R.id.item_image, "field 'mItemImage'");
    target.nameTxt = (TextView) finder.findRequiredView(source, R.id.import_update_name, "field 'nameTxt'");
    target.priceEdt = (EditText) finder.findRequiredView(source, R.id.price_edt, "field 'priceEdt'");
    target.discountEdt = (EditText) finder.findRequiredView(source, R.id.discount_edt, "field 'discountEdt'");
    target.successRl = (RelativeLayout) finder.findRequiredView(source, R.id.success_rl, "field 'successRl'");
    target.updateRl = (RelativeLayout) finder.findRequiredView(source, R.id.update_rl, "field 'updateRl'");
    target.updateLl = (LinearLayout) finder.findRequiredView(source, R.id.update_ll, "field 'updateLl'");
    // The back, cancel, update and success views are kept only by their listeners, because the
    // fragment stores no field for them.
    view = finder.findRequiredView(source, R.id.nav_back_button, "method 'onNavBackClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(
          View v
        ) {
          target.onNavBackClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.import_cancel, "method 'onCancelClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(
          View v
        ) {
          target.onCancelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.import_update, "method 'onUpdateClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(
          View v
        ) {
          target.onUpdateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.import_success_txt, "method 'onSuccessClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(
          View v
        ) {
          target.onSuccessClick();
        }
      });
  }

  /**
   * reset runs the base reset first and then clears only the fields that inject set.
   */
  public static void reset(ImportItemsEditFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mItemImage = null;
    target.nameTxt = null;
    target.priceEdt = null;
    target.discountEdt = null;
    target.successRl = null;
    target.updateRl = null;
    target.updateLl = null;
  }
}
