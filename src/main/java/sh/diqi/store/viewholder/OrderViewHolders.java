/*
 * Binds order-confirmation rows for EasyAdapter: coupon lines, promotion tags and per-shop order
 * blocks. Each holder's views are injected through the @ViewId annotations and filled in
 * onSetValues, which runs on every bind, so each branch resets whatever a recycled row may still
 * show. ShopViewHolder nests an EasyAdapter of PromotionViewHolder rows for its promotion list. It
 * keeps no remark or duration state itself: it reads them from a ShopListener fetched lazily
 * through getListener, and reports edits and clicks back to it.
 */
package sh.diqi.store.viewholder;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import sh.diqi.core.model.entity.market.Tag;
import sh.diqi.core.model.entity.order.OrderCoupon;
import sh.diqi.core.model.entity.order.OrderShop;
import sh.diqi.store.R;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.OrderUtil;
import sh.diqi.store.widget.HorizotalItemListView;
import sh.diqi.store.widget.NoScrollListView;

import uk.co.ribot.easyadapter.EasyAdapter;
import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class OrderViewHolders {

    @LayoutId(R.layout.item_list_order_coupon)
    public static class CouponViewHolder extends ItemViewHolder<OrderCoupon> {

        @ViewId(R.id.title)
        TextView titleView;
        @ViewId(R.id.value)
        TextView valueView;

        public CouponViewHolder(View view) {
            super(view);
        }

        public CouponViewHolder(View view, OrderCoupon coupon) {
            super(view, coupon);
        }

        @Override
        public void onSetValues(OrderCoupon coupon, PositionInfo position) {
            titleView.setText(coupon.getTitle());
            // The value is shown as a deduction, with a "-￥" prefix before the amount formatted by
            // FormatUtil.parseMoney.
            valueView.setText("-￥" + FormatUtil.parseMoney(coupon.getValue()));
        }

    }

    @LayoutId(R.layout.item_list_promotion)
    public static class PromotionViewHolder extends ItemViewHolder<Tag> {
        @ViewId(R.id.icon)
        TextView iconView;
        @ViewId(R.id.desc)
        TextView descView;
        @ViewId(R.id.info)
        TextView infoView;

        public PromotionViewHolder(View view) {
            super(view);
        }

        public PromotionViewHolder(View view, Tag tag) {
            super(view, tag);
        }

        @Override
        public void onSetValues(Tag tag, PositionInfo position) {
            // A null or empty key hides the badge. Otherwise the badge's background drawable is
            // styled either as an outline or as a solid fill in the tag color.
            if (TextUtils.isEmpty(tag.getKey())) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setText(tag.getKey());
                // The background drawable stays on the view across binds, so it is created with
                // 2dp rounded corners only when absent and reused after that.
                GradientDrawable gradientDrawable = (GradientDrawable) iconView.getBackground();
                if (gradientDrawable == null) {
                    gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources().getDisplayMetrics()));
                    iconView.setBackgroundDrawable(gradientDrawable);
                }
                // Each branch resets the style the other one sets, because the reused drawable
                // keeps the previous tag's fill or stroke. Outline mode clears the fill to
                // transparent and draws a 1px stroke with colored text. Fill mode removes the
                // stroke and uses white text.
                if (tag.isStroke()) {
                    gradientDrawable.setColor(0x00000000);
                    gradientDrawable.setStroke(1, tag.getColor());
                    iconView.setTextColor(tag.getColor());
                } else {
                    gradientDrawable.setStroke(0, 0x00000000);
                    gradientDrawable.setColor(tag.getColor());
                    iconView.setTextColor(0xFFFFFFFF);
                }
            }
            descView.setText(tag.getDesc());
            infoView.setText(tag.getInfo());
        }
    }

    @LayoutId(R.layout.item_list_order_shop)
    public static class ShopViewHolder extends ItemViewHolder<OrderShop> {
        /**
         * The hosting screen supplies these callbacks through EasyAdapter. Remark and duration
         * values live on that side, keyed by shop objectId, and are read back on each bind.
         */
        public interface ShopListener {
            void onItemListClicked(OrderShop orderShop);

            void onRemarksChanged(String shopId, String remarks);

            void onDurationClicked(String shopId);

            String getRemark(String shopId);

            String getDuration(String shopId);
        }

        @ViewId(R.id.name)
        TextView nameView;

        @ViewId(R.id.item_list)
        HorizotalItemListView itemListView;

        @ViewId(R.id.remarks)
        EditText remarksEdit;

        @ViewId(R.id.duration)
        TextView durationView;

        @ViewId(R.id.promotion_layout)
        View promotionLayout;
        @ViewId(R.id.promotion_list)
        NoScrollListView promotionList;
        /**
         * Built on the first bind that has promotions and reused afterwards with new items.
         */
        EasyAdapter<Tag> promotionAdapter;

        @ViewId(R.id.result)
        TextView resultView;
        @ViewId(R.id.fees)
        TextView feesView;

        /**
         * Looked up lazily by onSetValues and by each click or text handler, and it may stay null.
         * In that case remark and duration show empty and events are dropped.
         */
        ShopListener listener;

        public ShopViewHolder(View view) {
            super(view);
        }

        public ShopViewHolder(View view, OrderShop item) {
            super(view, item);
        }

        @Override
        public void onSetValues(OrderShop orderShop, PositionInfo position) {
            if (listener == null) {
                listener = getListener(ShopListener.class);
            }
            nameView.setText(orderShop.getName());
            itemListView.setCount(OrderUtil.getItemsFirstImages(orderShop.getItemList()), orderShop.getCount());
            // getRemark may return null or empty, and both cases clear the field so a recycled row
            // does not keep another shop's remark. Once the watcher from onSetListeners is
            // attached, this setText also triggers afterTextChanged, which reports the shown text
            // back through onRemarksChanged.
            String remark = "";
            if (listener != null) {
                remark = listener.getRemark(orderShop.getObjectId());
            }
            if (!TextUtils.isEmpty(remark)) {
                remarksEdit.setText(remark);
            } else {
                remarksEdit.setText("");
            }
            String duration = "";
            if (listener != null) {
                duration = listener.getDuration(orderShop.getObjectId());
            }
            if (!TextUtils.isEmpty(duration)) {
                durationView.setText(duration);
            } else {
                durationView.setText("");
            }
            // An empty promotion list collapses the whole promotion area with GONE.
            if (orderShop.getPromotionList().size() == 0) {
                promotionLayout.setVisibility(View.GONE);
            } else {
                promotionLayout.setVisibility(View.VISIBLE);
                if (promotionAdapter == null) {
                    promotionAdapter = new EasyAdapter<Tag>(getContext(), PromotionViewHolder.class);
                }
                promotionAdapter.setItems(orderShop.getPromotionList());
                promotionList.setAdapter(promotionAdapter);
            }

            // Result and fees are both formatted with parseMoney behind a "￥" prefix.
            resultView.setText("￥" + FormatUtil.parseMoney(orderShop.getOrderResult()));
            feesView.setText("￥" + FormatUtil.parseMoney(orderShop.getFees()));
        }

        @Override
        public void onSetListeners() {
            // The handlers call getItem() at click time rather than capturing a shop, so they act
            // on whatever shop the recycled row is currently bound to.
            itemListView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        listener = getListener(ShopListener.class);
                    }
                    if (listener != null) {
                        listener.onItemListClicked(getItem());
                    }
                }
            });
            remarksEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (listener == null) {
                        listener = getListener(ShopListener.class);
                    }
                    if (listener != null) {
                        listener.onRemarksChanged(getItem().getObjectId(), s.toString());
                    }
                }
            });
            durationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        listener = getListener(ShopListener.class);
                    }
                    if (listener != null) {
                        listener.onDurationClicked(getItem().getObjectId());
                    }
                }
            });
        }
    }

}
