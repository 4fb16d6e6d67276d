package sh.diqi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import com.squareup.okhttp.OkHttpClient;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.network.CApi;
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

    /** Starts the screen of the given type that was asked for next, as the system would; others started before it are passed over. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        while (!type.getName().equals(intent.getComponent().getClassName())) {
            intent = nextStarted(from);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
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
