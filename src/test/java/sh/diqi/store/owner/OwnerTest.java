package sh.diqi.store.owner;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.junit.BeforeClass;

import static org.robolectric.Shadows.shadowOf;

import sh.diqi.ServerTest;
import sh.diqi.store.R;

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

    /** The fragment on top of the activity's stack, once pending transactions have run. */
    protected static Fragment top(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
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
}
