/*
 * Checks the owner's cash-flow screen: today's order count and total, a date-range history split
 * into online and cash takings, the range validation toasts, and one staff member's takings. shows
 * polls a view's text until it matches. pickDay opens a container's date dialog and calls its
 * date-set listener directly, so the dialog is never tapped.
 */
package sh.diqi.store.owner;

import android.app.DatePickerDialog;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import sh.diqi.store.R;
import sh.diqi.store.activity.CashFlowActivity;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.fragment.delivery.cashflow.CashFlowHistoryFragment;

public class CashFlowTest extends OwnerTest {

    private static void shows(CashFlowActivity flow, int id, String text) {
        try {
            // Figures arrive after the screen opens, so the text is polled; on timeout the error
            // reports what the view showed.
            waitUntil(() -> text.equals(text(flow, id)));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + text + ", shown " + text(flow, id));
        }
    }

    /** Picks the day in the date dialog that the container opens. */
    private static void pickDay(CashFlowActivity flow, int container, DateTime day) {
        click(flow, container);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Joda months run 1 to 12, while the listener takes 0 to 11, so March arrives as 2. Null
        // is passed for the picker view.
        shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(null, day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
    }

    @Test
    public void showsTodayAndTheTakingsOfARangeForTheShopAndOneStaffMember() {
        MainTabBarActivity main = personalTab(OWNER);
        click(main, R.id.cashflow_manage_container);
        CashFlowActivity flow = next(main, CashFlowActivity.class);
        shows(flow, R.id.tv_orders, "3");
        shows(flow, R.id.tv_total, "49.00");

        click(flow, R.id.layout_cash_history);
        waitUntil(() -> top(flow) instanceof CashFlowHistoryFragment);
        pickDay(flow, R.id.begin_time_container, DateTime.now());
        click(flow, R.id.btn_search);
        // With the start set to today, the range covers today's three orders, two paid in cash and
        // one online, totalling 49.00.
        shows(flow, R.id.tv_income_total, "49.00元");
        shows(flow, R.id.income_orders_count, "3单");
        shows(flow, R.id.tv_online_tally, "在线支付收入(1单)");
        shows(flow, R.id.tv_cash_tally, "货到付款收入(2单)");

        // Moving only the start to tomorrow puts it after the end, which is refused before any
        // search.
        pickDay(flow, R.id.begin_time_container, DateTime.now().plusDays(1));
        click(flow, R.id.btn_search);
        assertEquals("开始时间不得大于结束时间", latestToast());
        // With both dates on tomorrow, the end lies too far ahead and gets its own message.
        pickDay(flow, R.id.end_time_container, DateTime.now().plusDays(1));
        click(flow, R.id.btn_search);
        assertEquals("结束时间过大", latestToast());

        // Going back to the summary makes the staff entry reachable.
        click(flow, R.id.nav_back_button);
        click(flow, R.id.layout_cash_staff);
        waitUntil(() -> dialog() != null && dialog().isShowing());
        pick(1);
        waitUntil(() -> top(flow) instanceof CashFlowHistoryFragment);
        assertEquals("配送员收入明细", text(flow, R.id.nav_title));
        // The staff member picked as item 1 took one order worth 26.00.
        shows(flow, R.id.tv_income_total, "26.00元");
        shows(flow, R.id.income_orders_count, "1单");
    }
}
