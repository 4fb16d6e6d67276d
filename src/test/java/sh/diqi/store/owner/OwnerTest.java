package sh.diqi.store.owner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import sh.diqi.ServerTest;
import sh.diqi.core.presenter.impl.LoginPresenter;
import sh.diqi.core.ui.view.ILoginView;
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

    protected static void signInAs(String mobile) {
        final boolean[] done = {false};
        new LoginPresenter(new ILoginView() {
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

    /** The launcher, signed in as the given user, on its personal tab. */
    protected static MainTabBarActivity personalTab(String mobile) {
        signInAs(mobile);
        MainTabBarActivity main = Robolectric.buildActivity(MainTabBarActivity.class).setup().get();
        click(main, R.id.frame_personal);
        return main;
    }

    /** Starts the activity the given one started next. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        return Robolectric.buildActivity(type, next).setup().get();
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
