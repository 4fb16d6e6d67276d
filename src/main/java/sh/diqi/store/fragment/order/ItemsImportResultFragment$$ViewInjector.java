/*
 * Binds the import-result fragment's views and click handlers to the inflated layout. `inject`
 * first binds the base fragment's fields, then the three text views and two result panels, and
 * then wires three buttons to the target's handlers. `reset` clears the same fields once the view
 * is gone.
 */
package sh.diqi.store.fragment.order;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class ItemsImportResultFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks any of these ids fails here,
   * and the quoted string names the missing field or method. The target is final so the anonymous
   * listeners can call back into it.
   */
  public static void inject(ButterKnife.Finder finder, final ItemsImportResultFragment target, Object source) {
    // The base fragment's views, such as the navigation title, are bound before this fragment's
    // own fields.
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.import_txt, "field 'mImportSuccessTxt'");
    target.mImportSuccessTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.import_fail_count, "field 'mImportFailTxt'");
    target.mImportFailTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.import_count, "field 'mImportCount'");
    target.mImportCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.fail_rl, "field 'failRl'");
    target.failRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.success_rl, "field 'successRl'");
    target.successRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.import_success_txt, "method 'onSuccessClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(View p0) {
          target.onSuccessClick();
        }
      });
    view = finder.findRequiredView(source, R.id.import_update, "method 'onUpdateClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(View p0) {
          target.onUpdateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.import_cancel, "method 'onCancelAllClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(View p0) {
          target.onCancelAllClick();
        }
      });
  }

  /**
   * Only the five view fields are nulled; the click listeners stay attached to their views.
   */
  public static void reset(ItemsImportResultFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mImportSuccessTxt = null;
    target.mImportFailTxt = null;
    target.mImportCount = null;
    target.failRl = null;
    target.successRl = null;
  }
}
