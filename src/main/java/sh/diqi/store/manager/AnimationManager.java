package sh.diqi.store.manager;

import android.app.Activity;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import sh.diqi.store.animation.PathAnimation;
import sh.diqi.store.util.DensityUtil;

public class AnimationManager {

    /**
     * The "added to cart" effect: a small copy of an item's image flies along an upward arc into
     * the cart.
     */
    public static class BuyAnimationManager {

        private static final int SIZE_DP = 40;
        private static final int ARC_HEIGHT_DP = 120;
        private static final long DURATION = 500;

        public interface OnAnimationListener {
            /**
             * The flight is over. The flying copy is still in the parent; the listener removes it.
             */
            void onAnimationEnd(ImageView imageView);
        }

        /**
         * Adds a 40dp copy of imageView to parent and flies it from the centre of from to the
         * centre of to. drawable, when non-null, is shown instead of imageView's own image.
         * The listener is called after the animation has finished drawing, so it may remove the
         * copy straight away.
         */
        public static void startAnimation(Activity activity, final OnAnimationListener listener,
                                          final ViewGroup parent, ImageView imageView, Drawable drawable,
                                          View from, View to) {
            int size = DensityUtil.dip2px(activity, SIZE_DP);
            int arcHeight = DensityUtil.dip2px(activity, ARC_HEIGHT_DP);

            final ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageDrawable(drawable != null ? drawable : imageView.getDrawable());
            // Added at the parent's top left, so the path is in the parent's coordinates.
            parent.addView(image, new ViewGroup.LayoutParams(size, size));

            int[] parentLocation = new int[2];
            parent.getLocationInWindow(parentLocation);
            parentLocation[0] += parent.getPaddingLeft();
            parentLocation[1] += parent.getPaddingTop();
            int[] fromLocation = new int[2];
            from.getLocationInWindow(fromLocation);
            int[] toLocation = new int[2];
            to.getLocationInWindow(toLocation);

            int x1 = fromLocation[0] - parentLocation[0] + (from.getWidth() - size) / 2;
            int y1 = fromLocation[1] - parentLocation[1] + (from.getHeight() - size) / 2;
            int x2 = toLocation[0] - parentLocation[0] + (to.getWidth() - size) / 2;
            int y2 = toLocation[1] - parentLocation[1] + (to.getHeight() - size) / 2;

            Path path = new Path();
            path.moveTo(x1, y1);
            // The control point is halfway across and above the start, so the path arcs upward.
            path.quadTo((x1 + x2) / 2.0F, y1 - arcHeight, x2, y2);

            PathAnimation animation = new PathAnimation(path);
            animation.setDuration(DURATION);
            animation.setInterpolator(new LinearInterpolator());
            // Kept at the end point until the listener removes it, not snapped back to the origin.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posted: removing a view while its own animation ends breaks the parent's
                    // drawing pass.
                    parent.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAnimationEnd(image);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            image.startAnimation(animation);
        }
    }
}
