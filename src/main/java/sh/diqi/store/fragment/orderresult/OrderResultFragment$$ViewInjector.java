/*
 * Binds the order result fragment's views and click handlers to its layout, and clears those
 * bindings again. inject first lets the base fragment bind its own views, then looks up each view
 * by id and stores it in the matching field. The two RippleViews also get click listeners that
 * call onConfirmClicked and onShareClicked on the target. reset follows the same order, clearing
 * the base bindings before nulling each field set here.
 */
package sh.diqi.store.fragment.orderresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class OrderResultFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderResultFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    target.mImage = (ImageView) finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mResult = (TextView) finder.findRequiredView(source, R.id.result, "field 'mResult'");
    target.mDetail = (TextView) finder.findRequiredView(source, R.id.detail, "field 'mDetail'");
    // findRequiredView fails with the quoted description if the layout lacks the id, so every id
    // used here must exist in the view hierarchy passed as source.
    view = finder.findRequiredView(source, R.id.confirm_button, "field 'mConfirmButton' and method 'onConfirmClicked'");
    target.mConfirmButton = (RippleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View p0
        ) {
          target.onConfirmClicked();
        }
      });
    target.mConfirm = (TextView) finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.action_button, "field 'mActionButton' and method 'onShareClicked'");
    target.mActionButton = (RippleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View p0
        ) {
          target.onShareClicked();
        }
      });
    target.mAction = (TextView) finder.findRequiredView(source, R.id.action, "field 'mAction'");
  }

  public static void reset(OrderResultFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mImage = null;
    target.mResult = null;
    target.mDetail = null;
    target.mConfirmButton = null;
    target.mConfirm = null;
    target.mActionButton = null;
    target.mAction = null;
  }
}
