/*
 * Binds the cash-flow history screen's views to the fragment's fields, and sends three clicks to
 * its handlers. inject runs the base fragment's binding first. It then looks up each view by
 * resource id in source through ButterKnife's finder, and findRequiredView fails with the given
 * description when a view is absent. reset mirrors inject: it runs the base reset, then sets each
 * field bound here back to null.
 */
package sh.diqi.store.fragment.delivery.cashflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;

public class CashFlowHistoryFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CashFlowHistoryFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    // Each cast assumes the id names a TextView in the layout, so a different widget type under
    // the same id throws ClassCastException at bind time.
    target.mBeginYear = (TextView) finder.findRequiredView(source, R.id.begin_year, "field 'mBeginYear'");
    target.mBeginDate = (TextView) finder.findRequiredView(source, R.id.begin_date, "field 'mBeginDate'");
    target.mEndYear = (TextView) finder.findRequiredView(source, R.id.end_year, "field 'mEndYear'");
    target.mEndDate = (TextView) finder.findRequiredView(source, R.id.end_date, "field 'mEndDate'");
    target.mIncomeTotal = (TextView) finder.findRequiredView(source, R.id.tv_income_total, "field 'mIncomeTotal'");
    target.mIncomeCash = (TextView) finder.findRequiredView(source, R.id.tv_income_cash, "field 'mIncomeCash'");
    target.mIncomeOrdersCount = (TextView) finder.findRequiredView(source, R.id.income_orders_count, "field 'mIncomeOrdersCount'");
    // The two containers are bound as ViewGroup because the fragment only changes their visibility
    // and never reads text from them.
    target.mIncomeCashContainer = (ViewGroup) finder.findRequiredView(source, R.id.income_cash_container, "field 'mIncomeCashContainer'");
    target.mIncomeOnlineContainer = (ViewGroup) finder.findRequiredView(source, R.id.income_online_container, "field 'mIncomeOnlineContainer'");
    target.mIncomeOnline = (TextView) finder.findRequiredView(source, R.id.tv_income_online, "field 'mIncomeOnline'");
    target.mOnlineTally = (TextView) finder.findRequiredView(source, R.id.tv_online_tally, "field 'mOnlineTally'");
    target.mCashTally = (TextView) finder.findRequiredView(source, R.id.tv_cash_tally, "field 'mCashTally'");
    // The search handler takes no argument, since it queries with the dates already stored in the
    // fragment.
    finder.findRequiredView(source, R.id.btn_search, "method 'onSearchClicked'").setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(View p0) {
          target.onSearchClicked();
        }
      });
    // The begin and end handlers get the clicked view p0, and the fragment reads its id to decide
    // which date the picker edits.
    finder.findRequiredView(source, R.id.begin_time_container, "method 'onBeginTimeContainerClicked'").setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(View p0) {
          target.onBeginTimeContainerClicked(p0);
        }
      });
    finder.findRequiredView(source, R.id.end_time_container, "method 'onEndTimeContainerClicked'").setOnClickListener(
      new View.OnClickListener() {
        @Override public final void onClick(View p0) {
          target.onEndTimeContainerClicked(p0);
        }
      });
  }

  /**
   * Keep this in step with inject: every field assigned there is cleared here, after the base
   * fields.
   */
  public static void reset(CashFlowHistoryFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mBeginYear = null;
    target.mBeginDate = null;
    target.mEndYear = null;
    target.mEndDate = null;
    target.mIncomeTotal = null;
    target.mIncomeCash = null;
    target.mIncomeOrdersCount = null;
    target.mIncomeCashContainer = null;
    target.mIncomeOnlineContainer = null;
    target.mIncomeOnline = null;
    target.mOnlineTally = null;
    target.mCashTally = null;
  }
}
