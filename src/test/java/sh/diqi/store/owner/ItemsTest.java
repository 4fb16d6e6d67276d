/*
 * Covers the owner's goods screen: moving items on and off the shelf, pinning, deleting,
 * searching, and adding an item with a picked photo and then editing its price. names reads CItem
 * names straight from the list adapter. shows polls until those names begin with the expected
 * ones. clickInRow finds a row by item name and clicks one of its buttons. The add test answers
 * the photo picker through the activity-result path and then reopens the screen to see what was
 * saved.
 */
package sh.diqi.store.owner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import sh.diqi.core.model.entity.delivery.CItem;
import sh.diqi.store.R;
import sh.diqi.store.activity.CShopItemsActivity;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.fragment.delivery.items.CShopItemsAddFragment;

public class ItemsTest extends OwnerTest {

    /** The names the list shows, in order. */
    private static String names(Activity items) {
        ListView list = list(items, R.id.list_container);
        StringBuilder b = new StringBuilder();
        // Before the first load the adapter may be null, so the loop is skipped and the result is
        // empty. Null entries are skipped as well.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null) b.append(((CItem) item).getName()).append(' ');
        }
        return b.toString().trim();
    }

    private static void shows(Activity items, String names) {
        try {
            // startsWith lets more items follow the named ones, so only the leading items and
            // their order are asserted; for example "乐事薯片" matches "乐事薯片 康师傅冰红茶".
            waitUntil(() -> names(items).startsWith(names));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + names + ", shown " + names(items));
        }
    }

    private static void clickInRow(Activity items, String name, int button) {
        ListView list = list(items, R.id.list_container);
        // The loop stops at the first row whose CItem carries the name, so with duplicate names
        // only the first row is clicked.
        for (int i = 0; i < rows(list); i++) {
            Object item = item(list, i);
            if (item != null && name.equals(((CItem) item).getName())) {
                row(list, i).findViewById(button).performClick();
                // Idling the main looper runs the work the click posted before the caller looks
                // for toasts or dialogs.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // When no row matches, the failure message is the item name.
        throw new AssertionError(name);
    }

    private static CShopItemsActivity openItems() {
        MainTabBarActivity main = personalTab(OWNER);
        click(main, R.id.goods_manage_container);
        return next(main, CShopItemsActivity.class);
    }

    @Test
    public void shelvesPinsSearchesAndDeletes() {
        CShopItemsActivity items = openItems();
        shows(items, "乐事薯片 康师傅冰红茶");
        // Toggling takes the item off this tab, leaving only the drink; tab1 then lists it
        // together with the item already there.
        clickInRow(items, "乐事薯片", R.id.tv_toggle);
        toast("操作成功");
        shows(items, "康师傅冰红茶");
        click(items, R.id.tab1);
        shows(items, "乐事薯片 德芙巧克力");
        clickInRow(items, "德芙巧克力", R.id.tv_top);
        toast("置顶成功");
        // Pinning moves the item to the head of the list.
        shows(items, "德芙巧克力 乐事薯片");
        clickInRow(items, "德芙巧克力", R.id.tv_delete);
        press(DialogAction.POSITIVE);
        toast("删除成功");
        shows(items, "乐事薯片");
        // The first tab now shows only the remaining item.
        click(items, R.id.tab);
        shows(items, "百岁山矿泉水");

        // The search field is taken as the first child of the search bar.
        EditText search = (EditText) ((ViewGroup) items.findViewById(R.id.search_bar)).getChildAt(0);
        search.performClick();
        search.setText("山");
        ListView found = (ListView) items.findViewById(R.id.search_list);
        // Typing "山" matches a single item. Its button reads "上架" because it is off the shelf.
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("百岁山矿泉水", text(row(found, 0), R.id.name));
        assertEquals("上架", text(row(found, 0), R.id.tv_toggle));
        row(found, 0).findViewById(R.id.tv_toggle).performClick();
        toast("操作成功");
        // After the toggle, the same row offers "下架" instead.
        assertEquals("下架", text(row(found, 0), R.id.tv_toggle));
    }

    @Test
    public void addsAnItemWithAnUploadedPhotoAndEditsIt() throws IOException {
        CShopItemsActivity items = openItems();
        click(items, R.id.nav_right_text_button);
        // The nav button opens a dialog whose custom view holds the add choice, and that choice
        // swaps in the add fragment.
        dialog().getCustomView().findViewById(R.id.dialog_add).performClick();
        assertTrue(top(items) instanceof CShopItemsAddFragment);
        type(items, R.id.edit_title, "旺仔牛奶");
        type(items, R.id.edit_price, "4.5");
        type(items, R.id.edit_discount, "4");
        type(items, R.id.edit_stock, "24");
        type(items, R.id.edit_limit_number, "0");
        type(items, R.id.edit_brand, "旺旺");
        type(items, R.id.edit_spec, "245ml");
        type(items, R.id.edit_shelf, "12个月");
        click(items, R.id.edit_category);
        waitUntil(() -> dialog() != null && dialog().getListView() != null && dialog().isShowing());
        // Item 1 of the category dialog is the drink category, which the field then shows.
        pick(1);
        assertEquals("饮料", text(items, R.id.edit_category));

        RecyclerView photos = (RecyclerView) items.findViewById(R.id.photo);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the first photo slot starts an activity for a result; its intent is kept so that
        // exact request can be answered.
        Intent picker = shadowOf(items).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "milk.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The file starts with the JPEG start-of-image bytes 0xFF 0xD8, and the remaining
            // bytes are filler.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The picker's answer carries the file path in the "select_result" string list.
        shadowOf(items).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // A lone "." is not a valid price, so creation is refused with a prompt.
        type(items, R.id.edit_price, ".");
        click(items, R.id.tv_submit);
        toast("请填写有效价格");
        type(items, R.id.edit_price, "4.5");
        click(items, R.id.tv_submit);
        toast("创建成功");
        // Entering the screen again shows what the server now holds.
        CShopItemsActivity again = start(CShopItemsActivity.class, new Intent());
        // names trims its trailing space, so "旺仔牛奶 " matches only when at least one more item
        // follows the new one.
        shows(again, "旺仔牛奶 ");
        clickInRow(again, "旺仔牛奶", R.id.tv_edit);
        // The saved price comes back with two decimals, so 4.5 shows as "4.50".
        assertEquals("4.50", text(again, R.id.edit_price));
        assertEquals("", text(again, R.id.edit_detail));
        type(again, R.id.edit_price, "5");
        click(again, R.id.tv_submit);
        toast("修改成功");
        // A third fresh screen proves the edit was stored, with 5 shown as "5.00".
        CShopItemsActivity third = start(CShopItemsActivity.class, new Intent());
        shows(third, "旺仔牛奶 ");
        clickInRow(third, "旺仔牛奶", R.id.tv_edit);
        assertEquals("5.00", text(third, R.id.edit_price));
    }
}
