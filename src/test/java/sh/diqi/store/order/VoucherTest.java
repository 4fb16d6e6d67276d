/*
 * Opens the coupon screen through a scheme link, as a tapped banner would, then checks which
 * coupons the list shows. It also checks that tapping a coupon opens a dialog stating where the
 * coupon can be used.
 */
package sh.diqi.store.order;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import sh.diqi.store.R;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.activity.VoucherActivity;
import sh.diqi.store.util.SchemeUtil;

public class VoucherTest extends OrderFlowTest {

    @Test
    public void aCouponsLinkListsTheUsableCoupons() {
        MainTabBarActivity main = launch(MOBILE);
        // handleItemClick reads the link list under the "schemes" key; a single coupons link is
        // enough to start VoucherActivity.
        SchemeUtil.handleItemClick(Collections.singletonMap("schemes", Collections.singletonList("fadaojia://store/coupons")), main);
        VoucherActivity vouchers = next(main, VoucherActivity.class);
        View root = vouchers.getWindow().getDecorView();
        // Rows appear only after the load ends, so one coupon's text is awaited before any find
        // runs.
        waitForText(vouchers, "饮料专享");
        View row = (View) find(root, "券号：SNCP1").getParent();
        // Only the prefix is checked, so the test doesn't hang on one exact date.
        assertTrue(text(row, R.id.voucher_validity).startsWith("有效期：20"));
        assertNull(find(root, "满500减20"));

        // The text view sits three levels below the ListView. getChildAt counts only visible rows,
        // so the adapter position is offset by the first visible one.
        ListView list = (ListView) find(root, "满200减10").getParent().getParent().getParent();
        int position = list.getPositionForView(find(root, "满200减10"));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        assertEquals("全场通用", dialog().getContentView().getText().toString());
    }
}
