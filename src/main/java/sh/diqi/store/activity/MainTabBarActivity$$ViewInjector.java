/*
 * Binds MainTabBarActivity's annotated fields and click handlers to views found in a source object
 * through ButterKnife's Finder. inject looks up each required view by resource ID, casts it to the
 * field's declared type and stores it on the target. It then attaches click listeners to the four
 * tab frames, and each listener forwards to one of the activity's clicked methods. reset nulls the
 * same fields to drop the view references, but the listeners attached by inject stay on their
 * views.
 */
package sh.diqi.store.activity;

import android.view.View;

import butterknife.ButterKnife;

import sh.diqi.store.R;

public class MainTabBarActivity$$ViewInjector {
    /**
     * findRequiredView throws when the ID is absent from source, and the quoted description names
     * the field or method so the error points at the binding that failed. Each cast fails if the
     * layout gives that ID to a view of another class. target is final so the anonymous listeners
     * below can capture it.
     */
    public static void inject(ButterKnife.Finder finder, final sh.diqi.store.activity.MainTabBarActivity target, Object source) {
        View view;
        // The tab host is found by the platform tabhost ID rather than an app resource ID, as
        // FragmentTabHost layouts use.
        view = finder.findRequiredView(source, android.R.id.tabhost, "field 'tabHost'");
        target.tabHost = (android.support.v4.app.FragmentTabHost) view;
        view = finder.findRequiredView(source, R.id.linear_bottom, "field 'llBottom'");
        target.llBottom = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.frame, "field 'mBottomContainer'");
        target.mBottomContainer = (android.widget.FrameLayout) view;
        view = finder.findRequiredView(source, R.id.iv_main, "field 'ivMain'");
        target.ivMain = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_main, "field 'tvMain'");
        target.tvMain = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.iv_market, "field 'ivMarket'");
        target.ivMarket = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_market, "field 'tvMarket'");
        target.tvMarket = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.iv_cart, "field 'ivCart'");
        target.ivCart = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_cart, "field 'tvCart'");
        target.tvCart = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.iv_personal, "field 'ivPersonal'");
        target.ivPersonal = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_personal, "field 'tvPersonal'");
        target.tvPersonal = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.cart_container, "field 'mCartContainer'");
        target.mCartContainer = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.cart_quantity, "field 'mCartQuantity'");
        target.mCartQuantity = (android.widget.TextView) view;
        // The four frames are looked up only to receive listeners, and no field keeps them. Each
        // listener ignores the clicked view and calls one target method: frame_main leads to
        // clickedMain, frame_market to clickedMarket, frame_cart to clickedCart and frame_personal
        // to clickedPersonal.
        view = finder.findRequiredView(source, R.id.frame_main, "method 'clickedMain'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v
                    ) {
                        target.clickedMain();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.frame_market, "method 'clickedMarket'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v
                    ) {
                        target.clickedMarket();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.frame_cart, "method 'clickedCart'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v
                    ) {
                        target.clickedCart();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.frame_personal, "method 'clickedPersonal'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v
                    ) {
                        target.clickedPersonal();
                    }
                }
        );
    }

    /**
     * Clears exactly the thirteen fields assigned in inject. After this, any code on the target
     * that touches those fields would hit null.
     */
    public static void reset(sh.diqi.store.activity.MainTabBarActivity target) {
        target.tabHost = null;
        target.llBottom = null;
        target.mBottomContainer = null;
        target.ivMain = null;
        target.tvMain = null;
        target.ivMarket = null;
        target.tvMarket = null;
        target.ivCart = null;
        target.tvCart = null;
        target.ivPersonal = null;
        target.tvPersonal = null;
        target.mCartContainer = null;
        target.mCartQuantity = null;
    }
}
