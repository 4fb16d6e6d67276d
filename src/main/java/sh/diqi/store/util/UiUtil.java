/*
 * View helpers for coloring substrings of a text and hiding the soft keyboard.
 */
package sh.diqi.store.util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UiUtil {
    public static CharSequence getStyledString(int color, String value, String... styles) {
        int[] ids = new int[styles.length];
        // Each style colors only its last occurrence in value: for "12 of 12" with style "12", the
        // span covers the second "12". EXCLUSIVE_INCLUSIVE lets text inserted at a span's end take
        // the color.
        for (int i = 0; i < styles.length; i++) ids[i] = value.lastIndexOf(styles[i]);
        SpannableStringBuilder ssb = new SpannableStringBuilder(value);
        for (int i = 0; i < styles.length; i++)
            ssb.setSpan(new ForegroundColorSpan(color), ids[i], ids[i] + styles[i].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

    public static void hideIme(View imeTarget, Activity activity) {
        if (imeTarget != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(imeTarget.getWindowToken(), 0);
        }
    }
}
