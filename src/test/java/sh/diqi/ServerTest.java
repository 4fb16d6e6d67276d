package sh.diqi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.squareup.okhttp.OkHttpClient;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.network.CApi;
import sh.diqi.store.R;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.stub.StoreServer;

/**
 * Runs the app under Robolectric against the backend stand-in on a free local port; the settings
 * point CApi and the location stand-in at this machine. Each test starts signed out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "123456";

    protected static StoreServer server;

    @BeforeClass
    public static void startServer() {
        server = StoreServer.start(0);
        System.setProperty("store.api", "http://127.0.0.1:" + server.getPort());
        System.setProperty("store.location", "31.2;121.45");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signOut() {
        UserManager.logout(RuntimeEnvironment.getApplication());
    }

    /**
     * Answers still on their way would reach the next test (an overdue one signs it out), and
     * screens a test leaves open stay subscribed to the app-wide EventBus and would answer the
     * next test's events: let the answers in now, then let the screens go.
     */
    @After
    public void releaseSubscribers() throws ReflectiveOperationException {
        Field client = CApi.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        OkHttpClient http = (OkHttpClient) client.get(null);
        if (http != null) waitUntil(() -> http.getDispatcher().getRunningCallCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Signs in with the seeded account through the app's own login.
     */
    protected static void signIn() {
        signIn(MOBILE);
    }

    protected static void signIn(String mobile) {
        final boolean[] done = {false};
        new sh.diqi.core.presenter.impl.LoginPresenter(new sh.diqi.core.ui.view.ILoginView() {
            public void onLoginSuccess() {
                done[0] = true;
            }

            public void onLoginFail(String message) {
                throw new AssertionError(message);
            }

            public void showLoading(String message) {
            }

            public void hideLoading() {
            }

            public void onTokenOverdue() {
            }
        }).login(mobile, PASSWORD);
        waitUntil(() -> done[0]);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher, signed in as the given user. */
    protected static MainTabBarActivity launch(String mobile) {
        signIn(mobile);
        return start(MainTabBarActivity.class, new Intent());
    }

    /** The launcher, signed in as the given user, on its personal tab. */
    protected static MainTabBarActivity personalTab(String mobile) {
        MainTabBarActivity main = launch(mobile);
        click(main, R.id.frame_personal);
        return main;
    }

    /**
     * The class name of the next activity the given one started, waiting for it to come.
     */
    protected static Intent nextStarted(final Activity activity) {
        final Intent[] next = {null};
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The shown view whose text starts with the given one, or null. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().startsWith(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static TextView waitForText(Activity activity, String text) {
        TextView[] found = {null};
        waitUntil(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    public static ListView list(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof PullToRefreshBase ? (ListView) ((PullToRefreshBase) view).getRefreshableView() : (ListView) view;
    }

    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Row {@code index} of the list, past its headers, as its adapter builds it (with its click listeners). */
    public static View row(ListView list, int index) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    public static Object item(ListView list, int index) {
        return list.getAdapter().getItem(list.getHeaderViewsCount() + index);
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

    /** Starts the screen of the given type that was asked for next, as the system would; others started before it are passed over. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        while (!type.getName().equals(intent.getComponent().getClassName())) {
            intent = nextStarted(from);
        }
        return start(type, intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public interface Condition {
        boolean met();
    }

    /**
     * Runs the main looper until the condition holds: answers arrive on the main thread.
     */
    public static void waitUntil(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
