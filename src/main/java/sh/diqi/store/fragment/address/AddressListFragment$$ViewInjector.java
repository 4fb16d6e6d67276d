/*
 * Binds the pull-to-refresh list into the address-list fragment's field and routes clicks on the
 * submit view to its onSubmitClicked, after the base fragment's own binding. reset clears the list
 * field after the base reset.
 */
package sh.diqi.store.fragment.address;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class AddressListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.address.AddressListFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.list_container, "field 'mListContainer'");
    target.mListContainer = (PullToRefreshListView) view;
    // The submit view needs only a listener, so reset has no field to clear for it.
    view = finder.findRequiredView(source, R.id.submit, "method 'onSubmitClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public final void onClick(
            android.view.View p0) {
          target.onSubmitClicked();
        }
      });
  }

  public static void reset(sh.diqi.store.fragment.address.AddressListFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mListContainer = null;
  }
}
