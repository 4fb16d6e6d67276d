/*
 * Shows the current city's popup, taken from CityManager; with no popup the screen closes at once.
 * The image and the text are each hidden when their value is empty, and only a shown view can be
 * tapped. With both hidden, only the close button is left.
 */
package sh.diqi.store.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Map;

import sh.diqi.core.manager.CityManager;
import sh.diqi.core.ui.base.DLActivity;
import sh.diqi.core.util.ParseUtil;
import sh.diqi.store.R;
import sh.diqi.store.util.SchemeUtil;

/**
 * The city's popup from the home page data: its image and text over the home screen. Tapping
 * either follows the popup's link the way a home page item does; the close button only closes.
 */
public class PromptActivity extends DLActivity {

    private Map mPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPopup = CityManager.instance().getCityPopup();
        if (mPopup == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_prompt);

        // One listener is shared by the image and the text, so both follow the same link.
        View.OnClickListener openListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeUtil.handleItemClick(mPopup, PromptActivity.this);
                // Closing after the link is handled keeps the popup from staying behind the screen
                // it opened.
                finish();
            }
        };

        ImageView image = (ImageView) findViewById(R.id.image);
        String imageUrl = ParseUtil.parseString(mPopup, "image");
        // A null or empty URL hides the image and leaves it with no click listener.
        if (TextUtils.isEmpty(imageUrl)) {
            image.setVisibility(View.GONE);
        } else {
            Picasso.with(this).load(imageUrl).into(image);
            image.setOnClickListener(openListener);
        }

        TextView content = (TextView) findViewById(R.id.content);
        String text = ParseUtil.parseString(mPopup, "content");
        // Empty text hides the view, in the same way as the image.
        if (TextUtils.isEmpty(text)) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(text);
            content.setOnClickListener(openListener);
        }

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
