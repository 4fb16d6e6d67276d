/*
 * Binds CashFlowFragment's layout to its fields and click handlers. inject first applies the
 * BaseFragment bindings. It then looks up each required view by id, casts it to the field's
 * declared type and stores it on the target. Last, it attaches click listeners to the history and
 * staff rows. reset clears the base fields first and then nulls each field set here.
 */
package sh.diqi.store.fragment.delivery.cashflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;
import sh.diqi.store.widget.TriangleTextView;

public class CashFlowFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CashFlowFragment target, Object source) {
    // Base bindings are applied before the subclass ones, the same parent-first order that reset
    // uses.
    BaseFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted text
    // names the field or method in that failure. The cast fails if the layout uses a different
    // view type.
    view = finder.findRequiredView(source, R.id.tv_orders, "field 'mOrders'");
    target.mOrders = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTotal'");
    target.mTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_income_total, "field 'mIncomeTotal'");
    target.mIncomeTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_income_online, "field 'mIncomeOnline'");
    target.mIncomeOnline = (TextView) view;
    view = finder.findRequiredView(source, R.id.income_cash_container, "field 'mIncomeCashContainer'");
    target.mIncomeCashContainer = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.income_online_container, "field 'mIncomeOnlineContainer'");
    target.mIncomeOnlineContainer = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.income_layout, "field 'mIncomeLayout'");
    target.mIncomeLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_income_cash, "field 'mIncomeCash'");
    target.mIncomeCash = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_stats_total, "field 'mStatsTotal'");
    target.mStatsTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_online_tally, "field 'mOnlineTally'");
    target.mOnlineTally = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cash_tally, "field 'mCashTally'");
    target.mCashTally = (TextView) view;
    // The four triangle markers are bound here but only coloured later, in the fragment's
    // initView.
    view = finder.findRequiredView(source, R.id.tri_one, "field 'mTriOne'");
    target.mTriOne = (TriangleTextView) view;
    view = finder.findRequiredView(source, R.id.tri_two, "field 'mTriTwo'");
    target.mTriTwo = (TriangleTextView) view;
    view = finder.findRequiredView(source, R.id.tri_three, "field 'mTriThree'");
    target.mTriThree = (TriangleTextView) view;
    view = finder.findRequiredView(source, R.id.tri_four, "field 'mTriFour'");
    target.mTriFour = (TriangleTextView) view;
    // These two rows get no field. The view is used only to attach a listener that forwards the
    // click to the fragment's package-private handler.
    view = finder.findRequiredView(source, R.id.layout_cash_history, "method 'onCashHistoryClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onCashHistoryClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_cash_staff, "method 'onCashStaffClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(
          View clickedView
        ) {
          target.onCashStaffClicked();
        }
      });
  }

  public static void reset(CashFlowFragment target) {
    // Nulling the fields leaves the fragment with no references to views from a discarded layout.
    // Any access to them before another inject throws a NullPointerException.
    BaseFragment$$ViewInjector.reset(target);

    target.mOrders = null;
    target.mTotal = null;
    target.mIncomeTotal = null;
    target.mIncomeOnline = null;
    target.mIncomeCashContainer = null;
    target.mIncomeOnlineContainer = null;
    target.mIncomeLayout = null;
    target.mIncomeCash = null;
    target.mStatsTotal = null;
    target.mOnlineTally = null;
    target.mCashTally = null;
    target.mTriOne = null;
    target.mTriTwo = null;
    target.mTriThree = null;
    target.mTriFour = null;
  }
}
