/*
 * A list screen with a floating cart button and a load-more footer. The footer is attached below
 * the list and switched to its loading state for every page after the first. Tapping the cart
 * opens the cart screen, and the quantity badge is refreshed from the Cart singleton on resume.
 * Buy animations are delegated to AnimationManager, which calls onAnimationEnd with the flying
 * image. That callback removes the image, bumps the cart button and refreshes both the rows and
 * the badge.
 */
package sh.diqi.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.store.R;
import sh.diqi.store.activity.CartActivity;
import sh.diqi.store.manager.AnimationManager;
import sh.diqi.store.widget.FloatCart;

public abstract class BaseMarketListFragment<T> extends BaseListFragment<T> implements AnimationManager.BuyAnimationManager.OnAnimationListener {

    @InjectView(R.id.float_cart)
    public FloatCart mFloatCart;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_market;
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

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // mFooter is created in super.initView, so it exists here. It is added after the first
        // scroll listener was built, so only listeners made by refreshList count it.
        mListContent.addFooterView(mFooter.getView());
    }

    @Override
    protected void getListData(int offset, int size) {
        if (offset == 0) {
            mFooter.setVisibility(View.GONE);
        } else {
            mFooter.setLoadingUIStatus();
        }
    }

    protected void startAnimation(ImageView view) {
        // This fragment is passed as the listener, so the animation ends in onAnimationEnd below,
        // inside the cart button's parent.
        AnimationManager.BuyAnimationManager.startAnimation(getActivity(), this, (ViewGroup) mFloatCart.getParent(), view, null, view, mFloatCart);
    }

    public void updateCartQuantity() {
        mFloatCart.setQuantity(Cart.instance().getTotalQuantity());
    }

    @Override
    public void onAnimationEnd(ImageView imageView) {
        if (getActivity() == null || !isVisible()) return;
        ((ViewGroup) mFloatCart.getParent()).removeView(imageView);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.2f);
        translateAnimation.setDuration(100);
        mFloatCart.startAnimation(translateAnimation);
        // The rows are refreshed before the badge is updated.
        getAdapter().notifyDataSetChanged();
        updateCartQuantity();
    }
}
