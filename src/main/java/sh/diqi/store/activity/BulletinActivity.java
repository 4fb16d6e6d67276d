/*
 * A bulletin screen whose title bar has a back button that closes it; the text comes from the
 * starting intent.
 */
package sh.diqi.store.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import sh.diqi.core.ui.base.DLActivity;
import sh.diqi.store.R;

/**
 * Shows the whole text of a home page bulletin, given as "content".
 */
public class BulletinActivity extends DLActivity {

    /**
     * Callers put the bulletin text under this key; a missing extra leaves the text view empty.
     */
    public static final String ARG_CONTENT = "content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find nothing and
        // return null.
        setContentView(R.layout.activity_bulletin);

        ((TextView) findViewById(R.id.nav_title)).setText("公告");
        findViewById(R.id.nav_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_bulletin)).setText(getIntent().getStringExtra(ARG_CONTENT));
    }
}
