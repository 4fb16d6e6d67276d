/*
 * Binds CartFragment's views through ButterKnife's Finder: the TabCartFragment bindings are
 * applied first, then the back button gets a click listener that calls onBackButtonClicked. reset
 * only delegates to the parent's reset.
 */
package sh.diqi.store.fragment.cart;

import android.view.View;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.fragment.tab.TabCartFragment$$ViewInjector;

public class CartFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CartFragment target, Object source) {
    // Parent bindings run first, so inherited fields exist before this class adds its own.
    TabCartFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.nav_back_button, "method 'onBackButtonClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onBackButtonClicked();
        }
      });
  }

  public static void reset(CartFragment target) {
    TabCartFragment$$ViewInjector.reset(target);

  }
}
