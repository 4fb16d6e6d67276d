/*
 * Binds rows for a local order preview built from cart data. OrderItemViewHolder shows one cart
 * item given only its id, and OrderShopViewHolder shows one shop's name, total price and thumbnail
 * strip. Item rows resolve their id through the CartShop returned by ItemListener.getCurrentShop,
 * so that listener must be set and its shop must contain every bound id. Tapping a shop's strip
 * turns its cart items into OrderItem objects and hands the list to OrderShopListener.
 */
package sh.diqi.store.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import sh.diqi.core.model.entity.cart.CartItem;
import sh.diqi.core.model.entity.cart.CartShop;
import sh.diqi.core.model.entity.order.OrderItem;
import sh.diqi.store.R;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.ImageUtil;
import sh.diqi.store.widget.HorizotalItemListView;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class LocalOrderViewHolders {
    @LayoutId(R.layout.item_list_order_local_goods)
    public static class OrderItemViewHolder extends ItemViewHolder<String> {

        @ViewId(R.id.photo)
        ImageView photo;

        @ViewId(R.id.name)
        TextView name;

        @ViewId(R.id.price)
        TextView price;

        @ViewId(R.id.cart_goods_quantity)
        TextView quantity;

        @ViewId(R.id.item)
        View itemView;

        public OrderItemViewHolder(View view) {
            super(view);
        }

        /**
         * The bound value is a cart item id, looked up in the current shop's cart item map on
         * every bind. The listener must therefore be registered, and the id must be present in
         * that map.
         */
        @Override
        public void onSetValues(String id, PositionInfo positionInfo) {
            ItemListener itemListener = getListener(ItemListener.class);
            CartShop shop = itemListener.getCurrentShop();
            CartItem item = shop.getCartItemMap().get(id);
            // Disabled items get the color_f9 background resource and others get white; both
            // branches set it, so a recycled row does not keep the old background.
            if (item.isDisabled()) {
                itemView.setBackgroundResource(R.color.color_f9);
            } else {
                itemView.setBackgroundColor(Color.WHITE);
            }
            List<String> images = item.getImageList();
            // A null or empty image list falls back to the thunbnail_none drawable. Otherwise the
            // first image is loaded through ImageUtil.getUrl with 120, without fade-in and without
            // resizing.
            if (images != null && images.size() > 0) {
                String url = ImageUtil.getUrl(images.get(0), 120);
                Picasso.with(getContext()).load(url).placeholder(R.drawable.thumbnail_loading)
                        .error(R.drawable.thumbnail_failed).noFade().into(photo);
            } else {
                Picasso.with(getContext()).load(R.drawable.thunbnail_none).error(R.drawable.thumbnail_failed).into(photo);
            }
            name.setText(item.getName());
            price.setText("￥" + FormatUtil.parseMoney(item.getPrice()));
            // Shows the count as a multiplier; for example, a count of 3 reads × 3.
            quantity.setText("× " + item.getCount());
        }

        public interface ItemListener {
            CartShop getCurrentShop();
        }
    }

    @LayoutId(R.layout.item_list_order_local_shop)
    public static class OrderShopViewHolder extends ItemViewHolder<CartShop> {

        @ViewId(R.id.shop)
        View shopView;

        @ViewId(R.id.name)
        TextView name;

        @ViewId(R.id.cart_goods_list)
        HorizotalItemListView goodsList;

        @ViewId(R.id.total)
        TextView total;

        public OrderShopViewHolder(View view) {
            super(view);
        }

        @Override
        public void onSetValues(CartShop shop, PositionInfo positionInfo) {
            if (shop.isDisabled()) {
                shopView.setBackgroundResource(R.color.color_f9);
            } else {
                shopView.setBackgroundColor(Color.WHITE);
            }

            name.setText("商家:" + shop.getName());
            total.setText("￥" + FormatUtil.parseMoney(shop.getTotalPrice()));

            // Adds one entry per cart item id, in list order. An item without images adds an empty
            // string, so each entry stays in the same position as its id.
            List<String> images = new ArrayList<>();
            for (String id : shop.getCartItemIdList()) {
                CartItem item = shop.getCartItem(id);
                if (item.getImageList() != null && item.getImageList().size() > 0) {
                    images.add(item.getImageList().get(0));
                } else {
                    images.add("");
                }
            }
            goodsList.setCount(images, shop.getCartItemIdList().size());
        }

        @Override
        public void onSetListeners() {
            // The listener is fetched once, when the holder is created; if none is registered
            // then, the strip gets no click listener at all.
            final OrderShopListener listener = getListener(OrderShopListener.class);
            if (listener != null) {
                goodsList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Built at click time from the currently bound shop, in id order. Ids
                        // whose OrderItem.parse result is null are left out, so the list may be
                        // shorter than the id list.
                        List<OrderItem> items = new ArrayList<>();
                        for (String itemId : getItem().getCartItemIdList()) {
                            CartItem item = getItem().getCartItemMap().get(itemId);
                            OrderItem orderItem = OrderItem.parse(item);
                            if (orderItem != null) {
                                items.add(orderItem);
                            }
                        }
                        listener.onOrderItemsClicked(items);
                    }
                });
            }
        }

        public interface OrderShopListener {
            void onOrderItemsClicked(List<OrderItem> items);
        }

    }
}
