/*
 * Runs the owner's staff screen: promotion and demotion, disabling, adding with mobile validation,
 * and editing the name and the password. staffRow searches the list of the fragment on top for a
 * Staff with the given name and polls, since the list reloads after each change. Rows are looked
 * up again after each action instead of reusing an earlier view.
 */
package sh.diqi.store.owner;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import sh.diqi.core.model.entity.delivery.Staff;
import sh.diqi.store.R;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.activity.StaffManageActivity;
import sh.diqi.store.fragment.BaseListFragment;
import sh.diqi.store.fragment.delivery.staff.StaffDetailFragment;

public class StaffTest extends OwnerTest {

    /** The row of the named staff member, once the list shows it. */
    private static View staffRow(StaffManageActivity staff, String name) {
        // A one-element array lets the lambda store the match, because locals captured by a lambda
        // must be effectively final.
        View[] found = {null};
        waitUntil(() -> {
            ListView list = ((BaseListFragment) top(staff)).mListContent;
            // The list can be null while the fragment is being built. If a name repeats, the last
            // matching row wins.
            for (int i = 0; list != null && i < rows(list); i++) {
                Object item = item(list, i);
                if (item instanceof Staff && name.equals(((Staff) item).getName())) found[0] = row(list, i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void addsEditsPromotesAndDisablesStaff() {
        MainTabBarActivity main = personalTab(OWNER);
        click(main, R.id.staff_manage_container);
        StaffManageActivity staff = next(main, StaffManageActivity.class);
        View zhang = staffRow(staff, "张三");
        // The transfer label offers the opposite role: 张三 can be promoted and 李四 demoted.
        assertEquals("升为店长", text(zhang, R.id.staff_transfer));
        assertEquals("降为配送员", text(staffRow(staff, "李四"), R.id.staff_transfer));
        assertFalse(((SwitchCompat) staffRow(staff, "王五").findViewById(R.id.staff_switch)).isChecked());

        zhang.findViewById(R.id.staff_transfer).performClick();
        toast("操作成功");
        assertEquals("降为配送员", text(staffRow(staff, "张三"), R.id.staff_transfer));
        ((SwitchCompat) staffRow(staff, "张三").findViewById(R.id.staff_switch)).setChecked(false);
        // Turning the switch off asks for confirmation. The wait then re-reads the row until its
        // switch shows off.
        press(DialogAction.POSITIVE);
        waitUntil(() -> !((SwitchCompat) staffRow(staff, "张三").findViewById(R.id.staff_switch)).isChecked());

        click(staff, R.id.staff_add);
        type(staff, R.id.edit_account, "赵六");
        type(staff, R.id.edit_mobile, "1391111");
        type(staff, R.id.edit_password, "abc123");
        click(staff, R.id.tv_submit);
        // A seven-digit mobile is refused with a toast before any add.
        assertEquals("请填写正确的手机号", latestToast());
        type(staff, R.id.edit_mobile, "13911110004");
        click(staff, R.id.tv_submit);
        toast("添加成功");
        // The list shows the mobile split 3-4-4.
        assertEquals("139-1111-0004", text(staffRow(staff, "赵六"), R.id.tv_mobile));
        // After the new row appears, the test waits 300 ms so a further reload can finish before
        // counting; the three earlier staff plus the new one make four.
        long settled = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > settled);
        ListView list = ((BaseListFragment) top(staff)).mListContent;
        assertEquals(4, rows(list));

        staffRow(staff, "赵六").findViewById(R.id.update_info).performClick();
        // The info and password buttons both open StaffDetailFragment, filled from the chosen row.
        waitUntil(() -> top(staff) instanceof StaffDetailFragment);
        assertEquals("赵六", text(staff, R.id.edit_account));
        type(staff, R.id.edit_account, "赵小六");
        click(staff, R.id.tv_submit);
        toast("更新成功");
        staffRow(staff, "赵小六").findViewById(R.id.update_psw).performClick();
        waitUntil(() -> top(staff) instanceof StaffDetailFragment);
        type(staff, R.id.edit_password, "654321");
        click(staff, R.id.tv_submit);
        toast("修改成功");
    }
}
