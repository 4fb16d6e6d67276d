/*
 * Wires the feedback screen's four rows (contact, group contact, phone, common questions) to the
 * fragment's single onClicked handler, after the base fragment's injector has done its own
 * binding. Each row is looked up with findRequiredView, so a layout that lacks any of these ids
 * fails during injection and does not leave a row that silently ignores taps.
 */
package sh.diqi.store.fragment.feedback;

import android.view.View;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class ServiceFeedbackFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ServiceFeedbackFragment target, Object source) {
    // Runs first so that every view the base fragment binds is in place before this fragment's
    // rows are wired.
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // The description string only names this binding in the error raised when the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.contact_container, "method 'onClicked'");
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        public final void onClick(
          android.view.View v) {
          target.onClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.groupcontact_container, "method 'onClicked'");
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        public final void onClick(
          android.view.View v) {
          target.onClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.phone_container, "method 'onClicked'");
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        public final void onClick(
          android.view.View v) {
          target.onClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.common_container, "method 'onClicked'");
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        public final void onClick(
          android.view.View v) {
          target.onClicked(v);
        }
      });
  }

  /**
   * This class stores no fields on the target, only click listeners, so reset has nothing of its
   * own to clear and delegates to the base.
   */
  public static void reset(ServiceFeedbackFragment target) {
    BaseFragment$$ViewInjector.reset(target);
  }
}
