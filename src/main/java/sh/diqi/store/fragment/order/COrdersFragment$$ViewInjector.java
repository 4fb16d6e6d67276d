/*
 * Binds the COrdersFragment views: after the base list bindings it finds the right nav-bar image
 * button, stores it in mIvSearch and sends its clicks to onSearchBtnClicked, and reset clears the
 * base bindings and that field.
 */
package sh.diqi.store.fragment.order;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.fragment.BaseListFragment$$ViewInjector;

public class COrdersFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final COrdersFragment target, Object source) {
    BaseListFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails with this description if source has no view with that id.
    view = finder.findRequiredView(source, R.id.nav_right_image_button, "field 'mIvSearch' and method 'onSearchBtnClicked'");
    target.mIvSearch = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(
          View v
        ) {
          target.onSearchBtnClicked(v);
        }
      });
  }

  public static void reset(COrdersFragment target) {
    BaseListFragment$$ViewInjector.reset(target);
    target.mIvSearch = null;
  }
}
