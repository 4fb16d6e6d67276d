package sh.diqi.store.owner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import sh.diqi.store.R;
import sh.diqi.store.activity.*;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExploreShots extends OwnerTest {

    static void shot(Activity activity, String name) {
        try {
            waitUntil(() -> true);
            for (int i = 0; i < 30; i++) { waitUntil(() -> true); Thread.sleep(20); }
            View root = activity.getWindow().getDecorView();
            int w = activity.getResources().getDisplayMetrics().widthPixels, h = activity.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            File f = new File("target/screenshots/" + name + ".png");
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
            System.out.println("SHOT " + name + " " + texts(root));
        } catch (Throwable e) { e.printStackTrace(); }
    }

    interface Step { void run() throws Exception; }
    static void step(String name, Step s) {
        try { s.run(); } catch (Throwable e) { System.out.println("STEP FAIL " + name); e.printStackTrace(System.out); }
    }

    @Test
    public void explore() {
        MainTabBarActivity main = personalTab(OWNER);
        shot(main, "p-personal");
        int[] ids = {R.id.shop_manage_container, R.id.goods_manage_container, R.id.category_manage_container, R.id.staff_manage_container, R.id.cashflow_manage_container, R.id.c_orders_container};
        Class[] types = {CShopActivity.class, CShopItemsActivity.class, CShopCategoryActivity.class, StaffManageActivity.class, CashFlowActivity.class, COrdersActivity.class};
        for (int i = 0; i < ids.length; i++) {
            final int k = i;
            step(types[k].getSimpleName(), () -> {
                click(main, ids[k]);
                Activity a = open(main, types[k]);
                shot(a, "p-" + types[k].getSimpleName());
                int[] more = {R.id.shop_base_info, R.id.nav_right_text_button, R.id.category_add, R.id.staff_add, R.id.layout_cash_history, R.id.nav_right_image_button};
                if (k == 0) { a.onBackPressed(); click(a, R.id.shop_delivery_info); shot(a, "p-delivery"); a.onBackPressed(); }
                if (k == 1) { click(a, R.id.nav_right_text_button); dialog().getCustomView().findViewById(R.id.dialog_add).performClick(); shot(a, "p-itemadd"); return; }
                if (k == 5) { ListView l = COrdersTest.orders(a, R.id.list_container, 5); COrdersTest.order(l, 0).findViewById(R.id.item_list).performClick(); shot(open(a, ItemListActivity.class), "p-itemlist"); return; }
                click(a, more[k]);
                shot(a, "p-" + types[k].getSimpleName() + "-2");
            });
        }
    }
}
