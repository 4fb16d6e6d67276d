/*
 * Lets the user pick at most one enabled coupon per shop for the order held by the host activity.
 * The host must implement OrderFragmentListener, which is checked in onAttach and is the only
 * source of the Order. Each outer row is a shop with a nested coupon list. A tap there goes up
 * through CouponOptionListener, which changes the coupons' checked flags on the shared Order and
 * then rebinds the shops.
 */
package sh.diqi.store.fragment.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import sh.diqi.core.model.entity.order.Order;
import sh.diqi.core.model.entity.order.OrderCoupon;
import sh.diqi.core.model.entity.order.OrderShop;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.widget.NoScrollListView;

import uk.co.ribot.easyadapter.EasyAdapter;
import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class OrderCouponFragment extends BaseFragment {
    @InjectView(R.id.list)
    ListView mListView;

    EasyAdapter<OrderShop> mAdapter;
    /**
     * Set in onAttach and cleared in onDetach; a null value makes onResume and the selection
     * callback do nothing.
     */
    OrderFragmentListener mOrderFragmentListener;

    CouponOptionViewHolder.CouponOptionListener mListener = new CouponOptionViewHolder.CouponOptionListener() {
        @Override public void onCouponOptionSelect(OrderShop orderShop, OrderCoupon orderCoupon) {
            // Taps on disabled coupons, or on a coupon that is already checked, change nothing.
            if(!orderCoupon.isEnabled() || orderCoupon.isChecked())
                return;
            if(mOrderFragmentListener != null){
                Order order = mOrderFragmentListener.getOrder();
                if(order != null && orderShop.getCouponList() != null) {
                    // Clears only the first coupon that is both checked and enabled, so enabled
                    // coupons within a shop stay single-select. A disabled coupon that is checked
                    // keeps its flag.
                    for (OrderCoupon coupon : orderShop.getCouponList()) {
                        if (coupon.isChecked() && coupon.isEnabled()) {
                            coupon.setChecked(false);
                            break;
                        }
                    }
                    orderCoupon.setChecked(true);

                    // The whole shop list is rebound so that every nested coupon row redraws its
                    // check state.
                    mAdapter.setItems(order.getShopList());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override protected int getLayoutId() {
        return R.layout.fragment_order_coupon;
    }

    public static OrderCouponFragment newInstance(){
        OrderCouponFragment fragment = new OrderCouponFragment();
        return fragment;
    }

    /**
     * A host that is not an OrderFragmentListener fails at attach time with a message naming the
     * host activity.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            mOrderFragmentListener = (OrderFragmentListener)activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + " must implement OrderFragmentListener");
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        mOrderFragmentListener = null;
    }

    /**
     * The shop list is reloaded from the host's Order each time, so changes made elsewhere appear;
     * a null order leaves the list as it was.
     */
    @Override public void onResume() {
        super.onResume();
        if(mOrderFragmentListener == null)
            return;
        Order order = mOrderFragmentListener.getOrder();
        if(order != null){
            mAdapter.setItems(order.getShopList());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override protected void initView(View view, Bundle inflatedView) {
        super.initView(view, inflatedView);
        mNavTitle.setText("可用现金券");

        mAdapter = new EasyAdapter<>(getActivity(), CouponOptionViewHolder.class, mListener);
        mListView.setAdapter(mAdapter);
    }

    @LayoutId(R.layout.item_list_order_coupon_option)
    public static class CouponOptionViewHolder extends ItemViewHolder<OrderShop> {
        @ViewId(R.id.name)
        TextView mName;
        @ViewId(R.id.list)
        NoScrollListView mListView;
        EasyAdapter<OrderCoupon> mAdapter;

        public CouponOptionViewHolder(View view) {
            super(view);
        }

        public CouponOptionViewHolder(View view, OrderShop orderShop) {
            super(view, orderShop);
        }

        @Override public void onSetValues(final OrderShop orderShop, PositionInfo positionInfo) {
            mName.setText(orderShop.getName());
            // The inner adapter and its click listener are created once per holder. Later bindings
            // only swap in the new shop's coupons, and the listener reads the current shop through
            // getItem.
            if (mAdapter == null) {
                mAdapter = new EasyAdapter<>(getContext(), CouponViewHolder.class);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped coupon is read from the adapter at the click position rather
                        // than from a stored list.
                        OrderCoupon orderCoupon = (OrderCoupon)parent.getAdapter().getItem(position);

                        // The listener is the fragment's mListener, passed in when the outer
                        // EasyAdapter was created; a null value drops the tap.
                        CouponOptionListener listener = getListener(CouponOptionListener.class);
                        if (listener != null)
                            listener.onCouponOptionSelect(getItem(), orderCoupon);

                    }
                });
            }
            mAdapter.setItems(orderShop.getCouponList());
            mListView.setAdapter(mAdapter);
        }

        public interface CouponOptionListener {
            void onCouponOptionSelect(OrderShop orderShop, OrderCoupon orderCoupon);
        }
    }

    @LayoutId(R.layout.item_list_order_coupon_check)
    public static class CouponViewHolder extends ItemViewHolder<OrderCoupon> {
        @ViewId(R.id.title)
        TextView mTitle;
        @ViewId(R.id.desc)
        TextView mDesc;
        @ViewId(R.id.check)
        ImageView mCheck;

        public CouponViewHolder(View view) {
            super(view);
        }

        public CouponViewHolder(View view, OrderCoupon orderCoupon) {
            super(view, orderCoupon);
        }

        @Override
        public void onSetValues(OrderCoupon orderCoupon, PositionInfo positionInfo) {
            mTitle.setText(orderCoupon.getTitle());
            mDesc.setText(orderCoupon.getDesc());
            // Enabled coupons use dark and mid-grey text, and disabled ones use light grey for
            // both lines.
            if(orderCoupon.isEnabled()){
                mTitle.setTextColor(0xff333333);
                mDesc.setTextColor(0xff999999);
            } else {
                mTitle.setTextColor(0xffcccccc);
                mDesc.setTextColor(0xffcccccc);
            }
            // The image's enabled state follows the coupon and its selected state shows whether
            // the coupon is checked, so a selector drawable can show each combination.
            mCheck.setEnabled(orderCoupon.isEnabled());
            mCheck.setSelected(orderCoupon.isChecked());

        }
    }
}
