/*
 * Binds the map view and title text of the location-picking fragment, and sends back-button clicks
 * to onBackClick. The BaseFragment injector runs first in both directions. reset clears only the
 * two fields, because the back button is bound for its click alone.
 */
package sh.diqi.store.fragment.delivery.shop;

import android.view.View;

import butterknife.ButterKnife;

import sh.diqi.store.R;

public class MapFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.delivery.shop.MapFragment target, Object source) {
        sh.diqi.store.base.BaseFragment$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
        target.mMapView = (com.amap.api.maps2d.MapView) view;
        view = finder.findRequiredView(source, R.id.nav_title, "field 'mTitleTxt'");
        target.mTitleTxt = (android.widget.TextView) view;
        // The back button gets no field, only a click listener, so reset has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.nav_back_button, "method 'onBackClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public final void onClick(
                            android.view.View clickedView
                    ) {
                        target.onBackClick();
                    }
                }
        );
    }

    public static void reset(sh.diqi.store.fragment.delivery.shop.MapFragment target) {
        sh.diqi.store.base.BaseFragment$$ViewInjector.reset(target);
        target.mMapView = null;
        target.mTitleTxt = null;
    }
}
