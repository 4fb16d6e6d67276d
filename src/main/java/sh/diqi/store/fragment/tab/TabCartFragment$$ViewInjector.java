/*
 * Looks up each of the cart screen's views by resource id in the given source and stores them in
 * the matching TabCartFragment fields. It also attaches click listeners that forward taps on the
 * edit, select-all, delete and submit controls to the fragment's handler methods. Both inject and
 * reset first delegate to BaseFragment$$ViewInjector, so views declared in the parent class are
 * handled before the cart-specific ones. reset clears every field that inject assigned.
 */
package sh.diqi.store.fragment.tab;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class TabCartFragment$$ViewInjector {
  /**
   * findRequiredView fails with the given description string when the id is absent from source, so
   * every listed view must exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.tab.TabCartFragment target, Object source) {
    // Binds the parent fragment's views first, so inherited fields are set before any cart view is
    // touched.
    BaseFragment$$ViewInjector.inject(finder, target, source);
    target.mBackButton = (TextView) finder.findRequiredView(source, R.id.nav_back_button, "field 'mBackButton'");
    target.mTitle = (TextView) finder.findRequiredView(source, R.id.nav_title, "field 'mTitle'");
    View view;
    // The shared local view holds lookups that need both a field assignment and a click listener.
    // The cast goes into the field, and the uncast view gets the listener.
    view = finder.findRequiredView(source, R.id.nav_right_text_button, "field 'mEditButton' and method 'onEditButtonClicked'");
    target.mEditButton = (TextView) view;
    // The target is final so that the anonymous listener can capture it. A tap always calls the
    // fragment's current onEditButtonClicked.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(View clicked) {
          target.onEditButtonClicked();
        }
      });
    target.mListContainer = (PullToRefreshListView) finder.findRequiredView(source, R.id.list_container, "field 'mListContainer'");
    target.mEmptyImageView = (ImageView) finder.findRequiredView(source, R.id.cart_empty_image, "field 'mEmptyImageView'");
    target.mEmptyTextHint = (TextView) finder.findRequiredView(source, R.id.empty_text_hint, "field 'mEmptyTextHint'");
    target.mEmptyTextHintBelow = (TextView) finder.findRequiredView(source, R.id.empty_text_hint_below, "field 'mEmptyTextHintBelow'");
    target.mCartBar = (RelativeLayout) finder.findRequiredView(source, R.id.cart_bar, "field 'mCartBar'");
    target.mCheckBar = (LinearLayout) finder.findRequiredView(source, R.id.check_layout, "field 'mCheckBar'");
    view = finder.findRequiredView(source, R.id.btn_check, "field 'mBtnCheckEdit' and method 'onCheckButtonClicked'");
    target.mBtnCheckEdit = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(View clicked) {
          target.onCheckButtonClicked();
        }
      });
    target.cartShopTotalPrice = (TextView) finder.findRequiredView(source, R.id.cart_bar_total_price, "field 'cartShopTotalPrice'");
    target.cartShopTotalQuantity = (TextView) finder.findRequiredView(source, R.id.cart_bar_total_quantity, "field 'cartShopTotalQuantity'");
    // The delete button only gets a listener and has no field, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.btn_delete, "method 'onDeleteButtonClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(View clicked) {
          target.onDeleteButtonClicked();
        }
      });
    // The submit button is wired the same way and has no field either.
    view = finder.findRequiredView(source, R.id.cart_bar_submit, "method 'onSubmitClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public final void onClick(View clicked) {
          target.onSubmitClicked();
        }
      });
  }

  /**
   * Nulls only field references. Listeners already attached to the views are left in place.
   */
  public static void reset(sh.diqi.store.fragment.tab.TabCartFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mBackButton = null;
    target.mTitle = null;
    target.mEditButton = null;
    target.mListContainer = null;
    target.mEmptyImageView = null;
    target.mEmptyTextHint = null;
    target.mEmptyTextHintBelow = null;
    target.mCartBar = null;
    target.mCheckBar = null;
    target.mBtnCheckEdit = null;
    target.cartShopTotalPrice = null;
    target.cartShopTotalQuantity = null;
  }
}
