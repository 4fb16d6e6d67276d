/*
 * Binds a market Item to a card-style goods row. Margins and a rounded background colour come from
 * an ItemListener. The row loads the first image or a placeholder, then shows the name, up to four
 * tags, the supplier, a price in two text sizes and the stock. The same listener receives
 * add-button clicks. The add button is enabled only when stock is positive and at least the item's
 * op value.
 */
package sh.diqi.store.viewholder;

import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.model.entity.market.Tag;
import sh.diqi.store.R;
import sh.diqi.store.util.DensityUtil;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.ImageUtil;
import sh.diqi.store.widget.GoodsTagView;
import sh.diqi.store.widget.TagListView;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.item_list_goods_type01)
public class CardGoodsViewHolder extends ItemViewHolder<Item> {
    @ViewId(R.id.container)
    private RelativeLayout container;
    @ViewId(R.id.goods_image)
    private ImageView goodsImage;
    @ViewId(R.id.goods_name)
    private TextView goodsNameText;
    @ViewId(R.id.goods_labels)
    private TagListView goodsLabels;
    @ViewId(R.id.price_actual)
    private TextView priceActualText;
    @ViewId(R.id.stock)
    private TextView stockText;
    @ViewId(R.id.goods_add)
    private Button addButton;
    @ViewId(R.id.supplier_name)
    private TextView supplierNameText;

    public CardGoodsViewHolder(View view) {
        super(view);
    }

    @Override
    public void onSetValues(Item item, PositionInfo positionInfo) {
        // Styling depends on the listener. Without one, the container keeps the layout's own
        // margins and background.
        ItemListener listener = getListener(ItemListener.class);

        if (listener != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The left and right margins both use getItemMargin, and the bottom margin uses
            // getDivHeight as the gap below each card.
            params.setMargins(listener.getItemMargin(), 0, listener.getItemMargin(), listener.getDivHeight());
            container.setLayoutParams(params);

            // Each bind builds a new GradientDrawable: a solid colour parsed from the listener's
            // long value, with 3dp corners converted to pixels.
            GradientDrawable groundGradient = new GradientDrawable();
            groundGradient.setColor(FormatUtil.parseColor(listener.getFgColor()));
            groundGradient.setCornerRadius(DensityUtil.dip2px(getContext(), 3));
            container.setBackgroundDrawable(groundGradient);
        }

        // Only the first image is used. It is requested at size 160 through ImageUtil, then
        // resized and center-cropped to the square thumbnail dimension.
        if (item.getImageList().size() > 0) {
            Picasso.with(getContext())
                    .load(ImageUtil.getUrl(item.getImageList().get(0), 160))
                    .resize(getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail), getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail))
                    .centerCrop()
                    .placeholder(R.drawable.thumbnail_loading)
                    .error(R.drawable.thumbnail_failed)
                    .into(goodsImage);
        } else {
            Picasso.with(getContext())
                    .load(R.drawable.thunbnail_none)
                    .into(goodsImage);
        }
        String name = item.getName();
        // Clearing an empty name stops a recycled row from showing the previous item's name.
        if (!TextUtils.isEmpty(name)) {
            goodsNameText.setText(name);
        } else {
            goodsNameText.setText("");
        }
        List goodsTagViews = new ArrayList<>();
        // tagId counts the tag views built, so the loop stops after four even when the tag list is
        // longer.
        int tagId = 0;
        if (item.getTagList().size() > 0) {
            goodsLabels.setVisibility(View.VISIBLE);
            // At most four tags are shown
            for (Tag tag : item.getTagList()) {
                if (tagId >= 4) {
                    break;
                }
                GoodsTagView tagView = new GoodsTagView(tag);
                goodsTagViews.add(tagView);
                tagId++;
            }
            goodsLabels.setTags(goodsTagViews);
        } else {
            goodsLabels.setVisibility(View.GONE);
        }

        supplierNameText.setText(item.getSupplier());

        // The price is split at the decimal point into two text sizes. For "12.50", "12" gets 20dp
        // and ".50" gets 14dp. Both dp values are converted to pixels first because
        // AbsoluteSizeSpan is given a pixel size.
        String priceStr = FormatUtil.parseMoney(item.getQuotes());
        priceActualText.setText(priceStr);
        SpannableStringBuilder textSpan = new SpannableStringBuilder(priceActualText.getText().toString());
        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(DensityUtil.dip2px(getContext(), 20));
        textSpan.setSpan(spanSize, 0, priceStr.indexOf("."), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanSize = new AbsoluteSizeSpan(DensityUtil.dip2px(getContext(), 14));
        textSpan.setSpan(spanSize, priceStr.indexOf("."), priceStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        priceActualText.setText(textSpan);

        stockText.setText("库存: " + item.getStock());
        // Stock 5 with op 6 disables the button, and stock 0 disables it whatever op is.
        if (item.getStock() > 0 && item.getStock() >= item.getOp()) {
            addButton.setEnabled(true);
        } else {
            addButton.setEnabled(false);
        }
    }

    @Override
    public void onSetListeners() {
        // The listener is captured once, when listeners are set up. If none is registered then,
        // the add button gets no click handler at all.
        final ItemListener listener = getListener(ItemListener.class);
        if (listener != null) {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onGoodsAddClicked(getItem());
                }
            });
        }
    }

    /**
     * Provides per-card margins, gap and background colour, and handles the add action.
     */
    public interface ItemListener {
        int getItemMargin();
        int getDivHeight();
        long getFgColor();
        void onGoodsAddClicked(Item item);
    }
}
