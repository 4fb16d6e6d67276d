/*
 * Copies the nav bar views from source into BaseFragment's fields and wires the back button to
 * onNavBackButtonClicked. reset sets the four fields back to null.
 */
package sh.diqi.store.base;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;

/**
 * Binds the nav bar that most screens include. Every view is optional: a layout without a nav bar
 * leaves the fields null.
 */
public class BaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.base.BaseFragment target, Object source) {
    target.mNavBar = finder.findOptionalView(source, R.id.nav_bar);
    target.mNavTitle = (TextView) finder.findOptionalView(source, R.id.nav_title);
    target.mNavDivider = finder.findOptionalView(source, R.id.nav_divider);
    View view = finder.findOptionalView(source, R.id.nav_back_button);
    target.mNavBackButton = (TextView) view;
    // The click listener is set only when the layout has a back button.
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public final void onClick(
            View clicked
          ) {
            target.onNavBackButtonClicked();
          }
        });
    }
  }

  /**
   * Runs through ButterKnife.reset from releaseView, so the fragment keeps no views after its view
   * is destroyed.
   */
  public static void reset(sh.diqi.store.base.BaseFragment target) {
    target.mNavBar = null;
    target.mNavTitle = null;
    target.mNavBackButton = null;
    target.mNavDivider = null;
  }
}
