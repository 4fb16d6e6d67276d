/*
 * Looks up the view with id R.id.list and stores it in the fragment's mListView, after the base
 * fragment's own bindings. reset clears that field after the base reset. inject must run before
 * mListView is used.
 */
package sh.diqi.store.fragment.order;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class OrderPaymentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.order.OrderPaymentFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(sh.diqi.store.fragment.order.OrderPaymentFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mListView = null;
  }
}
