/*
 * Holds two nested row binders for the cart: each shop row lists its goods in an inner ListView
 * whose rows are item rows. Both rows are bound by string ids, not objects. A shop id is looked up
 * in the Cart singleton's shop map, and an item id in the current shop's item map. The shop row
 * owns the inner adapter and gives each item row a bridging listener. That listener reports the
 * shop's edit state, resolves the current shop and forwards item events to the outer ShopListener.
 * Check buttons flip their own selected state at once and leave the model change to the listener.
 */
package sh.diqi.store.viewholder;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.core.model.entity.cart.CartItem;
import sh.diqi.core.model.entity.cart.CartShop;
import sh.diqi.store.R;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.ImageUtil;

import uk.co.ribot.easyadapter.EasyAdapter;
import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class CartViewHolders {
    @LayoutId(R.layout.item_list_cart_goods)
    public static class CartItemViewHolder extends ItemViewHolder<String> {
        @ViewId(R.id.item)
        View itemView;
        @ViewId(R.id.check)
        ImageButton checkButton;
        @ViewId(R.id.photo)
        ImageView photoImage;
        @ViewId(R.id.cart_goods_base_view)
        RelativeLayout baseView;
        @ViewId(R.id.name)
        TextView nameText;
        @ViewId(R.id.warning)
        TextView warningText;
        @ViewId(R.id.price)
        TextView priceText;
        @ViewId(R.id.origin)
        TextView originPriceText;
        @ViewId(R.id.cart_goods_quantity)
        TextView quantityText;
        @ViewId(R.id.cart_goods_edit_view)
        RelativeLayout editView;
        @ViewId(R.id.minus)
        ImageButton minusButton;
        @ViewId(R.id.plus)
        ImageButton plusButton;
        @ViewId(R.id.cart_goods_amount)
        TextView amountText;
        @ViewId(R.id.name_edit)
        TextView nameEditText;
        @ViewId(R.id.price_edit)
        TextView priceEditText;

        PositionInfo position;
        /**
         * Stored on the first bind and reused on later binds of this row.
         */
        ItemListener listener;

        public CartItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void onSetValues(String id, PositionInfo positionInfo) {
            position = positionInfo;
            if (listener == null) {
                listener = getListener(ItemListener.class);
            }
            // The id is expected to be in the current shop's item map. The lookup goes through the
            // listener, so the row needs a listener to bind.
            CartItem item = listener.getCurrentShop().getCartItemMap().get(id);

            // A disabled line gets a grey background and a disabled check button. Either way, the
            // check button shows the line's stored check state.
            if (item.isDisabled()) {
                itemView.setBackgroundResource(R.color.color_f9);
            } else {
                itemView.setBackgroundColor(Color.WHITE);
            }
            checkButton.setEnabled(!item.isDisabled());
            checkButton.setSelected(item.isCheck());

            List<String> imageList = item.getImageList();
            // A null or empty image list uses the no-thumbnail drawable. Otherwise the first image
            // is requested at size 120 and shown without a fade-in.
            if (imageList != null && imageList.size() > 0) {
                String photoUrl = ImageUtil.getUrl(imageList.get(0), 120);
                Picasso.with(getContext())
                        .load(photoUrl)
                        .placeholder(R.drawable.thumbnail_loading)
                        .error(R.drawable.thumbnail_failed)
                        .noFade()
                        .into(photoImage);
            } else {
                Picasso.with(getContext())
                        .load(R.drawable.thunbnail_none)
                        .error(R.drawable.thumbnail_failed)
                        .into(photoImage);
            }

            // Name and price are written to both the normal view and the edit view, so either can
            // be shown without rebinding.
            nameText.setText(item.getName());
            nameEditText.setText(item.getName());

            warningText.setText(item.getWarning());

            priceText.setText("￥" + FormatUtil.parseMoney(item.getPrice()));
            priceEditText.setText("￥" + FormatUtil.parseMoney(item.getPrice()));
            // The original price is shown struck through only when one exists and differs from the
            // current price. Otherwise it is set to INVISIBLE, which keeps its space in the row.
            if (item.isHasOrigin() && item.getOrigin() != item.getPrice()) {
                originPriceText.setVisibility(View.VISIBLE);
                originPriceText.setText("￥" + FormatUtil.parseMoney(item.getOrigin()));
                originPriceText.getPaint().setFlags(originPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                originPriceText.setVisibility(View.INVISIBLE);
            }

            // The count is written twice: after a multiplication sign in quantityText, and as a
            // plain number in amountText.
            quantityText.setText("× " + item.getCount());
            amountText.setText("" + item.getCount());

            // Edit mode shows editView and hides baseView; normal mode does the reverse. Both use
            // INVISIBLE rather than GONE.
            boolean isEdit = listener != null ? listener.isEdit() : false;
            if (isEdit) {
                baseView.setVisibility(View.INVISIBLE);
                editView.setVisibility(View.VISIBLE);
            } else {
                baseView.setVisibility(View.VISIBLE);
                editView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onSetListeners() {
            super.onSetListeners();
            // The selected state is set to the opposite of the model's check state before the
            // listener is told, so the button responds at once. Updating the model is left to the
            // listener.
            checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemListener listener = getListener(ItemListener.class);
                    if (listener != null) {
                        checkButton.setSelected(!listener.getCurrentShop().getCartItemMap().get(getItem()).isCheck());
                        listener.onItemCheckClicked(listener.getCurrentShop().getCartItemMap().get(getItem()));
                    }
                }
            });
            // Minus, plus and whole-row clicks look up the line again by id at click time and pass
            // the CartItem to the listener.
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemListener listener = getListener(ItemListener.class);
                    if (listener != null) {
                        listener.onItemMinusClicked(listener.getCurrentShop().getCartItemMap().get(getItem()));
                    }
                }
            });
            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemListener listener = getListener(ItemListener.class);
                    if (listener != null) {
                        listener.onItemPlusClicked(listener.getCurrentShop().getCartItemMap().get(getItem()));
                    }
                }
            });
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ItemListener listener = getListener(ItemListener.class);
                    if (listener != null) {
                        listener.onItemClicked(listener.getCurrentShop().getCartItemMap().get(getItem()));
                    }
                }
            });
        }

        /**
         * Implemented by CartShopViewHolder's bridging listener. getCurrentShop decides which
         * shop's map the item ids are looked up in.
         */
        public interface ItemListener {
            boolean isEdit();

            void onItemCheckClicked(CartItem item);
            void onItemMinusClicked(CartItem item);
            void onItemPlusClicked(CartItem item);
            void onItemDeleteClicked(CartItem item);
            void onItemClicked(CartItem item);

            CartShop getCurrentShop();
        }
    }

    @LayoutId(R.layout.item_list_cart_shop)
    public static class CartShopViewHolder extends ItemViewHolder<String> {
        @ViewId(R.id.shop)
        View shopView;
        @ViewId(R.id.checked)
        ImageButton checkButton;
        @ViewId(R.id.name)
        TextView nameText;
        @ViewId(R.id.cart_goods_list)
        ListView goodsList;
        @ViewId(R.id.tips)
        TextView tipsText;
        @ViewId(R.id.total)
        TextView totalText;

        /**
         * Created on the first bind and reused afterwards, so a recycled shop row loads the new
         * shop's item ids instead of building another adapter.
         */
        EasyAdapter<String> adapter;
        PositionInfo position;
        /**
         * Edit flag copied from the ShopListener on each bind. The item rows read it through
         * itemListener.isEdit.
         */
        boolean editing;
        ShopListener listener;

        public CartShopViewHolder(View view) {
            super(view);
        }
        
        @Override
        public void onSetValues(String id, PositionInfo positionInfo) {
            position = positionInfo;
            if (listener == null) {
                listener = getListener(ShopListener.class);
            }
            CartShop shop = Cart.instance().getCartShopMap().get(id);
            if (shop.isDisabled()) {
                shopView.setBackgroundResource(R.color.color_f9);
            } else {
                shopView.setBackgroundColor(Color.WHITE);
            }
            checkButton.setEnabled(!shop.isDisabled());
            checkButton.setSelected(shop.isCheck());

            nameText.setText(shop.getName());
            // Reset to false first, so rows appear in normal mode when there is no listener.
            editing = false;
            if (listener != null) {
                editing = listener.isEditing();
            }
            // Null or empty tips are hidden with INVISIBLE, which keeps their space.
            if (TextUtils.isEmpty(shop.getTips())) {
                tipsText.setVisibility(View.INVISIBLE);
            } else {
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(shop.getTips());
            }
            totalText.setText("￥" + FormatUtil.parseMoney(shop.getTotalPrice()));

            // The edit flag is set before the adapter is created or refreshed, so item rows bound
            // by it see this shop's current edit state.
            if (adapter == null) {
                adapter = new EasyAdapter<>(getContext(), CartItemViewHolder.class,
                        shop.getCartItemIdList(), itemListener);
                goodsList.setAdapter(adapter);
            } else {
                adapter.setItems(shop.getCartItemIdList());
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSetListeners() {
            super.onSetListeners();
            // Same pattern as the item check: flip the selected state from the model's value, then
            // let the listener update the model.
            checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopListener listener = getListener(ShopListener.class);
                    if (listener != null) {
                        checkButton.setSelected(!Cart.instance().getCartShopMap().get(getItem()).isCheck());
                        listener.onShopCheckClicked(Cart.instance().getCartShopMap().get(getItem()));
                    }
                }
            });
        }

        /**
         * Links the inner item rows to the outer ShopListener. Item events are forwarded only when
         * a ShopListener was found at bind time. isEdit returns the flag stored by the latest
         * bind.
         */
        private CartItemViewHolder.ItemListener itemListener = new CartItemViewHolder.ItemListener() {
            @Override
            public boolean isEdit() {
                return editing;
            }

            @Override
            public void onItemCheckClicked(CartItem item) {
                if (listener != null) {
                    listener.onItemCheckClicked(item);
                }
            }

            @Override
            public void onItemMinusClicked(CartItem item) {
                if (listener != null) {
                    listener.onItemMinusClicked(item);
                }
            }

            @Override
            public void onItemPlusClicked(CartItem item) {
                if (listener != null) {
                    listener.onItemPlusClicked(item);
                }
            }

            @Override
            public void onItemDeleteClicked(CartItem item) {
                if (listener != null) {
                    listener.onItemDeleteClicked(item);
                }
            }

            @Override
            public void onItemClicked(CartItem item) {
                if (listener != null) {
                    listener.onItemClicked(item);
                }
            }

            // Looks up the shop from this row's current id at call time, so after a rebind the
            // item rows resolve their ids in the new shop.
            @Override
            public CartShop getCurrentShop() {
                return Cart.instance().getCartShopMap().get(getItem());
            }
        };

        /**
         * Implemented by the cart screen. It receives shop check clicks and every item event
         * forwarded by the bridge, and decides whether rows show edit mode.
         */
        public interface ShopListener {
            void onShopCheckClicked(CartShop shop);
            void onItemCheckClicked(CartItem item);
            void onItemMinusClicked(CartItem item);
            void onItemPlusClicked(CartItem item);
            void onItemDeleteClicked(CartItem item);
            void onItemClicked(CartItem item);

            boolean isEditing();
        }
    }
}
