/*
 * Shows a shop's bill for the current month and opens cash-flow history, either overall or for one
 * staff member. A CShopStats passed in the arguments fills the headline total and order count.
 * initView then creates a CashFlowPresenter and asks it for stats from the month's start until
 * now, and the presenter answers through the ICashFlowView callbacks. On success the income
 * figures are filled in, split into online and cash-on-delivery parts when online payment applies.
 * The staff row asks the presenter for staff and shows a picker whose choice opens
 * CashFlowHistoryFragment.
 */
package sh.diqi.store.fragment.delivery.cashflow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import sh.diqi.core.model.entity.delivery.CShopStats;
import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.core.presenter.impl.CashFlowPresenter;
import sh.diqi.core.ui.view.ICashFlowView;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.TimeUtil;
import sh.diqi.store.widget.TriangleTextView;

public class CashFlowFragment extends BaseFragment implements ICashFlowView {

    @InjectView(R.id.tv_orders)
    TextView mOrders;
    @InjectView(R.id.tv_total)
    TextView mTotal;
    @InjectView(R.id.tv_income_total)
    TextView mIncomeTotal;
    @InjectView(R.id.tv_income_online)
    TextView mIncomeOnline;
    @InjectView(R.id.income_cash_container)
    ViewGroup mIncomeCashContainer;
    @InjectView(R.id.income_online_container)
    ViewGroup mIncomeOnlineContainer;
    @InjectView(R.id.income_layout)
    LinearLayout mIncomeLayout;
    @InjectView(R.id.tv_income_cash)
    TextView mIncomeCash;
    @InjectView(R.id.tv_stats_total)
    TextView mStatsTotal;
    @InjectView(R.id.tv_online_tally)
    TextView mOnlineTally;
    @InjectView(R.id.tv_cash_tally)
    TextView mCashTally;
    @InjectView(R.id.tri_one)
    TriangleTextView mTriOne;
    @InjectView(R.id.tri_two)
    TriangleTextView mTriTwo;
    @InjectView(R.id.tri_three)
    TriangleTextView mTriThree;
    @InjectView(R.id.tri_four)
    TriangleTextView mTriFour;

    private static final String ARG_STATS = "arg_stats";

    private CShopStats mCShopStats;

    private CashFlowPresenter mCashFlowPresenter;

    /**
     * The stats go into the arguments bundle, which onCreate reads back. A fragment created any
     * other way has null arguments, and onCreate then fails.
     */
    public static CashFlowFragment newInstance(CShopStats cShopStats) {
        CashFlowFragment cashFlowFragment = new CashFlowFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_STATS, cShopStats);
        cashFlowFragment.setArguments(args);

