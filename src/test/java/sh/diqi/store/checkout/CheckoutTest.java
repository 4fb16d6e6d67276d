/*
 * Covers the checkout path. The first test lists, adds, validates, edits, makes default and
 * deletes delivery addresses. The second works out order totals from shop totals and checked
 * coupons, with no screen involved. The third walks a fixed order from confirmation, through
 * coupon, payment way, delivery time and address, to the payment screen, then checks that screen's
 * back handling. The static helpers are shared by all three. start() shows the window before
 * starting, order() is the fixed order, and confirmPicker() and popup() accept the first entry of
 * a popup picker.
 */
package sh.diqi.store.checkout;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import sh.diqi.ServerTest;
import sh.diqi.core.model.entity.address.Address;
import sh.diqi.core.model.entity.order.Order;
import sh.diqi.store.R;
import sh.diqi.store.activity.AddressActivity;
import sh.diqi.store.activity.ItemListActivity;
import sh.diqi.store.activity.OrdersActivity;
import sh.diqi.store.activity.PaymentActivity;
import sh.diqi.store.fragment.payment.PaymentFragment;

public class CheckoutTest extends ServerTest {

    /** One shop, two lines of the seeded items, paid on delivery unless changed, coupon cp1 (10 yuan) usable. */
    static Order order() {
        // Shop s1 holds two of i1 and ten of i5 for 34.6 in all. It has cash on delivery checked
        // and coupon cp1 (value 10) enabled but unchecked, so the screen starts at ￥34.60 and
        // drops to ￥24.60 once cp1 is picked.
        return Order.parse((Map) JSON.parseObject("{objectId:'pre1',summary:{count:12,fees:0,result:34.6},shops:[{"
                + "objectId:'s1',name:'鲜丰便利供应站',count:12,result:34.6,promotions:[],items:["
                + "{objectId:'i1',name:'奥利奥原味夹心饼干',count:2,images:[]},{objectId:'i5',name:'可口可乐',count:10,images:[]}],"
                + "payments:[{key:'cod',name:'货到付款',enabled:true,check:true},{key:'alipay',name:'支付宝',enabled:true}],"
                + "coupons:[{objectId:'cp1',title:'满200减10',value:10,enabled:true}]}]}"));
    }

    /** The window is shown before the screens start, as on a device, so no early answer finds them unseen. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Lifecycle runs create, visible, start, postCreate, resume, in that order.
        return Robolectric.buildActivity(type, intent).create().visible().start().postCreate(null).resume().get();
    }

    /** Waits for the picker and confirms what it shows first. */
    static void confirmPicker() {
        // The picker shows asynchronously; once it is showing, its "确定" view is clicked and the
        // first entry is taken.
        waitUntil(() -> popup() != null && popup().isShowing());
        find(popup().getContentView(), "确定").performClick();
    }

