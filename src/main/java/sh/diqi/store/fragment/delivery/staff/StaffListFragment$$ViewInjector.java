/*
 * Attaches StaffListFragment.onStaffAddClicked to the add button after the base list binding has
 * run. The lookup is required, and reset clears only the base fields because this class keeps no
 * view in a field.
 */
package sh.diqi.store.fragment.delivery.staff;

import android.view.View;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.fragment.BaseListFragment$$ViewInjector;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class StaffListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StaffListFragment target, Object source) {
    BaseListFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.staff_add, "method 'onStaffAddClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View v
        ) {
          target.onStaffAddClicked();
        }
      });
  }

  public static void reset(StaffListFragment target) {
    BaseListFragment$$ViewInjector.reset(target);

  }
}
