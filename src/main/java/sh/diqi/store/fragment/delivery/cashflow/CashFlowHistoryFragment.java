/*
 * Shows income totals for a date range, either for the whole shop or for one staff member, chosen
 * by an int id passed through newInstance's arguments. initView creates the presenter, sets the
 * range to the month start through now, fills the date labels and requests stats at once. The date
 * pickers change mBeginTime and mEndTime and the labels; the search button checks the range and
 * calls the presenter. Results come back through the ICashFlowHistoryView callbacks, which do
 * nothing once the fragment is detached or hidden, and otherwise fill the income views.
 */
package sh.diqi.store.fragment.delivery.cashflow;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import org.joda.time.DateTime;

import sh.diqi.core.model.entity.delivery.CShopStats;
import sh.diqi.core.presenter.impl.CashFlowHistoryPresenter;
import sh.diqi.core.ui.view.ICashFlowHistoryView;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.TimeUtil;

public class CashFlowHistoryFragment extends BaseFragment implements ICashFlowHistoryView {
    @InjectView(R.id.begin_year) TextView mBeginYear;
    @InjectView(R.id.begin_date) TextView mBeginDate;
    @InjectView(R.id.end_year) TextView mEndYear;
    @InjectView(R.id.end_date) TextView mEndDate;
    @InjectView(R.id.tv_income_total) TextView mIncomeTotal;
    @InjectView(R.id.tv_income_cash) TextView mIncomeCash;
    @InjectView(R.id.income_orders_count) TextView mIncomeOrdersCount;
    @InjectView(R.id.income_cash_container) ViewGroup mIncomeCashContainer;
    @InjectView(R.id.income_online_container) ViewGroup mIncomeOnlineContainer;
    @InjectView(R.id.tv_income_online) TextView mIncomeOnline;
    @InjectView(R.id.tv_online_tally) TextView mOnlineTally;
    @InjectView(R.id.tv_cash_tally) TextView mCashTally;

    /**
     * Created in initView, so clicks and callbacks are only valid after the view is set up.
     */
    private CashFlowHistoryPresenter mCashFlowHistoryPresenter;
    /**
     * Epoch milliseconds. The begin picker sets the start of the chosen day (00:00:00) and the end
     * picker sets 23:59:59, so the end day counts in full.
     */
    private long mBeginTime;
    private long mEndTime;
    /**
     * Read from the arguments in onCreate; 10000 asks for shop totals, and any other value is sent
     * as a staff id. It stays 0 when there are no arguments.
     */
    private int id;
    private static final String CASH_HISTORY_FRAGMENT = "cashHistoryFragment";

    @OnClick(R.id.btn_search) void onSearchClicked() {
        getShopStats();
    }

    @OnClick(R.id.begin_time_container) void onBeginTimeContainerClicked(View v) {
        showDatePicker(v.getId());
    }

    @OnClick(R.id.end_time_container) void onEndTimeContainerClicked(View v) {
        showDatePicker(v.getId());
    }

    /**
     * Opens on the stored date of the clicked side: begin by default, end when viewId is the end
     * container. DatePickerDialog months start at 0 and Joda months start at 1, hence the -1 here
     * and the +1 in onDateSet. For example, picking the third month gives monthOfYear 2, which
     * becomes DateTime month 3.
     */
    private void showDatePicker(final int viewId) {
        DateTime dateTime = new DateTime(mBeginTime);

        if (viewId == R.id.end_time_container)
            dateTime = new DateTime(mEndTime);

        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Picking a date only updates the stored time and the labels; no query is made
                // until search is pressed.
                switch (viewId) {
                    case R.id.begin_time_container:
                        mBeginTime = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0, 0).getMillis();
                        break;
                    case R.id.end_time_container:
                        mEndTime = new DateTime(year, monthOfYear + 1, dayOfMonth, 23, 59, 59).getMillis();
                        break;
                }

