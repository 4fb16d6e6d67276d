/*
 * Order footer holding the coupon section views, which OrderFooter$$ViewInjector binds after
 * inflation. The constructors bind nothing, and the injector never sets mCouponAdapter.
 */
package sh.diqi.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import sh.diqi.core.model.entity.order.OrderCoupon;
import sh.diqi.store.R;

import uk.co.ribot.easyadapter.EasyAdapter;

public class OrderFooter extends LinearLayout {
	@InjectView(R.id.coupon_layout)
	public View mCouponLayout;
	@InjectView(R.id.coupon_hint)
	public TextView mCouponHint;
	@InjectView(R.id.coupon_badge)
	public TextView mCouponBadge;
	@InjectView(R.id.coupon_list)
	public NoScrollListView mCouponListView;
	/**
	 * Not touched by the injector; it stays null until some caller assigns it.
	 */
	public EasyAdapter<OrderCoupon> mCouponAdapter;

	public OrderFooter(Context context) {
		super(context);
	}

	public OrderFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
