/*
 * Binds the payment fragment's success hint, amount text and payment list into its fields after
 * the base fragment's bindings. reset clears the base bindings first and then these fields. Each
 * lookup fails with its quoted description if the id is missing.
 */
package sh.diqi.store.fragment.payment;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class PaymentFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PaymentFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    target.mSuccess = (TextView) finder.findRequiredView(source, R.id.success_hint, "field 'mSuccess'");
    target.mResult = (TextView) finder.findRequiredView(source, R.id.result, "field 'mResult'");
    target.mListView = (ListView) finder.findRequiredView(source, R.id.list, "field 'mListView'");
  }

  public static void reset(PaymentFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mSuccess = null;
    target.mResult = null;
    target.mListView = null;
  }
}
