/*
 * Stand-in for the Bugtags crash and feedback SDK (not served by any registry here). Nothing is
 * reported anywhere: exceptions go to the log.
 */
package com.bugtags.library;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

public class Bugtags {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    public static void sendException(Throwable throwable) {
        Log.w("Bugtags", "exception", throwable);
    }
}
