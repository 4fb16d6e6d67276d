/*
 * Connects the local-order fragment's list, its total price and quantity labels, and its submit
 * button to the inflated layout. The base fragment's bindings are applied first.
 */
package sh.diqi.store.fragment.order;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class LocalOrderFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LocalOrderFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.cart_bar_total_price, "field 'cartShopTotalPrice'");
    target.cartShopTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.cart_bar_total_quantity, "field 'cartShopTotalQuantity'");
    target.cartShopTotalQuantity = (TextView) view;
    // The submit button gets no field; it only forwards clicks to onSubmitClicked.
    view = finder.findRequiredView(source, R.id.submit, "method 'onSubmitClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(View p0) {
          target.onSubmitClicked();
        }
      });
  }

  /**
   * Clears the three view fields after the base reset.
   */
  public static void reset(LocalOrderFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mListView = null;
    target.cartShopTotalPrice = null;
    target.cartShopTotalQuantity = null;
  }
}
