/*
 * Fills one grid cell for a market Item: a cropped thumbnail from the first image, the name, tag
 * chips, the current price, a struck-through original price, and a buy button. The button's label
 * and enabled state come from stock or from shop state. Button clicks go to the
 * GoodsViewHolder.ItemListener set on the adapter, together with the bound item and its image
 * view.
 */
package sh.diqi.store.viewholder;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.model.entity.market.Tag;
import sh.diqi.store.R;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.ImageUtil;
import sh.diqi.store.widget.GoodsTagView;
import sh.diqi.store.widget.TagListView;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.item_grid_goods)
public class GoodsGridViewHolder extends ItemViewHolder<Item> {

    @ViewId(R.id.good_image)
    ImageView image;

    @ViewId(R.id.good_name)
    TextView name;

    @ViewId(R.id.good_labels)
    TagListView labels;

    @ViewId(R.id.price_actual)
    TextView priceActual;

    @ViewId(R.id.price_origin)
    TextView priceOrigin;

    @ViewId(R.id.buy)
    Button buyButton;

    public GoodsGridViewHolder(View view) {
        super(view);
    }

    public GoodsGridViewHolder(View view, Item item) {
        super(view, item);
    }

    @Override
    public void onSetValues(Item good, PositionInfo positionInfo) {
        // Only the first image is shown. It is requested through ImageUtil.getUrl with 160, then
        // resized and center-cropped to the size_thumbnail dimension, with loading and failure
        // drawables around the request.
        if (good.getImageList().size() > 0) {
            String url = ImageUtil.getUrl(good.getImageList().get(0), 160);
            Picasso.with(getContext()).load(url).resize(
                    getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail),
                    getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail)).centerCrop().placeholder(R.drawable.thumbnail_loading)
                    .error(R.drawable.thumbnail_failed).into(image);
        } else {
            Picasso.with(getContext()).load(R.drawable.thunbnail_none).into(image);
        }

        // 设置名称
        String nametext = good.getName();
        if (!TextUtils.isEmpty(nametext)) {
            name.setText(nametext);
        } else {
            name.setText("");
        }

        // With no tags the label row is INVISIBLE rather than GONE, so its space in the cell stays
        // reserved.
        if (good.getTagList().size() > 0) {
            labels.setVisibility(View.VISIBLE);
            List tagViewList = new ArrayList<>();
            for (Tag tag : good.getTagList()) {
                tagViewList.add(new GoodsTagView(tag));
            }
            labels.setTags(tagViewList);
        } else {
            labels.setVisibility(View.INVISIBLE);
        }

        // 设置价格
        priceActual.setText("￥" + FormatUtil.parseDouble(good.getPrice()));
        // The original price shows only when the item has one and it differs from the price. The
        // strike-through flag is ORed into the existing paint flags, so other flags are kept.
        if (good.isHasOrigin() && good.getOrigin() != good.getPrice()) {
            priceOrigin.setVisibility(View.VISIBLE);
            priceOrigin.setText("￥" + FormatUtil.parseDouble(good.getOrigin()));
            priceOrigin.getPaint().setFlags(priceOrigin.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            priceOrigin.setVisibility(View.INVISIBLE);
        }

        // 设置购买按钮
        if (good.getShop() == null) {
            // Without a shop only stock decides: 0 or less gives a disabled 售完, anything else an
            // enabled 购买.
            if (good.getStock() <= 0) {
                buyButton.setText("售完");
                buyButton.setEnabled(false);
            } else {
                buyButton.setText("购买");
                buyButton.setEnabled(true);
            }
        } else if (good.getShop().isPreparingOpen() && good.getShop().getStatus() == 3) {
            // 未开通
            buyButton.setText("未开通");
            // A preparing shop counts as 未开通 only when its status is also 3; a preparing shop with
            // any other status falls through to the later checks.
            buyButton.setEnabled(false);
        } else if (good.getShop().getStatus() == 0) {
            // 该商铺休息
            buyButton.setText("休息中");
            buyButton.setEnabled(false);
        } else if (good.getStatus() <= 0) {
            // 该商品售完
            buyButton.setText("售完");
            // The item's own status is checked only after both shop checks pass; a status of 0 or
            // less here disables the button.
            buyButton.setEnabled(false);
        } else {
            buyButton.setText("购买");
            buyButton.setEnabled(true);
        }

        // Keeps the button from taking focus, which in an AdapterView row would otherwise stop the
        // row's own item click from firing.
        buyButton.setFocusable(false);
        buyButton.setFocusableInTouchMode(false);

        // A new listener is set on every bind. It reads getItem() at click time and does nothing
        // when the adapter has no ItemListener.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("page", "listing");
                GoodsViewHolder.ItemListener itemListener = getListener(GoodsViewHolder.ItemListener.class);
                if (itemListener != null) {
                    itemListener.onBuyButtonClicked(getItem(), image);
                }
            }
        });
    }
}
