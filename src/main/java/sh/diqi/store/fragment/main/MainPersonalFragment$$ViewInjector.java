/*
 * Binds MainPersonalFragment's view fields and click handlers to views looked up by resource id,
 * and clears those fields again. inject first runs the base fragment's binding, then fetches each
 * required view through the Finder. It stores the text views after casting them to TextView and
 * attaches OnClickListeners that forward to fragment methods. Several ids share one handler, which
 * tells them apart by the clicked view's id. reset runs the base reset and then nulls every field
 * that inject assigned, so fragment code must not touch those fields before inject or after reset.
 */
package sh.diqi.store.fragment.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class MainPersonalFragment$$ViewInjector {
  /**
   * The base injection runs first so inherited fields are bound before this fragment's own. The
   * source is handed unchanged to the Finder. Each description string names the field or method
   * being bound and is reported when no view with that id exists.
   */
  public static void inject(ButterKnife.Finder finder, final MainPersonalFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);

    // One local is reused for every lookup; each view is either stored in a field, given a
    // listener, or both.
    View view;
    view = finder.findRequiredView(source, R.id.login_container, "field 'mLoginContainer'");
    target.mLoginContainer = view;
    view = finder.findRequiredView(source, R.id.info_container, "field 'mInfoContainer'");
    target.mInfoContainer = view;
    view = finder.findRequiredView(source, R.id.personal_name, "field 'mName'");
    // The cast throws ClassCastException if the layout puts a non-TextView under this id.
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.c_badge1, "field 'mCBadge1'");
    target.mCBadge1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.c_badge2, "field 'mCBadge2'");
    target.mCBadge2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.badge1, "field 'mBadge1'");
    target.mBadge1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.badge2, "field 'mBadge2'");
    target.mBadge2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.badge3, "field 'mBadge3'");
    target.mBadge3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_detail, "field 'mAboutDetail'");
    target.mAboutDetail = (TextView) view;
    // The logout view is both kept in a field and wired to a click handler, so it needs a single
    // lookup.
    view = finder.findRequiredView(source, R.id.logout, "field 'mLogout' and method 'logout'");
    target.mLogout = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          // logout() takes no arguments, so the clicked view is dropped here.
          target.logout();
        }
      });
    // The login header only gets a listener; no field holds it, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.login, "method 'onPersonalHeaderClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onPersonalHeaderClicked(clickedView);
        }
      });
    // The orders container and the five order_status ids all call onOrderClicked with the clicked
    // view, which switches on view.getId() to choose a status.
    view = finder.findRequiredView(source, R.id.orders_container, "method 'onOrderClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onOrderClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.order_status1, "method 'onOrderClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onOrderClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.order_status2, "method 'onOrderClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onOrderClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.order_status3, "method 'onOrderClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onOrderClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.order_status4, "method 'onOrderClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onOrderClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.order_status5, "method 'onOrderClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onOrderClicked(clickedView);
        }
      });
    // The c_ order ids likewise share onCOrderClicked, which maps each id to a CHistoryOrder
    // status.
    view = finder.findRequiredView(source, R.id.c_orders_container, "method 'onCOrderClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onCOrderClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.c_order_status1, "method 'onCOrderClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onCOrderClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.c_order_status2, "method 'onCOrderClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onCOrderClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.c_order_status3, "method 'onCOrderClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onCOrderClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.c_order_status4, "method 'onCOrderClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onCOrderClicked(clickedView);
        }
      });
    // The five management containers share onItemClicked, which branches on the clicked id.
    view = finder.findRequiredView(source, R.id.shop_manage_container, "method 'onItemClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onItemClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.category_manage_container, "method 'onItemClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onItemClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.goods_manage_container, "method 'onItemClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onItemClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.staff_manage_container, "method 'onItemClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onItemClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.cashflow_manage_container, "method 'onItemClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onItemClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.share_container, "method 'onShareClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          // onShareClicked takes no view, so which view was clicked is not passed on.
          target.onShareClicked();
        }
      });
  }

  /**
   * Only fields are nulled; the listeners set in inject stay on their views and keep referencing
   * the target until those views are released.
   */
  public static void reset(MainPersonalFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mLoginContainer = null;
    target.mInfoContainer = null;
    target.mName = null;
    target.mCBadge1 = null;
    target.mCBadge2 = null;
    target.mBadge1 = null;
    target.mBadge2 = null;
    target.mBadge3 = null;
    target.mAboutDetail = null;
    target.mLogout = null;
  }
}
