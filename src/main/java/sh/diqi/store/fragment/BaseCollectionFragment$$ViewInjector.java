package sh.diqi.store.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

/**
 * Binds the list and the grid of BaseCollectionFragment after the BaseFragment bindings. Both are
 * required: the mode only decides which one is shown.
 */
public class BaseCollectionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.BaseCollectionFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListContent'");
    target.mListContent = (ListView) view;
    view = finder.findRequiredView(source, R.id.grid, "field 'mGridContent'");
    target.mGridContent = (GridView) view;
  }

  public static void reset(sh.diqi.store.fragment.BaseCollectionFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mListContent = null;
    target.mGridContent = null;
  }
}
