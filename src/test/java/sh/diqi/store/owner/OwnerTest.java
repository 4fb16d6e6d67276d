package sh.diqi.store.owner;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import sh.diqi.ServerTest;
import sh.diqi.store.R;
import sh.diqi.store.activity.MainTabBarActivity;

/**
 * The shop owner's side: signs in the seeded owner (13900000000, bound to a shop the stand-in keeps)
 * and opens the personal tab from the launcher. Qiniu uploads go to the stand-in (store.upload).
 */
public abstract class OwnerTest extends ServerTest {
    public static final String OWNER = "13900000000";

    @BeforeClass
    public static void pointUploadsHere() {
        System.setProperty("store.upload", "http://127.0.0.1:" + server.getPort() + "/qiniu/");
    }

    /** The launcher, signed in as the given user, on its personal tab. */
    protected static MainTabBarActivity personalTab(String mobile) {
        signIn(mobile);
        MainTabBarActivity main = Robolectric.buildActivity(MainTabBarActivity.class).setup().get();
        click(main, R.id.frame_personal);
        return main;
    }

    /** The fragment on top of the activity's stack, once pending transactions have run. */
    protected static Fragment top(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Row {@code position} of the list, as its adapter builds it (with its click listeners). */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The latest MaterialDialog shown (loading indicators aside). */
    protected static MaterialDialog dialog() {
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof MaterialDialog) return (MaterialDialog) shown.get(i);
        }
        return null;
    }

    /** Presses the latest dialog's button. */
    protected static void press(DialogAction which) {
        dialog().getActionButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks item {@code position} of the latest list dialog. */
    protected static void pick(int position) {
        ListView list = dialog().getListView();
        list.performItemClick(row(list, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a toast with the text shows. */
    protected static void toast(String text) {
        try {
            waitUntil(() -> text.equals(latestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + ", the last was " + latestToast());
        }
    }

    /** The texts of all TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
