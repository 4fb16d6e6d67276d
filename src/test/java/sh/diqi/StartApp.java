/*
 * Drives one cold start through the UI under Robolectric with native drawing at a fixed
 * w360dp-h640dp-xhdpi screen. The launcher intent creates MainTabBarActivity, which must hand off
 * to LoginActivity while nobody is signed in. The test then types the credentials and follows the
 * next started activity back to MainTabBarActivity. It saves the login and main screens as PNGs,
 * and the only check on each picture is that its file is not empty.
 */
package sh.diqi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import sh.diqi.store.R;
import sh.diqi.store.activity.LoginActivity;
import sh.diqi.store.activity.MainTabBarActivity;

/**
 * Starts the app from its launcher against the backend stand-in, as a person would: the login
 * page, then signing in (store.mobile / store.password, the seeded account by default), then the
 * main screen. Each screen it reaches is saved under target/screenshots/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServerTest {

    @Test
    public void startFromTheLauncher() throws IOException {
        // The package manager's launch intent gives MainTabBarActivity the same action and
        // categories a home-screen tap would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only create() runs, so the redirect asserted next has to be started during onCreate and
        // not in a later lifecycle step.
        Activity main = Robolectric.buildActivity(MainTabBarActivity.class, launch).create().get();

        // If nothing was started, getNextStartedActivity returns null and the next line fails with
        // a NullPointerException instead of an assertion message.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = start(LoginActivity.class, next);
        assertTrue(screenshot(login, "1-login").length() > 0);

        // Passing -Dstore.mobile and -Dstore.password runs the same flow against another account;
        // without them, the MOBILE and PASSWORD constants are used.
        type(login, R.id.login_mobile, System.getProperty("store.mobile", MOBILE));
        type(login, R.id.login_password, System.getProperty("store.password", PASSWORD));
        click(login, R.id.login_button);
        next = nextStarted(login);
        assertEquals(MainTabBarActivity.class.getName(), next.getComponent().getClassName());
        main = start(MainTabBarActivity.class, next);
        waitUntil(() -> true);
        assertTrue(screenshot(main, "2-main").length() > 0);
    }

    /**
     * Renders the decor view off screen at the display size and writes it as a PNG, returning the
     * file. With xhdpi (density 2), 360dp by 640dp gives 720 by 1280 pixels, so each picture has
     * that size. The path is relative to the working directory.
     */
    private static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measure and layout must both run before draw, because a view that was never laid out has
        // zero size and draws nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // The result of mkdirs is ignored; if the folder is missing, the FileOutputStream below
        // throws the IOException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
        return file;
    }
}
