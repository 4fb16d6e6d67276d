/*
 * Checks the personal tab for the owner, whose customer-order badges read 2 and 1 and whose name
 * line shows the mobile. It also checks a user without a shop, for whom each of the four
 * shop-management entries only shows a toast asking them to open a shop first.
 */
package sh.diqi.store.owner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

import sh.diqi.store.R;
import sh.diqi.store.activity.MainTabBarActivity;

public class PersonalTabTest extends OwnerTest {

    @Test
    public void theOwnerSeesCustomerOrderBadges() {
        MainTabBarActivity main = personalTab(OWNER);
        // The badges fill in after loading, so the first is polled, and the second is then read
        // directly.
        waitUntil(() -> "2".equals(text(main, R.id.c_badge1)));
        assertEquals("1", text(main, R.id.c_badge2));
        assertEquals(OWNER, text(main, R.id.personal_name));
    }

    @Test
    public void withoutAShopTheEntriesSaySo() {
        MainTabBarActivity main = personalTab(MOBILE);
        waitUntil(() -> "1".equals(text(main, R.id.badge1)));
        // Each entry must give the same toast, which is read right after its click.
        for (int entry : new int[]{R.id.goods_manage_container, R.id.category_manage_container,
                R.id.staff_manage_container, R.id.cashflow_manage_container}) {
            click(main, entry);
            assertEquals("请先至商铺管理开启店铺", latestToast());
        }
    }
}
