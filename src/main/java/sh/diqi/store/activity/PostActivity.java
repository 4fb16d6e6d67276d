/*
 * Shows one post that is handed over whole in the intent: its title, its price when there is one,
 * and a back button that closes the screen.
 */
package sh.diqi.store.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import sh.diqi.core.model.entity.post.Post;
import sh.diqi.core.ui.base.DLActivity;
import sh.diqi.store.R;
import sh.diqi.store.util.FormatUtil;

/**
 * One post from the post search, handed over whole as "post_current".
 */
public class PostActivity extends DLActivity {

    public static final String ARG_CURRENT = "post_current";

    private Post mPost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPost = (Post) getIntent().getSerializableExtra(ARG_CURRENT);
        // Without a post there is nothing to show, so the screen closes before any layout is set.
        if (mPost == null) {
            finish();
            return;
        }
        // A price of 0 counts as no price, so only the title is shown; any other price is added
        // after a blank line as "￥" plus the price formatted by FormatUtil.
        setContentView(R.layout.activity_post);

        ((TextView) findViewById(R.id.nav_title)).setText("详情");
        ((TextView) findViewById(R.id.content)).setText(mPost.getTitle()
                + (mPost.getPrice() == 0 ? "" : "\n\n￥" + FormatUtil.parseDouble(mPost.getPrice())));
        findViewById(R.id.nav_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
