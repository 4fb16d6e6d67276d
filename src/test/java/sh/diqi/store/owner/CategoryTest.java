/*
 * Walks the owner's category screen through add, rename, reorder and delete. Results are read from
 * CShopCategoryFragment's static category list rather than from the views. Each step fills or
 * confirms a dialog, waits for its toast, and then waits for the expected name order.
 */
package sh.diqi.store.owner;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;

import sh.diqi.core.model.entity.market.Category;
import sh.diqi.store.R;
import sh.diqi.store.activity.CShopCategoryActivity;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.fragment.delivery.category.CShopCategoryFragment;
import sh.diqi.store.viewholder.delivery.CategoryAdapter;

public class CategoryTest extends OwnerTest {

    private static String names() {
        // Names are joined with spaces in list order, and the trailing space is trimmed; an empty
        // list gives an empty string.
        StringBuilder b = new StringBuilder();
        for (Category c : CShopCategoryFragment.mCategories) b.append(c.getName()).append(' ');
        return b.toString().trim();
    }

    private static void shows(String names) {
        try {
            // The list changes only after the server answers, so it is polled; on timeout the
            // error shows both orders.
            waitUntil(() -> names.equals(names()));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + names + ", shown " + names());
        }
    }

    private static void rowButton(CShopCategoryActivity shop, int position, int button) {
        RecyclerView list = (RecyclerView) shop.findViewById(R.id.category_recycle);
        // findViewHolderForAdapterPosition gives a holder only for rows already laid out, so the
        // position must be on screen.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
    }

    @Test
    public void createsRenamesSortsAndDeletes() {
        MainTabBarActivity main = personalTab(OWNER);
        click(main, R.id.category_manage_container);
        CShopCategoryActivity shop = next(main, CShopCategoryActivity.class);
        shows("零食 饮料");
        click(shop, R.id.category_add);
        dialog().getInputEditText().setText("日用品");
        press(DialogAction.POSITIVE);
        toast("新增成功");
        shows("零食 饮料 日用品");
        rowButton(shop, 2, R.id.category_update);
        dialog().getInputEditText().setText("日用百货");
        press(DialogAction.POSITIVE);
        toast("修改成功");
        shows("零食 饮料 日用百货");

        CheckBox sort = (CheckBox) shop.findViewById(R.id.nav_right_button);
        // The nav CheckBox turns sort mode on. The second click ends it and sends the new order.
        sort.performClick();
        // onItemMove is called directly in place of drags. Moving 2 to 1 and then 1 to 0 turns "零食
        // 饮料 日用百货" into "日用百货 零食 饮料".
        RecyclerView list = (RecyclerView) shop.findViewById(R.id.category_recycle);
        ((CategoryAdapter) list.getAdapter()).onItemMove(2, 1);
        ((CategoryAdapter) list.getAdapter()).onItemMove(1, 0);
        sort.performClick();
        toast("排序成功");
        shows("日用百货 零食 饮料");

        // Row 1 is now a category that still has goods, so deleting it is refused. Row 0 is the
        // new empty one, and it can be deleted.
        rowButton(shop, 1, R.id.category_delete);
        toast("该分类下还有商品，不能删除");
        rowButton(shop, 0, R.id.category_delete);
        toast("删除成功");
        shows("零食 饮料");
    }
}
