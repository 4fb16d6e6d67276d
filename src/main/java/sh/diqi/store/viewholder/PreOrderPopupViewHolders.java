/*
 * Binds a popup list of cart goods, grouped by shop, shown before ordering. Each
 * PreOrderShopViewHolder owns a nested EasyAdapter of CartItemViewHolder rows and hands it an
 * ItemListener that reports that adapter's row count. Each child row uses that count to decide
 * whether it is the last one. Quantities are read from the Cart singleton rather than from the
 * bound item.
 */
package sh.diqi.store.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.core.model.entity.cart.CartItem;
import sh.diqi.core.model.entity.cart.PreOrderShop;
import sh.diqi.store.R;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.ImageUtil;

import uk.co.ribot.easyadapter.EasyAdapter;
import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class PreOrderPopupViewHolders {

    @LayoutId(R.layout.preorder_list_shop)
    public static class PreOrderShopViewHolder extends ItemViewHolder<PreOrderShop> {
        @ViewId(R.id.name)
        TextView nameView;
        @ViewId(R.id.cart_goods_list)
        ListView cartGoodsList;
        EasyAdapter<CartItem> cartAdapter;
        /**
         * Passed to the nested adapter so child rows can get it through getListener. It returns 0
         * before the adapter exists.
         */
        private CartItemViewHolder.ItemListener itemListener = new CartItemViewHolder.ItemListener() {

            @Override
            public int getItemCount() {
                return cartAdapter != null ? cartAdapter.getCount() : 0;
            }
        };

        public PreOrderShopViewHolder(View view) {
            super(view);
        }

        @Override
        public void onSetValues(PreOrderShop item, PositionInfo positionInfo) {
            nameView.setText(item.getSupplierName());
            // The nested adapter is created once, on the first bind, and later binds only swap in
            // the new shop's items.
            if (cartAdapter == null) {
                cartAdapter = new EasyAdapter<>(getContext(), CartItemViewHolder.class, item.getItems(), itemListener);
                cartGoodsList.setAdapter(cartAdapter);
            } else {
                cartAdapter.setItems(item.getItems());
                cartAdapter.notifyDataSetChanged();
            }
        }
    }


    @LayoutId(R.layout.preorder_list_cart_goods)
    public static class CartItemViewHolder extends ItemViewHolder<CartItem> {

        @ViewId(R.id.photo)
        ImageView photoView;
        @ViewId(R.id.name)
        TextView nameView;
        @ViewId(R.id.price)
        TextView priceView;
        @ViewId(R.id.cart_goods_quantity)
        TextView quantityView;
        @ViewId(R.id.divider)
        View dividerView;

        public CartItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void onSetValues(CartItem item, PositionInfo positionInfo) {
            List<String> imageList = item.getImageList();
            // Thumbnail
            if (imageList != null && imageList.size() > 0) {
                String url = ImageUtil.getUrl(imageList.get(0), 120);
                Picasso.with(getContext())
                        .load(url)
                        .placeholder(R.drawable.thumbnail_loading)
                        .error(R.drawable.thumbnail_failed)
                        .noFade()
                        .into(photoView);
            } else {
                Picasso.with(getContext())
                        .load(R.drawable.thunbnail_none)
                        .error(R.drawable.thumbnail_failed)
                        .into(photoView);
            }

            ItemListener itemListener = getListener(ItemListener.class);
            // The divider is hidden on the last row only: with 3 items, position 2 gives 2 + 1 =
            // 3, which equals the count. Without a listener every row shows it.
            if (itemListener != null && itemListener.getItemCount() == (positionInfo.getPosition() + 1)) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }

            nameView.setText(item.getName());
            priceView.setText("￥" + FormatUtil.parseMoney(item.getPrice()));
            // The count comes from the cart entry matching this supplier and object id, and shows
            // 0 when the cart has no such entry.
            CartItem cartItem = Cart.instance().getCartItem(item.getSupplierId(), item.getObjectId());
            quantityView.setText("× " + (cartItem == null ? 0 : cartItem.getCount()));
        }

        /**
         * Implemented by PreOrderShopViewHolder to report its nested adapter's item count.
         */
        public interface ItemListener {
            int getItemCount();
        }
    }

}
