/*
 * Covers shop management from the personal tab. A user without a shop fills in the base info,
 * picks a place on the map and creates a shop, which binds the user to it. The owner closes the
 * shop, renames it and changes the delivery fee, which takes in the unsaved-changes dialog and fee
 * validation. top shows which fragment CShopActivity holds after each step.
 */
package sh.diqi.store.owner;

import android.support.v7.widget.SwitchCompat;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import sh.diqi.core.manager.UserManager;
import sh.diqi.store.R;
import sh.diqi.store.activity.CShopActivity;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.fragment.delivery.shop.CShopBaseInfoFragment;
import sh.diqi.store.fragment.delivery.shop.CShopDeliveryFragment;
import sh.diqi.store.fragment.delivery.shop.CShopFragment;
import sh.diqi.store.fragment.delivery.shop.MapFragment;

public class ShopTest extends OwnerTest {

    @Test
    public void openingAShopPicksItsPlaceAndBindsTheUser() {
        MainTabBarActivity main = personalTab(MOBILE);
        click(main, R.id.shop_manage_container);
        CShopActivity shop = next(main, CShopActivity.class);
        click(shop, R.id.shop_base_info);
        assertTrue(top(shop) instanceof CShopBaseInfoFragment);
        type(shop, R.id.et_shop_contact, "13912345678");
        type(shop, R.id.et_location_detail, "漕溪北路88号");
        type(shop, R.id.tv_bulletin, "满20元起送");
        type(shop, R.id.et_desc, "学生宿舍楼下的小店");
        // The location field opens the map. Going back asks whether to keep the place, and
        // confirming returns with the address filled in.
        click(shop, R.id.tv_shop_location);
        assertTrue(top(shop) instanceof MapFragment);
        click(shop, R.id.nav_back_button);
        press(DialogAction.POSITIVE);
        waitUntil(() -> top(shop) instanceof CShopBaseInfoFragment);
        assertEquals("上海市上海市黄浦区", text(shop, R.id.tv_shop_location));
        click(shop, R.id.submit);
        toast("创建成功");
        // After creation, UserManager reports a bound shop, and the shop page enables the status
        // switch.
        assertTrue(UserManager.instance().isBindShop());
        assertTrue(top(shop) instanceof CShopFragment);
        assertTrue(((SwitchCompat) shop.findViewById(R.id.shop_status_info)).isEnabled());
    }

    @Test
    public void theOwnerEditsClosesAndSetsDelivery() {
        MainTabBarActivity main = personalTab(OWNER);
        click(main, R.id.shop_manage_container);
        CShopActivity shop = next(main, CShopActivity.class);
        SwitchCompat status = (SwitchCompat) shop.findViewById(R.id.shop_status_info);
        assertTrue(status.isChecked());
        // setChecked fires the switch listener as a tap would, which closes the shop.
        status.setChecked(false);
        toast("店铺已关闭");
        click(shop, R.id.shop_base_info);
        assertEquals("李记便利店", text(shop, R.id.et_shop_name));
        type(shop, R.id.et_shop_name, "李记小超市");
        click(shop, R.id.submit);
        toast("更新成功");
        click(shop, R.id.shop_delivery_info);
        assertEquals("2.00", text(shop, R.id.edit_fees));
        // A lone "." makes the form changed but invalid. Leaving then shows a dialog, and NEGATIVE
        // stays on the delivery page.
        type(shop, R.id.edit_fees, ".");
        click(shop, R.id.nav_back_button);
        assertTrue(dialog().isShowing());
        press(DialogAction.NEGATIVE);
        assertTrue(top(shop) instanceof CShopDeliveryFragment);
        click(shop, R.id.submit);
        // Submitting "." is refused with a prompt to enter the fee.
        toast("请输入运费");
        type(shop, R.id.edit_fees, "3");
        click(shop, R.id.submit);
        waitUntil(() -> top(shop) instanceof CShopFragment);
        click(shop, R.id.shop_delivery_info);
        // The saved fee of 3 reads back as "3.00".
        assertEquals("3.00", text(shop, R.id.edit_fees));
    }
}
