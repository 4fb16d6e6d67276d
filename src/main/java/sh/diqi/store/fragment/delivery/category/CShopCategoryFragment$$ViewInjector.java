/*
 * Binds the category screen's list, its nav-bar checkbox and its add button to the fragment, and
 * sends the add button's click to onCategoryAddClicked. reset runs the base reset and then nulls
 * those three fields.
 */
package sh.diqi.store.fragment.delivery.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class CShopCategoryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CShopCategoryFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    target.mCategoryRecycle = (RecyclerView) finder.findRequiredView(source, R.id.category_recycle, "field 'mCategoryRecycle'");
    target.mRightCheckBox = (CheckBox) finder.findRequiredView(source, R.id.nav_right_button, "field 'mRightCheckBox'");
    View view;
    // One lookup serves both the field and the click listener, and the description names both uses
    // if the view is missing.
    view = finder.findRequiredView(source, R.id.category_add, "field 'mAddView' and method 'onCategoryAddClicked'");
    target.mAddView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(View p0) {
          target.onCategoryAddClicked();
        }
      });
  }

  public static void reset(CShopCategoryFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mCategoryRecycle = null;
    target.mRightCheckBox = null;
    target.mAddView = null;
  }
}
