package sh.diqi.store.owner;

import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

import sh.diqi.store.R;
import sh.diqi.store.activity.MainTabBarActivity;

public class PersonalTabTest extends OwnerTest {

    @Test
    public void theOwnerSeesCustomerOrderBadges() {
        MainTabBarActivity main = personalTab(OWNER);
        waitUntil(() -> "2".equals(((TextView) main.findViewById(R.id.c_badge1)).getText().toString()));
        assertEquals("1", ((TextView) main.findViewById(R.id.c_badge2)).getText().toString());
        assertEquals(OWNER, ((TextView) main.findViewById(R.id.personal_name)).getText().toString());
    }

    @Test
    public void withoutAShopTheEntriesSaySo() {
        MainTabBarActivity main = personalTab(MOBILE);
        waitUntil(() -> "1".equals(((TextView) main.findViewById(R.id.badge1)).getText().toString()));
        for (int entry : new int[]{R.id.goods_manage_container, R.id.category_manage_container,
                R.id.staff_manage_container, R.id.cashflow_manage_container}) {
            click(main, entry);
            assertEquals("请先至商铺管理开启店铺", latestToast());
        }
    }
}
