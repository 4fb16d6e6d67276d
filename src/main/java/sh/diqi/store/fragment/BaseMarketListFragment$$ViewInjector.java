/*
 * Binds the floating cart view of BaseMarketListFragment after BaseListFragment's bindings. The
 * same lookup fills the mFloatCart field and sends the view's clicks to onFloatCartClicked. reset
 * clears only that field after resetting the list bindings.
 */
package sh.diqi.store.fragment;

import android.view.View;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.widget.FloatCart;

public class BaseMarketListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.BaseMarketListFragment target, Object source) {
    BaseListFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // One required lookup serves both the field and the click handler.
    view = finder.findRequiredView(source, R.id.float_cart, "field 'mFloatCart' and method 'onFloatCartClicked'");
    target.mFloatCart = (FloatCart) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(View p0) {
          target.onFloatCartClicked();
        }
      });
  }

  public static void reset(sh.diqi.store.fragment.BaseMarketListFragment target) {
    BaseListFragment$$ViewInjector.reset(target);
    target.mFloatCart = null;
  }
}
