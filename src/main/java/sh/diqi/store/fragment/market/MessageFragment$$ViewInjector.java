/*
 * Binds MessageFragment's view fields and click handlers from a layout source, after the base
 * fragment's own bindings, and clears them again in reset. inject looks up each view with
 * findRequiredView, casts it to the field's type and assigns it; three of the views also get click
 * listeners that call back into the fragment. reset nulls the same fields so the fragment keeps no
 * references to views once its layout is gone.
 */
package sh.diqi.store.fragment.market;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;
import sh.diqi.store.widget.ObservableScrollView;

public class MessageFragment$$ViewInjector {
    /**
     * findRequiredView fails with the given description when an id is missing from the layout, so
     * every listed id must exist there; base fields are bound before these.
     */
    public static void inject(final ButterKnife.Finder finder, final MessageFragment target, Object source) {
        BaseFragment$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = (ObservableScrollView) view;
        view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
        target.mEmpty = view;
        // The back button is both stored as a field and used as a click target.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'mBackImage' and method 'onBackButtonClicked'");
        target.mBackImage = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.onBackButtonClicked();
                    }
                });
        view = finder.findRequiredView(source, R.id.image_container, "field 'mImageContainer'");
        target.mImageContainer = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.image_viewpager, "field 'mImageViewpager'");
        target.mImageViewpager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.image_count, "field 'mImageCount'");
        target.mImageCount = (TextView) view;
        view = finder.findRequiredView(source, R.id.message_name, "field 'mMessageName'");
        target.mMessageName = (TextView) view;
        view = finder.findRequiredView(source, R.id.price_container, "field 'mPriceContainer'");
        target.mPriceContainer = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
        target.mPrice = (TextView) view;
        view = finder.findRequiredView(source, R.id.message_desc, "field 'mMessageDesc'");
        target.mMessageDesc = (TextView) view;
        // The reload and call buttons only forward clicks and are never stored in fields, so reset
        // has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.reload, "method 'onReloadClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.onReloadClicked();
                    }
                });
        view = finder.findRequiredView(source, R.id.call_btn, "method 'onCallBtnClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.onCallBtnClicked();
                    }
                });
    }

    public static void reset(MessageFragment target) {
        // Click listeners set in inject stay on the views; only the fragment's references are
        // dropped.
        BaseFragment$$ViewInjector.reset(target);
        target.mContent = null;
        target.mEmpty = null;
        target.mBackImage = null;
        target.mImageContainer = null;
        target.mImageViewpager = null;
        target.mImageCount = null;
        target.mMessageName = null;
        target.mPriceContainer = null;
        target.mPrice = null;
        target.mMessageDesc = null;
    }
}
