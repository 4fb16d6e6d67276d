/*
 * Binds one delivery product (CItem) to a list row. onSetValues fills a thumbnail and a set of
 * labelled text lines, and recolors each line with setTextColor so the label prefix and the value
 * get different colors; it also sets the shelf toggle from the status. onSetListeners wires the
 * edit, toggle, top and delete taps to a CItemListener found through getListener, passing the
 * current item and the PositionInfo saved by the latest onSetValues. Rows with no registered
 * listener show their data but forward no taps.
 */
package sh.diqi.store.viewholder.delivery;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import sh.diqi.core.model.entity.delivery.CItem;
import sh.diqi.store.R;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.ImageUtil;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.citem_list)
public class CItemsViewHolder extends ItemViewHolder<CItem> {
    @ViewId(R.id.image)
    ImageView imageView;
    @ViewId(R.id.name)
    TextView nameView;
    @ViewId(R.id.stock)
    TextView stockView;
    @ViewId(R.id.price)
    TextView priceView;
    @ViewId(R.id.discount)
    TextView discountView;
    @ViewId(R.id.tv_edit)
    TextView editButton;
    @ViewId(R.id.tv_toggle)
    TextView toggleButton;
    @ViewId(R.id.img_toggle)
    ImageView toggleImage;
    @ViewId(R.id.tv_category)
    TextView categoryView;
    @ViewId(R.id.sales_limit)
    TextView salesLimitView;
    @ViewId(R.id.tv_top)
    TextView topButton;
    @ViewId(R.id.shelf)
    TextView shelfLifeView;
    @ViewId(R.id.spec)
    TextView specView;
    @ViewId(R.id.brand)
    TextView brandView;
    @ViewId(R.id.tv_delete)
    TextView deleteButton;
    /**
     * Saved on every bind because the click handlers read this field when tapped, so they report
     * the position from the latest bind.
     */
    PositionInfo position;

    public CItemsViewHolder(View view) {
        super(view);
    }

