/*
 * Binds the floating cart view of BaseMarketCollectionFragment after the collection base bindings.
 * The same lookup fills the mFloatCart field and routes the view's clicks to onFloatCartClicked.
 * reset clears only that field after resetting the base bindings.
 */
package sh.diqi.store.fragment;

import android.view.View;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.widget.FloatCart;

public class BaseMarketCollectionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.BaseMarketCollectionFragment target, Object source) {
    BaseCollectionFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // A single lookup serves both the field and the click handler, so either one fails on a layout
    // without this id.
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

  public static void reset(sh.diqi.store.fragment.BaseMarketCollectionFragment target) {
    BaseCollectionFragment$$ViewInjector.reset(target);
    target.mFloatCart = null;
  }
}
