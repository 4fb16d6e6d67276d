package sh.diqi.store.util;

import android.content.Context;

public class DensityUtil {

    /**
     * Converts dp to whole pixels for this display, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