    /**
     * Needs API 16 because View.setBackground is used for the toggle image.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onSetValues(CItem citem, PositionInfo positionInfo) {
        this.position = positionInfo;
        //缩略图
        if (citem.getImageList().size() > 0) {
            String imagePath = (String) citem.getImageList().get(0);
            // Any string starting with "https" also starts with "http", so only paths with no http
            // prefix go to getUrl. Full URLs go to getHttpsUrl, and both calls ask for size 160.
            if (!imagePath.startsWith("https")&&!imagePath.startsWith("http"))
            {
                imagePath = ImageUtil.getUrl(imagePath,160);
            }
            else
            {
                imagePath = ImageUtil.getHttpsUrl(imagePath,160);
            }
            // Picasso scales the image to a square of size_thumbnail pixels and center-crops it.
            // It shows the loading drawable until the image arrives and the failed drawable if
            // loading fails.
            Picasso.with(getContext()).load(imagePath)
                    .resize(getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail),
                            getContext().getResources().getDimensionPixelSize(R.dimen.size_thumbnail))
                    .centerCrop()
                    .placeholder(R.drawable.thumbnail_loading)
                    .error(R.drawable.thumbnail_failed)
                    .into(imageView);
        } else {
            Picasso.with(getContext()).load(R.drawable.thunbnail_none)
                    .into(imageView);
        }
        //商品名称
        nameView.setText(citem.getName());
        //所属分类
        categoryView.setText("分类: " + citem.getCategory().getName());
        // setTextColor runs right after setText because it rebuilds the spans from the current
        // text; the number passed is where the label prefix ends.
        setTextColor(categoryView, 3, false);
        //库存
        stockView.setText("库存：" + citem.getStock());
        // Example: for stock 12 the text is "库存：12". The three label characters get color_bbb and
        // "12" gets color_666.
        setTextColor(stockView, 3, false);
        //价格 原价
        double _price = citem.getPrice();
        //折扣价格
        double _discount = citem.getDiscount();
        priceView.setText("售价：" + FormatUtil.parseDouble(_price));
        setTextColor(priceView, 3, false);
        //折扣
        discountView.setText("折扣价：" + FormatUtil.parseDouble(_discount));
        // grade=true paints the value in btn_orange_normal instead of color_666. The split at 4
        // matches the four-character label "折扣价：".
        setTextColor(discountView, 4, true);
        //品牌
        String brand = citem.getBrand();
        // TextUtils.isEmpty treats both null and "" as missing, so either one shows "无" (none)
        // instead of a value.
        if (TextUtils.isEmpty(brand)) {
            brandView.setText("品牌：无");
        } else {
            brandView.setText("品牌：" + brand);
        }
        setTextColor(brandView, 3, false);
        //规格
        String spec = citem.getSpec();
        if (TextUtils.isEmpty(spec)) {
            specView.setText("规格：无");
        } else {
            specView.setText("规格：" + spec);
        }
        setTextColor(specView, 3, false);
        //保质期
        String shelf = citem.getShelf();
        if (TextUtils.isEmpty(shelf)) {
            shelfLifeView.setText("保质期：无");
        } else {
            shelfLifeView.setText("保质期：" + shelf);
        }
        // The split is 4 here because the label "保质期：" has four characters, one more than the
        // brand and spec labels.
        setTextColor(shelfLifeView, 4, false);
        //限购数量
        salesLimitView.setText("限购数量：" + (citem.getLimit() == 0 ? "不限购" : citem.getLimit()));
        setTextColor(salesLimitView, 5, false);
        // status 1 为上架
        toggleButton.setText(citem.getStatus() == 1 ? "下架" : "上架");
        toggleImage.setBackground(getContext().getResources().
                getDrawable(citem.getStatus() == 1 ? R.drawable.toggle_off_img : R.drawable.toggle_img));
    }

    @Override
    public void onSetListeners() {
        final CItemListener listener = getListener(CItemListener.class);
        // Without a registered CItemListener no click handlers are attached and the buttons do
        // nothing.
        if (listener != null) {
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getItem() is read at tap time, so a recycled row reports the item it
                    // currently shows, paired with the position saved in onSetValues.
                    listener.onEditClicked(getItem(), position);
                }
            });
            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                                     public void onClick(View view) {
                                         listener.onToggleClicked(getItem(), position);
                                     }
                                 }
            );
            topButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onTopClicked(getItem(), position);
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDeleteClicked(getItem(), position);
                }
            });
        }
    }

    /**
     * 部分文字不同颜色
     * @param textView 控件
     * @param pos  分割位置
     */
    public void setTextColor(TextView textView, int pos, boolean grade) {
        // toString() drops any spans already on the text, so calling this again on the same view
        // recolors from scratch instead of stacking spans.
        SpannableStringBuilder build = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan span1;
        if (grade){
            span1 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_bbb));
        }else{
            span1 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_bbb));
        }
        ForegroundColorSpan span2;
        if (grade){
            span2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.btn_orange_normal));
        }else{
            span2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_666));
        }
        // pos must not exceed the text length or setSpan throws. The two spans meet at pos and
        // together cover the whole string; for example, "售价：9.90" with pos 3 gives [0,3) and
        // [3,7).
        build.setSpan(span1, 0, pos, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        build.setSpan(span2, pos, textView.getText().length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(build);
    }

    /**
     * Callbacks for the four row buttons. Each one receives the bound item and the position info
     * saved at the row's last bind.
     */
    public interface CItemListener {
        void onEditClicked(CItem citem, PositionInfo positionInfo);

        void onToggleClicked(CItem citem, PositionInfo positionInfo);

        void onTopClicked(CItem citem, PositionInfo positionInfo);

        void onDeleteClicked(CItem citem, PositionInfo positionInfo);
    }
}
