/*
 * Builds a progress dialog entirely in code and shows it through the static show method, which is
 * the only way to get one because the constructor is private. The constructor lays out a vertical
 * box with an indeterminate spinner above a message TextView. show fills in the message, hides
 * that TextView when the message is empty, displays the dialog and returns it to the caller. Each
 * call makes a new dialog, so a caller holding an earlier one has to dismiss it itself.
 */
package sh.diqi.store.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import sh.diqi.store.util.DensityUtil;

/**
 * A small dark box in the middle of the screen with a spinner and an optional message. Back
 * cancels it; touches outside do not.
 */
public class ProgressHUD extends Dialog {

    private final TextView mMessage;

    private ProgressHUD(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, or the framework throws. Here it
        // drops the title bar so that only the box shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = DensityUtil.dip2px(context, 20);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setMinimumWidth(DensityUtil.dip2px(context, 100));
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtil.dip2px(context, 8));
        content.setBackgroundDrawable(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        content.addView(progressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessage.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = DensityUtil.dip2px(context, 12);
        content.addView(mMessage, messageParams);

        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            // The window's default frame background is replaced with a transparent one, so only
            // the rounded translucent box is visible. A dim amount of 0.2 lightly darkens the
            // screen behind it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.setDimAmount(0.2f);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows a new HUD with this message (none for an empty one) and returns it for dismissing.
     */
    public static ProgressHUD show(Context context, String message) {
        ProgressHUD dialog = new ProgressHUD(context);
        dialog.mMessage.setText(message);
        // An empty or null message makes the TextView GONE, so its 12dp top margin takes no space
        // and the box holds just the spinner.
        dialog.mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        dialog.show();
        return dialog;
    }
}
