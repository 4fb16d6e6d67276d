package sh.diqi.core.ui.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base for screens that run without the store's fragment host, such as WebActivity. AppCompat
 * gives them supportRequestWindowFeature and the support action bar.
 */
public abstract class DLActivity extends AppCompatActivity {
}