    static android.widget.PopupWindow popup() {
        // Latest popup window the application opened, or null before any.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void addressesAreListedAddedCheckedMadeDefaultAndDeleted() {
        signIn();
        AddressActivity activity = start(AddressActivity.class, new Intent());
        ListView list = list(activity, R.id.list_container);
        // The signed-in account starts with one address.
        waitUntil(() -> rows(list) == 1);

        // submit opens the new-address form; the nav right button then saves it.
        click(activity, R.id.submit);
        click(activity, R.id.nav_right_text_button);
        // Each save click reports the first field still wrong, checked in order: name, mobile,
        // building, detail.
        assertEquals("请填写收货人名称", latestToast());
        type(activity, R.id.name, "李雷");
        // Ten digits are rejected; the eleven-digit number below passes.
        type(activity, R.id.mobile, "1390000111");
        click(activity, R.id.nav_right_text_button);
        assertEquals("请输入正确的手机号码", latestToast());
        type(activity, R.id.mobile, "13900001111");
        click(activity, R.id.nav_right_text_button);
        assertEquals("请选择宿舍", latestToast());
        click(activity, R.id.building);
        confirmPicker();
        // The first entry the picker offers.
        assertEquals("徐汇线 漕溪北路", text(activity, R.id.building));
        click(activity, R.id.nav_right_text_button);
        assertEquals("请填写详细地址", latestToast());
        type(activity, R.id.address, "6号门面");
        click(activity, R.id.nav_right_text_button);

        // After saving, the list is found again on every poll because the old view does not hold
        // the new row; the new address is row 1.
        waitUntil(() -> activity.findViewById(R.id.list_container) != null && rows(list(activity, R.id.list_container)) == 2);
        ListView back = list(activity, R.id.list_container);
        // The mobile is shown masked: 13900001111 becomes 139****1111.
        assertEquals("139****1111", ((Address) item(back, 1)).getMobile());
        // Making row 1 the default clears the flag on row 0.
        row(back, 1).findViewById(R.id.selected).performClick();
        waitUntil(() -> ((Address) item(back, 1)).isDefaultAddress());
        assertFalse(((Address) item(back, 0)).isDefaultAddress());

        // Edit reopens the form filled with the saved detail.
        row(back, 1).findViewById(R.id.edit).performClick();
        waitUntil(() -> activity.findViewById(R.id.nav_right_text_button) != null);
        assertEquals("6号门面", text(activity, R.id.address));
        type(activity, R.id.address, "8号门面");
        click(activity, R.id.nav_right_text_button);
        // getResult joins building and detail with a space.
        waitUntil(() -> activity.findViewById(R.id.list_container) != null
                && rows(list(activity, R.id.list_container)) == 2
                && "徐汇线 漕溪北路 8号门面".equals(((Address) item(list(activity, R.id.list_container), 1)).getResult()));
        ListView edited = list(activity, R.id.list_container);
        // Deleting the seeded address, once confirmed, leaves only the one added here.
        row(edited, 0).findViewById(R.id.delete).performClick();
        press(DialogAction.POSITIVE);
        // Unlike after a save, the same list view gets the deletion.
        waitUntil(() -> rows(edited) == 1);
        assertEquals("李雷", ((Address) item(edited, 0)).getName());
    }

    @Test
    public void orderTotalsTakeOffOneCheckedCouponPerShop() {
        // Shop 1 has a total of 30 and two checked coupons of 5 and 3. Shop 2 has a total of 20, a
        // disabled coupon of 4 and a checked coupon of 2.
        Order order = Order.parse((Map) JSON.parseObject("{summary:{result:50},shops:["
                + "{result:30,promotions:[],items:[],payments:[{name:'支付宝',enabled:true,check:true}],coupons:[{value:5,enabled:true,checked:true},{value:3,enabled:true,checked:true}]},"
                + "{result:20,promotions:[],items:[],payments:[{name:'货到付款',enabled:true,check:true}],coupons:[{value:4,enabled:false},{value:2,enabled:true,checked:true}]}]}"));
        // Only one coupon counts per shop: 30 − 5 = 25.
        assertEquals(25.0, order.getShopList().get(0).getOrderResult(), 0.001);
        // 20 − 2 = 18; the disabled 4 is ignored.
        assertEquals(18.0, order.getShopList().get(1).getOrderResult(), 0.001);
        // Order total is the sum of shop totals: 25 + 18 = 43.
        assertEquals(43.0, order.getOrderResult(), 0.001);
        // Shop 1 has 2 enabled coupons and shop 2 has 1; the order's count of 3 minus 1 leaves 2.
        assertEquals(2, order.getEnabledCouponCount() - order.getShopList().get(1).getEnabledCouponCount());
        // 3 characters + 1 separator + 4 characters = 8.
        assertEquals(8, order.getPayment().length()); // 支付宝+货到付款, in either order
    }

