package sh.diqi.core.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

/**
 * On MIUI the status bar is made translucent and a view of its height, in the page's colour, is
 * put above the content; other systems are left as they are.
 */
public class MiuiStatusBarUtil {
    private static final String TAG_STATUS_BG = "miui_status_bg";
    private static Boolean miui;

    public static boolean isMiUI() {
        if (miui == null) {
            String name = null;
            try {
                Class<?> properties = Class.forName("android.os.SystemProperties");
                Method get = properties.getMethod("get", String.class);
                name = (String) get.invoke(null, "ro.miui.ui.version.name");
            } catch (Exception e) {
                e.printStackTrace();
            }
            miui = name != null && name.length() > 0;
        }
        return miui;
    }

    /**
     * Puts a status bar background of the given colour above content, which must sit in a
     * LinearLayout or have a parent that can take a top padding.
     */
    public static void addStatusBgView(Activity activity, View content, int color) {
        if (!isMiUI() || content == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        View statusBg = new View(activity);
        statusBg.setTag(TAG_STATUS_BG);
        statusBg.setBackgroundColor(color);
        ViewGroup parent = (ViewGroup) content;
        parent.addView(statusBg, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public static void setStatusBgViewBgColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        View statusBg = activity.getWindow().getDecorView().findViewWithTag(TAG_STATUS_BG);
        if (statusBg != null) {
            statusBg.setBackgroundColor(color);
        }
    }
}
