/*
 * Binds ShopFragment's views to its fields. After the base fragment binding, each required view is
 * looked up by id and cast into its field. The search button, the floating cart and the reload
 * view get click listeners that call the matching fragment method. reset runs the base reset and
 * then nulls the four fields. The reload view has only a listener and no field.
 */
package sh.diqi.store.fragment.market;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;
import sh.diqi.store.widget.FloatCart;

public class ShopFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShopFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // One lookup serves both the field and the click handler: the same view is cast into
    // mSearchButton and wired to onSearchButtonClicked.
    view = finder.findRequiredView(source, R.id.nav_right_image_button, "field 'mSearchButton' and method 'onSearchButtonClicked'");
    target.mSearchButton = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSearchButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.list_container, "field 'mListContainer'");
    target.mListContainer = (PullToRefreshListView) view;
    // The floating cart works the same way, as both a field and the trigger for
    // onCartButtonClicked.
    view = finder.findRequiredView(source, R.id.float_cart, "field 'mFloatCart' and method 'onCartButtonClicked'");
    target.mFloatCart = (FloatCart) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCartButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    // The empty view is kept as a plain View, so no cast is needed.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.reload, "method 'onReloadButtonClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onReloadButtonClicked();
        }
      });
  }

  /**
   * Listeners set in inject are not removed here; only the field references are cleared.
   */
  public static void reset(ShopFragment target) {
    BaseFragment$$ViewInjector.reset(target);

    target.mSearchButton = null;
    target.mListContainer = null;
    target.mFloatCart = null;
    target.mEmptyView = null;
  }
}
