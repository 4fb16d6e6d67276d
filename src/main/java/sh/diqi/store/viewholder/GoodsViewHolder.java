/*
 * Fills one list row for a market Item whose layout depends on a category the screen reports
 * through ItemListener.onGetCategory, with CAT_NORMAL when no listener is set. The category caps
 * how many tags show and picks which of the add button, the buy text and the category row appear.
 * The price is split at its decimal point into two text sizes. Stock compared against the item's
 * op value decides whether buying is enabled. Add, buy, plus and minus clicks all go to the same
 * ItemListener, carrying the item bound at click time.
 */
package sh.diqi.store.viewholder;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

@LayoutId(R.layout.item_list_good)
public class GoodsViewHolder extends ItemViewHolder<Item> {

    /**
     * Category codes returned by onGetCategory; any other value is handled like CAT_NORMAL.
     */
    public static final int CAT_MARKET = 1; // 集市
    public static final int CAT_NORMAL = 0; // 默认
    public static final int CAT_SEARCH = 2; // 搜索
    public static final int CAT_ITEMLIST = 3;

    @ViewId(R.id.good_image)
    ImageView image;

    @ViewId(R.id.good_name)
    TextView name;

    @ViewId(R.id.good_labels)
    TagListView labels;

    @ViewId(R.id.price_actual)
    TextView priceActual;

    @ViewId(R.id.stock)
    TextView stock;

    @ViewId(R.id.supplier_name)
    TextView supplier;

    @ViewId(R.id.category)
    TextView category;

    @ViewId(R.id.good_buy)
    TextView buyText;

    @ViewId(R.id.good_add)
    Button addButton;

    @ViewId(R.id.item_view)
    View itemView;

    @ViewId(R.id.minus)
    TextView minusButton;

    @ViewId(R.id.plus)
    TextView plusButton;

    public GoodsViewHolder(View view) {
        super(view);
    }

    public GoodsViewHolder(View view, Item item) {
        super(view, item);
    }

    /**
     * RequiresApi declares to lint that this method needs API level 16 (JELLY_BEAN) or higher.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onSetValues(Item good, PositionInfo positionInfo) {
        // Thumbnail loading matches GoodsGridViewHolder: first image only, passed to
        // ImageUtil.getUrl with 160, then resized and center-cropped to size_thumbnail.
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

        // The category is asked for on every bind, so the listener may return a different one for
        // later binds; with no listener the row uses the CAT_NORMAL layout.
        ItemListener itemListener = getListener(ItemListener.class);
        int type = CAT_NORMAL;
        if (itemListener != null) {
            type = itemListener.onGetCategory();
        }
        List tagViewList = new ArrayList<>();
        if (good.getTagList().size() > 0) {
            labels.setVisibility(View.VISIBLE);
            // i counts the tags already added. The loop stops at 3 for market and search, stops at
            // 4 for item lists, and takes all tags otherwise. For example, with five tags under
            // CAT_SEARCH, i = 0, 1 and 2 are added and the loop breaks at i = 3, leaving three.
            int i = 0;
            for (Tag tag : good.getTagList()) {
                if (type == CAT_MARKET || type == CAT_SEARCH) {
                    if (i >= 3) {
                        break;
                    }
                    tagViewList.add(new GoodsTagView(tag));
                } else if (type == CAT_ITEMLIST) {
                    if (i >= 4) {
                        break;
                    }
                    tagViewList.add(new GoodsTagView(tag));
                } else {
                    tagViewList.add(new GoodsTagView(tag));
                }
                i++;
            }
            labels.setTags(tagViewList);
        } else {
            // Unlike the grid cell, an empty tag row here is GONE, so it takes no space.
            labels.setVisibility(View.GONE);
        }

        // 设置供应商
        supplier.setText(good.getSupplier());
        // 设置价格
        String priceText = FormatUtil.parseMoney(good.getQuotes());
        priceActual.setText(priceText);
        // 设置价格字体大小
        SpannableStringBuilder style = new SpannableStringBuilder(priceActual.getText().toString());
        // Text before the first '.' gets 20dp, and the text from the '.' on gets 14dp, both
        // converted to pixels by DensityUtil.dip2px. If priceText were "12.50", indexOf gives 2,
        // so "12" is large and ".50" is small.
        style.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getContext(), 20)), 0, priceText.indexOf("."),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getContext(), 14)), priceText.indexOf("."), priceText.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        priceActual.setText(style);

        // 设置库存
        stock.setText("库存: " + good.getStock());

        // CAT_SEARCH shows the category row and the buy text; CAT_ITEMLIST shows only the buy
        // text; other categories show the add button and hide the category row.
        if (type == CAT_SEARCH) {
            // 显示分类类目
            itemView.setVisibility(View.VISIBLE);
            category.setText(good.getCategory());
            addButton.setVisibility(View.GONE);
            buyText.setVisibility(View.VISIBLE);
        } else if (type == CAT_ITEMLIST) {
            // 只有一个购买按钮
            addButton.setVisibility(View.GONE);
            itemView.setVisibility(View.GONE);
            buyText.setVisibility(View.VISIBLE);
            category.setVisibility(View.GONE);
        } else {
            category.setVisibility(View.GONE);
            itemView.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            buyText.setVisibility(View.GONE);
        }

        // Buying needs positive stock that is at least the item's op value. For example, stock 5
        // with op 6 disables both controls and labels the add button 售完. The buy text stays white
        // in both cases.
        if (good.getStock() > 0 && good.getStock() >= good.getOp()) {
            addButton.setText("抢购");
            addButton.setEnabled(true);
            buyText.setEnabled(true);
            buyText.setTextColor(Color.WHITE);
        } else {
            addButton.setEnabled(false);
            addButton.setText("售完");
            buyText.setEnabled(false);
            buyText.setTextColor(Color.WHITE);
        }


        // Listeners are set again on each bind and look up ItemListener at click time, so a
        // missing listener just ignores the click. The add button and the buy text report the same
        // callback with the image view.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemListener itemListener = getListener(ItemListener.class);
                if (itemListener != null) {
                    itemListener.onBuyButtonClicked(getItem(), image);
                }
            }
        });

        buyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemListener itemListener = getListener(ItemListener.class);
                if (itemListener != null) {
                    itemListener.onBuyButtonClicked(getItem(), image);
                }
            }
        });

        // Plus also passes the image view; minus passes only the item.
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemListener itemListener = getListener(ItemListener.class);
                if (itemListener != null) {
                    itemListener.onPlusClicked(getItem(), image);
                }
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemListener itemListener = getListener(ItemListener.class);
                if (itemListener != null) {
                    itemListener.onMinusClicked(getItem());
                }
            }
        });
    }

    /**
     * Implemented by the owner of the adapter; GoodsGridViewHolder also uses it for its buy
     * button. onGetCategory must return one of the CAT_ codes to get a specific layout.
     */
    public interface ItemListener {

        void onBuyButtonClicked(Item item, ImageView view);

        void onPlusClicked(Item item, ImageView image);

        void onMinusClicked(Item item);

        int onGetCategory();
    }
}
