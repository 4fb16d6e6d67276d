/*
 * Lets the user pick one payment method for each shop in the current order. The order comes from
 * the hosting activity through OrderFragmentListener. onResume loads the order's shop list into an
 * outer adapter of PaymentOptionViewHolder rows, and each of these fills a nested list of
 * PaymentViewHolder rows with that shop's payment options. A tap on a nested row travels through
 * PaymentOptionListener back to mListener, which moves the checked mark and refreshes the outer
 * list. The activity reference is held only between onAttach and onDetach.
 */
package sh.diqi.store.fragment.order;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import java.util.List;

import sh.diqi.core.model.entity.order.Order;
import sh.diqi.core.model.entity.order.OrderPayment;
import sh.diqi.core.model.entity.order.OrderShop;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.widget.NoScrollListView;

import uk.co.ribot.easyadapter.EasyAdapter;
import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class OrderPaymentFragment extends BaseFragment {

    EasyAdapter<OrderShop> mAdapter;
    OrderFragmentListener mOrderFragmentListener;
    @InjectView(R.id.list)
    ListView mListView;
    /**
     * Receives option taps from every shop row and keeps the order's payment choices in step.
     */
    PaymentOptionViewHolder.PaymentOptionListener mListener = new PaymentOptionViewHolder
            .PaymentOptionListener() {
        @Override
        public void onPaymentOptionSelect(OrderShop orderShop, OrderPayment orderPayment) {
            // Tapping the option that is already checked, or a disabled one, changes nothing.
            if (orderPayment.isChecked()) return;
            if (!orderPayment.isEnabled()) return;
            if (mOrderFragmentListener != null) {
                Order order = mOrderFragmentListener.getOrder();
                if (order == null) return;
                List<OrderPayment> paymentList = orderShop.getPaymentList();
                if (paymentList == null) return;
                // Only this shop's list is touched, and break stops after the first enabled,
                // checked option, so at most one mark is cleared. Example: with options A
                // (checked), B and C (disabled), tapping B clears A and checks B, while tapping C
                // already returned above.
                for (OrderPayment enabledOrderPayment : paymentList) {
                    if (enabledOrderPayment.isEnabled()) {
                        if (enabledOrderPayment.isChecked()) {
                            enabledOrderPayment.setChecked(false);
                            break;
                        }
                    }
                }
                orderPayment.setChecked(true);
                mAdapter.notifyDataSetChanged();
                // With a single shop there is nothing else to pick, so the screen closes right
                // after the choice; with several shops it stays open.
                if (order.getShopList().size() == 1) {
                    popFragment();
                }
            }
        }
    };

    public OrderPaymentFragment() {
    }

    public static OrderPaymentFragment newInstance() {
        return new OrderPaymentFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_payment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The hosting activity must implement OrderFragmentListener; a failed cast is rethrown
            // as a ClassCastException that names the activity.
            mOrderFragmentListener = (OrderFragmentListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OrderFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that taps or resumes after detach skip the order lookup.
        mOrderFragmentListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mOrderFragmentListener != null) {
            Order order = mOrderFragmentListener.getOrder();
            if (order != null) {
                // The shop list is reloaded on every resume, so changes made to the order while
                // this screen was hidden appear here; a null order leaves the previous list in
                // place.
                mAdapter.setItems(order.getShopList());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mNavTitle.setText("支付方式");
        // mListener is handed to the outer adapter so that each PaymentOptionViewHolder can fetch
        // it with getListener.
        mAdapter = new EasyAdapter<>(getActivity(), PaymentOptionViewHolder.class, mListener);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Binds one payment option row. An enabled option shows the check image, a dark grey name and
     * logo1. A disabled one hides the check with INVISIBLE, which keeps its space, and uses a
     * light grey name and logo2.
     */
    @LayoutId(R.layout.item_list_order_payment)
    public static class PaymentViewHolder extends ItemViewHolder<OrderPayment> {

        @ViewId(R.id.name)
        TextView mName;
        @ViewId(R.id.img_pay_title)
        ImageView mTitle;
        @ViewId(R.id.tv_pay_desc)
        TextView mDesc;
        @ViewId(R.id.check)
        ImageView mCheck;

        public PaymentViewHolder(View view) {
            super(view);
        }

        public PaymentViewHolder(View view, OrderPayment content) {
            super(view, content);
        }

        @Override
        public void onSetValues(OrderPayment content, PositionInfo positionInfo) {
            mName.setText(content.getName());
            // Made visible first because a reused row may have been hidden by an earlier bind that
            // had no logo.
            mTitle.setVisibility(View.VISIBLE);
            if (content.isEnabled()) {
                mCheck.setVisibility(View.VISIBLE);
                mName.setTextColor(0xff666666);
                if (!TextUtils.isEmpty(content.getLogo1())) {
                    Picasso.with(getContext()).load(content.getLogo1())
                            .placeholder(R.drawable.transparent)
                            .error(R.drawable.transparent)
                            .into(mTitle);
                } else {
                    mTitle.setVisibility(View.GONE);
                }
            } else {
                mCheck.setVisibility(View.INVISIBLE);
                mName.setTextColor(0xffcccccc);
                if (!TextUtils.isEmpty(content.getLogo2())) {
                    Picasso.with(getContext()).load(content.getLogo2())
                            .placeholder(R.drawable.transparent)
                            .error(R.drawable.transparent)
                            .into(mTitle);
                } else {
                    mTitle.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(content.getDesc())) {
                mDesc.setVisibility(View.VISIBLE);
                mDesc.setText(content.getDesc());
            } else {
                mDesc.setVisibility(View.GONE);
            }
            // The check image's selected state shows whether this option is the checked one.
            mCheck.setSelected(content.isChecked());
        }
    }

    /**
     * One row per shop: the shop name above a NoScrollListView of that shop's payment options.
     */
    @LayoutId(R.layout.item_list_order_payment_option)
    public static class PaymentOptionViewHolder extends ItemViewHolder<OrderShop> {

        @ViewId(R.id.name)
        TextView mName;
        @ViewId(R.id.list)
        NoScrollListView mListView;
        EasyAdapter<OrderPayment> mAdapter;

        public PaymentOptionViewHolder(View view) {
            super(view);
        }

        public PaymentOptionViewHolder(View view, OrderShop content) {
            super(view, content);
        }

        @Override
        public void onSetValues(final OrderShop orderShop, PositionInfo positionInfo) {
            mName.setText(orderShop.getName());
            // The nested adapter and click listener are created once per holder. Later binds of a
            // reused holder only swap the items.
            if (mAdapter == null) {
                mAdapter = new EasyAdapter<>(getContext(), PaymentViewHolder.class);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        OrderPayment orderPayment = (OrderPayment) parent.getAdapter()
                                .getItem(position);
                        // This is the listener passed to the outer EasyAdapter in initView, i.e.
                        // mListener.
                        PaymentOptionListener listener = getListener(PaymentOptionListener.class);
                        // getItem() gives the shop bound at click time rather than the one
                        // captured when the listener was made, so a reused holder reports the
                        // right shop.
                        if (listener != null) listener.onPaymentOptionSelect(getItem(), orderPayment);
                    }
                });
            }
            mAdapter.setItems(orderShop.getPaymentList());
            mListView.setAdapter(mAdapter);
        }

        public interface PaymentOptionListener {
            void onPaymentOptionSelect(OrderShop orderShop, OrderPayment orderPayment);
        }
    }
}
