/*
 * Binds the views of BaseListFragment from a source, after running the base fragment's bindings,
 * by looking up each required view by id. It also routes clicks on the reload view to the
 * fragment's reload handler. reset clears the three bound fields after resetting the base
 * bindings; the click listener stays on the reload view.
 */
package sh.diqi.store.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class BaseListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.BaseListFragment target, Object source) {
    // Base bindings run first, so the superclass fields are set before this class's fields.
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.list_container, "field 'mListContainer'");
    target.mListContainer = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.list_empty, "field 'mListEmpty'");
    target.mListEmpty = view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    // The reload view is looked up only to attach its listener, so no field keeps a reference to
    // it.
    view = finder.findRequiredView(source, R.id.reload, "method 'onReloadButtonClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(View p0) {
          target.onReloadButtonClicked();
        }
      });
  }

  public static void reset(sh.diqi.store.fragment.BaseListFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mListContainer = null;
    target.mListEmpty = null;
    target.mEmptyView = null;
  }
}
