/*
 * Binds the shop-management fragment's status switch and its two info rows from the inflated
 * layout, and routes their events into the fragment. inject casts each found view into a field and
 * attaches a listener. reset nulls those same fields again. Both methods call the BaseFragment
 * injector first, so the inherited bindings are handled in the same pass.
 */
package sh.diqi.store.fragment.delivery.shop;

import android.view.View;

import butterknife.ButterKnife;

import sh.diqi.store.R;

public class CShopFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.delivery.shop.CShopFragment target, Object source) {
        // The parent injector runs before this class's own lookups, so the base-class views are
        // bound first.
        sh.diqi.store.base.BaseFragment$$ViewInjector.inject(finder, target, source);
        View view;
        // findRequiredView fails with a message that names this field and method if the layout
        // lacks the id, so a renamed id breaks here rather than later with a null.
        view = finder.findRequiredView(source, R.id.shop_status_info, "field 'mShopStatus' and method 'onShopCheckChanged'");
        target.mShopStatus = (android.support.v7.widget.SwitchCompat) view;
                ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
                        new android.widget.CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public final void onCheckedChanged(
                                    android.widget.CompoundButton button, boolean checked
                            ) {
                                // Only the new checked state is forwarded. When the fragment sets
                                // the checked state in code, the listener fires too, not just on
                                // user taps.
                                target.onShopCheckChanged(checked);
                            }
                        }
                );
        view = finder.findRequiredView(source, R.id.shop_base_info, "field 'mShopBaseInfo' and method 'onShopInfoClicked'");
        target.mShopBaseInfo = (android.view.ViewGroup) view;
                // Both rows share one handler, which tells them apart by the clicked view's id.
                view.setOnClickListener(
                        new android.view.View.OnClickListener() {
                            @Override
                            public final void onClick(
                                    android.view.View clickedView
                            ) {
                                target.onShopInfoClicked(clickedView);
                            }
                        }
                );
        view = finder.findRequiredView(source, R.id.shop_delivery_info, "field 'mShopDeliveryInfo' and method 'onShopInfoClicked'");
        target.mShopDeliveryInfo = (android.view.ViewGroup) view;
                view.setOnClickListener(
                        new android.view.View.OnClickListener() {
                            @Override
                            public final void onClick(
                                    android.view.View clickedView
                            ) {
                                target.onShopInfoClicked(clickedView);
                            }
                        }
                );
    }

    /**
     * Only the fields are cleared. The listeners stay attached to the views.
     */
    public static void reset(sh.diqi.store.fragment.delivery.shop.CShopFragment target) {
        sh.diqi.store.base.BaseFragment$$ViewInjector.reset(target);
        target.mShopStatus = null;
        target.mShopBaseInfo = null;
        target.mShopDeliveryInfo = null;
    }
}
