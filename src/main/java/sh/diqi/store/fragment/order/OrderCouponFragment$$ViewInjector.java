/*
 * Binds the coupon fragment's list view after the base fragment's views, and clears it on reset.
 */
package sh.diqi.store.fragment.order;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class OrderCouponFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderCouponFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(OrderCouponFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mListView = null;
  }
}