    @Test
    public void checkoutTakesCouponPaymentTimeAndAddressThenSubmitsTheBill() {
        signIn();
        // STATUS_CONFIRM with the fixed order opens the confirmation page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersActivity.class)
                .putExtra(OrdersActivity.ARG_STATUS, OrdersActivity.STATUS_CONFIRM).putExtra(OrdersActivity.ARG_ORDER, order());
        OrdersActivity activity = start(OrdersActivity.class, intent);
        // Totals are shown with two decimals after ￥.
        assertEquals("￥34.60", text(activity, R.id.cart_bar_total_price));
        assertEquals("货到付款", text(activity, R.id.payment));

        click(activity, R.id.coupon_layout);
        ((ListView) row(list(activity, R.id.list), 0).findViewById(R.id.list)).performItemClick(null, 0, 0);
        activity.onBackPressed();
        // Back on the order, the total updates later: 34.60 − 10 = 24.60.
        waitUntil(() -> "￥24.60".equals(text(activity, R.id.cart_bar_total_price)));

        click(activity, R.id.payment_layout);
        ((ListView) row(list(activity, R.id.list), 0).findViewById(R.id.list)).performItemClick(null, 1, 1);
        waitUntil(() -> activity.findViewById(R.id.payment) != null && "支付宝".equals(text(activity, R.id.payment)));

        click(activity, R.id.submit);
        // With no delivery time chosen, only the toast's prefix is fixed.
        assertTrue(latestToast().startsWith("请选择商家"));
        ListView list = list(activity, R.id.list);
        row(list, 0).findViewById(R.id.duration).performClick();
        confirmPicker();
        // The first time slot offered by the picker.
        assertTrue(text(row(list, 0), R.id.duration).endsWith("09:00-12:00"));
        row(list, 0).findViewById(R.id.item_list).performClick();
        Intent lines = nextStarted(activity);
        assertEquals(ItemListActivity.class.getName(), lines.getComponent().getClassName());
        // arg_list carries the two lines, i1 and i5.
        assertEquals(2, ((List) lines.getSerializableExtra("arg_list")).size());
        click(activity, R.id.submit);
        // With the time set, the missing address is the next complaint.
        assertEquals("请添加收货地址", latestToast());

        click(activity, R.id.address_layout);
        // The address screen is started for a result. Taking it from the plain list too makes the
        // later nextStarted return the payment screen.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity(); // the same start, kept in the plain list too
        AddressActivity addresses = start(AddressActivity.class, pick);
        ListView choices = list(addresses, R.id.list_container);
        waitUntil(() -> rows(choices) == 1);
        // The position is offset by the header count so the first address row is picked.
        choices.performItemClick(null, choices.getHeaderViewsCount(), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
        // The picked address is handed back by hand.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        // Resuming the first fragment makes it show the handed-back address.
        activity.getSupportFragmentManager().getFragments().get(0).onResume();
        assertEquals("徐汇线 漕溪北路 88号小王便利店", text(activity, R.id.address));

        click(activity, R.id.submit);
        Intent bill = nextStarted(activity);
        assertEquals(PaymentActivity.class.getName(), bill.getComponent().getClassName());
        // The bill carries 24.6, the total after the coupon.
        assertEquals(24.6, bill.getDoubleExtra(PaymentFragment.ARG_BILLING_RESULT, 0), 0.001);
        assertTrue(activity.isFinishing());

        PaymentActivity payment = start(PaymentActivity.class, bill);
        assertEquals("￥24.60", text(payment, R.id.result));
        // Before any payment attempt, back neither leaves nor asks.
        payment.onBackPressed();
        assertFalse(payment.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // Choosing the first payment way does not complete here and ends in "支付未完成".
        list(payment, R.id.list).performItemClick(null, 0, 0);
        waitUntil(() -> "支付未完成".equals(latestToast()));
        // Moving the looper 5 seconds on lets delayed work from the failure run; after that, back
        // asks with a dialog.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        payment.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());

        // A payment screen recreated before its banner slides out: the old screen's slide-out finds it detached.
        Robolectric.buildActivity(PaymentActivity.class, bill).setup().recreate();
        // The test passes if running the old screen's delayed work throws nothing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
    }
}