                refreshTimeUI();
            }

        }, dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth()).show();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cashflow_history;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // newInstance stored the id as a Serializable, so it is read back as an Integer and
            // unboxed.
            id = (Integer) getArguments().getSerializable(CASH_HISTORY_FRAGMENT);
        }
    }

    public static CashFlowHistoryFragment newInstance(int id) {
        CashFlowHistoryFragment fragment = new CashFlowHistoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(CASH_HISTORY_FRAGMENT, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View parent, Bundle savedInstanceState) {
        super.initView(parent, savedInstanceState);

        mCashFlowHistoryPresenter = new CashFlowHistoryPresenter(this);

        // Default range is the month start through now, and the stats for it are requested
        // straight away.
        mBeginTime = TimeUtil.getMonthBeginTime();
        mEndTime = System.currentTimeMillis();

        refreshTimeUI();
        getShopStats();

        // Uses the same 10000 rule as getShopStats to choose between the shop title and the staff
        // title.
        mNavTitle.setText(id == 10000 ? "店铺收入明细" : "配送员收入明细");
    }

    /**
     * Splits each formatted date into a year label and a day label. With a four-digit year,
     * "yyyy年" is 5 characters, so substring(0, 5) is the year and the rest is "MM月dd日".
     */
    private void refreshTimeUI() {
        String begin = TimeUtil.format(mBeginTime, "yyyy年MM月dd日");
        String end = TimeUtil.format(mEndTime, "yyyy年MM月dd日");

        mBeginYear.setText(begin.substring(0, 5));
        mBeginDate.setText(begin.substring(5, begin.length()));

        mEndYear.setText(end.substring(0, 5));
        mEndDate.setText(end.substring(5, end.length()));
    }

    private void getShopStats() {
        DateTime now = new DateTime();
        DateTime end = new DateTime(mEndTime);

        // An end date of today is clamped to the current moment
        if (end.getYear() == now.getYear() &&
                end.getMonthOfYear() == now.getMonthOfYear() &&
                end.getDayOfMonth() == now.getDayOfMonth()) {
            mEndTime = System.currentTimeMillis();
        }

        // Checks run after the clamp above. An end date of today can then never be later than now,
        // so the second message only appears for an end date after today.
        if (mBeginTime > mEndTime)
            Toast.makeText(getContext(), "开始时间不得大于结束时间", Toast.LENGTH_SHORT).show();
        else if (mEndTime > System.currentTimeMillis())
            Toast.makeText(getContext(), "结束时间过大", Toast.LENGTH_SHORT).show();
        else {

            // 10000 selects the whole shop; any other id is a staff member
            if (id != 10000) {
                // Both presenter calls use the stored range; the matching success callback fills
                // the same views through refreshIncomeUI.
                mCashFlowHistoryPresenter.getStaffStats(id, mBeginTime, mEndTime);
            } else {
                mCashFlowHistoryPresenter.getShopStats(mBeginTime, mEndTime);
            }

        }
    }

    /**
     * Cash figures are derived as differences. With total 100 and online 60, cash shows 40; with
     * tally 10 and online tally 6, cash shows 4 orders. When isShowOnline is false, the two
     * containers keep whatever visibility they already had.
     */
    private void refreshIncomeUI(CShopStats stats) {
        mIncomeTotal.setText(FormatUtil.parseMoney(stats.getTotal()) + "元");
        mIncomeOrdersCount.setText(stats.getTally() + "单");

        if (stats.isShowOnline()) {
            mIncomeOnlineContainer.setVisibility(View.VISIBLE);
            mIncomeCashContainer.setVisibility(View.VISIBLE);

            mOnlineTally.setText("在线支付收入(" + stats.getOnlineTally() + "单)");
            mCashTally.setText("货到付款收入(" + (stats.getTally() - stats.getOnlineTally()) + "单)");

            mIncomeOnline.setText(FormatUtil.parseMoney(stats.getOnlineTotal()) + "元");
            mIncomeCash.setText(FormatUtil.parseMoney(stats.getTotal() - stats.getOnlineTotal()) + "元");
        }

    }

    @Override
    public void onGetShopsStatsSuccess(CShopStats shopStats) {
        // Results can arrive after the user has left the screen, so they are dropped when the
        // fragment is detached or hidden. A null result is ignored without any message.
        if (getActivity() == null || !isVisible()) return;
        if (shopStats != null) {
            refreshIncomeUI(shopStats);
        }
    }

    @Override
    public void onGetShopsStatsFail(String msg) {
        // Same guard as the success path; on failure, the server's message is shown as is.
        if (getActivity() == null || !isVisible()) return;
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetStaffStatsSuccess(CShopStats staffStats) {
        if (getActivity() == null || !isVisible()) return;
        if (staffStats != null) {
            refreshIncomeUI(staffStats);
        }
    }

    @Override
    public void onGetStaffStatsFail(String msg) {
        if (getActivity() == null || !isVisible()) return;
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