        return cashFlowFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCShopStats = (CShopStats) getArguments().getSerializable(ARG_STATS);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cashflow;
    }

    @OnClick(R.id.layout_cash_history)
    void onCashHistoryClicked() {
        // Opens the history with the fixed value 10000, whereas the staff picker passes a staff
        // id.
        pushFragment(CashFlowHistoryFragment.newInstance(10000));
    }

    @OnClick(R.id.layout_cash_staff)
    void onCashStaffClicked() {
        // The presenter is created in initView, so this works only after the view is built. The
        // reply arrives in onGetStaffsSuccess or onGetStaffsFail.
        mCashFlowPresenter.getStaff();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mNavTitle.setText("店铺账单");

        if (mCShopStats != null) {
            mTotal.setText(FormatUtil.parseMoney(mCShopStats.getTotal()));
            mOrders.setText(String.valueOf(mCShopStats.getTally()));
        }

        mCashFlowPresenter = new CashFlowPresenter(this);
        // The request covers the current month, from TimeUtil's month start up to now. The result
        // lands in onGetShopsStatsSuccess or onGetShopsStatsFail.
        mCashFlowPresenter.getShopStats(TimeUtil.getMonthBeginTime(), System.currentTimeMillis());

        mTriOne.setColor(getContext().getResources().getColor(R.color.tri_one));
        mTriTwo.setColor(getContext().getResources().getColor(R.color.tri_two));
        mTriThree.setColor(getContext().getResources().getColor(R.color.tri_three));
        mTriFour.setColor(getContext().getResources().getColor(R.color.tri_four));
    }

    @Override
    public void onGetShopsStatsSuccess(CShopStats cShopStats) {
        // Replies can arrive after the fragment is detached or hidden, when its views may already
        // be reset, so such replies are dropped.
        if (getActivity() == null || !isVisible()) {
            return;
        }

        if (cShopStats != null) {
            // Each figure ends in a one-character unit, so setTextColor can style that last
            // character apart from the number.
            mIncomeTotal.setText(FormatUtil.parseMoney(cShopStats.getTotal()) + " 元");
            setTextColor(mIncomeTotal);
            mStatsTotal.setText(String.valueOf(cShopStats.getTally()) + " 单");
            setTextColor(mStatsTotal);
            if (cShopStats.isShowOnline()) {
                mIncomeLayout.setVisibility(View.VISIBLE);
                mIncomeOnlineContainer.setVisibility(View.VISIBLE);
                mIncomeCashContainer.setVisibility(View.VISIBLE);

                mOnlineTally.setText("本月在线支付收入(" + cShopStats.getOnlineTally() + "单)");
                // Cash-on-delivery figures are derived, not fetched. With 12 orders of which 5 are
                // online, the label shows 7. With a total of 100 and an online total of 30, the
                // cash field shows 70 as formatted by FormatUtil.
                mCashTally.setText("本月货到付款收入(" + (cShopStats.getTally() - cShopStats.getOnlineTally()) + "单)");

                mIncomeOnline.setText(FormatUtil.parseMoney(cShopStats.getOnlineTotal()) + " 元");
                mIncomeCash.setText(FormatUtil.parseMoney(cShopStats.getTotal() - cShopStats.getOnlineTotal()) + " 元");

                setTextColor(mIncomeOnline);
                setTextColor(mIncomeCash);
            }
        }
    }

    @Override
    public void onGetShopsStatsFail(String message) {
        if (getActivity() == null || !isVisible()) {
            return;
        }

        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetStaffsSuccess(final List<Staff> staffs) {
        // A pseudo staff entry with id 0, for delivering yourself, is put at the front of the
        // list. Dialog index 0 then maps to it, and each later index maps to the presenter's entry
        // one place earlier. The caller's list is changed even when the fragment then returns
        // early.
        Staff staff = new Staff();
        staff.setId(0);
        staff.setName("自己配送");
        staffs.add(0, staff);

        if (getActivity() == null || !isVisible()) {
            return;
        }

        new MaterialDialog.Builder(getActivity())
                .title("选择店员")
                .items(staffs)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // which indexes the list that includes the added entry, so choosing the
                        // first item opens the history for id 0.
                        pushFragment(CashFlowHistoryFragment.newInstance(staffs.get(which).getId()));
                    }
                })
                .negativeText("取消")
                .show();
    }

    @Override
    public void onGetStaffsFail(String message) {
        if (getActivity() == null || !isVisible()) {
            return;
        }

        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void setTextColor(TextView textView) {
        // Splits the current text at its last character: the leading part gets color_333 at 24dp
        // and the last character gets color_bbb at 14dp. For "70 元" (4 characters), indices 0 to 2
        // are dark and large and index 3 is gray and small. The text must have at least one
        // character.
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());

        ForegroundColorSpan blackSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_333));
        ForegroundColorSpan grayBSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_bbb));

        builder.setSpan(blackSpan, 0, textView.getText().length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(grayBSpan, textView.getText().length() - 1, textView.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new AbsoluteSizeSpan(dp2px(24)), 0, textView.getText().length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(dp2px(14)), textView.getText().length() - 1, textView.getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        textView.setText(builder);
    }

    public int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.75, 14dp gives
        // 38.5 plus 0.5, which is 39.
        return (int) (dpValue * scale + 0.5f);
    }

}
