/*
 * Adds a floating cart button to a collection screen. Tapping it opens the cart screen, and its
 * quantity badge is refreshed from the shared Cart singleton on every resume. startAnimation flies
 * a copy of a tapped image along an upward curve into the cart button. When the flight ends, it
 * removes the copy, nudges the button down briefly and refreshes the badge.
 */
package sh.diqi.store.fragment;

import android.content.Intent;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.store.R;
import sh.diqi.store.activity.CartActivity;
import sh.diqi.store.animation.PathAnimation;
import sh.diqi.store.widget.FloatCart;

public abstract class BaseMarketCollectionFragment<T> extends BaseCollectionFragment<T> {


    @InjectView(R.id.float_cart)
    public FloatCart mFloatCart;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_item;
    }

    @OnClick(R.id.float_cart)
    public void onFloatCartClicked() {
        Intent intent = new Intent(getActivity(), CartActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCartQuantity();
    }

    public void startAnimation(final ImageView view) {
        // The dp values are converted to pixels: 40 for the flying copy, 60 for the target button
        // area and 120 for the height of the arc.
        int srcSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getActivity().getResources().getDisplayMetrics());
        int desSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getActivity().getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getActivity().getResources().getDisplayMetrics());

        // The copy is added to the cart button's parent, so the coordinates below are relative to
        // that parent's window position.
        final ImageView image = new ImageView(getActivity());
        image.setImageDrawable(view.getDrawable());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(srcSize, srcSize);
        ((ViewGroup) mFloatCart.getParent()).addView(image, params);

        int[] fragmentViewParams = new int[2];
        ((View) mFloatCart.getParent()).getLocationInWindow(fragmentViewParams);

        int[] viewParams = new int[2];
        view.getLocationInWindow(viewParams);
        int[] fab = new int[2];
        mFloatCart.getLocationInWindow(fab);
        // Centers the copy over the source view. For example, with a source at window x 300 and
        // width 200, the parent at x 0 and srcSize 120 px, x1 = 300 + (200 - 120) / 2 = 340.
        int x1 = viewParams[0] - fragmentViewParams[0] + ((view.getWidth() - srcSize) / 2);
        int y1 = viewParams[1] - fragmentViewParams[1] + ((view.getHeight() - srcSize) / 2);
        // Centers the copy inside the 60 dp button area, measured from the button's top-left
        // corner.
        int x2 = fab[0] - fragmentViewParams[0] + ((desSize - srcSize) / 2);
        int y2 = fab[1] - fragmentViewParams[1] + ((desSize - srcSize) / 2);

        Path path = new Path();
        path.moveTo(x1, y1);
        // The control point sits halfway across and height pixels above the start, so the path
        // rises before it drops onto the cart.
        path.quadTo((x1 + x2) / 2.0F, y1 - height, x2, y2);

        PathAnimation animation = new PathAnimation(path);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skips the cleanup if the fragment has lost its activity or is hidden by the time
                // the animation ends.
                if (getActivity() == null || !isVisible()) return;
                ((ViewGroup) mFloatCart.getParent()).removeView(image);
                // Moves the cart button down by 20% of its own height over 100 ms, as a bump.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.2f);
                translateAnimation.setDuration(100);
                mFloatCart.startAnimation(translateAnimation);
                updateCartQuantity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        image.startAnimation(animation);
    }


    /**
     * Reads the total from the shared Cart singleton, so the badge matches changes made on other
     * screens.
     */
    protected void updateCartQuantity() {
        mFloatCart.setQuantity(Cart.instance().getTotalQuantity());
    }
}
