package sh.diqi.store.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import sh.diqi.core.model.entity.market.Tag;
import sh.diqi.store.util.DensityUtil;

/**
 * One goods label, made before there is a Context; TagListView turns it into a view. A tag with
 * an icon shows the icon image. Otherwise it shows its key as a small badge: outlined in the tag
 * colour for a stroke tag, filled with it (white text) for the others.
 */
public class GoodsTagView {

    /**
     * Tags with no label colour (the colour stays 0) get this one.
     */
    private static final int DEFAULT_COLOR = 0xFFFF7026;
    private static final int ICON_HEIGHT_DP = 14;

    private final Tag mTag;

    public GoodsTagView(Tag tag) {
        mTag = tag;
    }

    View createView(Context context) {
        if (!TextUtils.isEmpty(mTag.getIcon())) {
            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setMaxHeight(DensityUtil.dip2px(context, ICON_HEIGHT_DP));
            Picasso.with(context).load(mTag.getIcon()).into(imageView);
            return imageView;
        }

        int color = mTag.getColor() != 0 ? mTag.getColor() : DEFAULT_COLOR;
        TextView textView = new TextView(context);
        textView.setText(mTag.getKey());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setPadding(DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 1),
                DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 1));

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtil.dip2px(context, 2));
        if (mTag.isStroke()) {
            background.setColor(0x00000000);
            background.setStroke(1, color);
            textView.setTextColor(color);
        } else {
            background.setColor(color);
            textView.setTextColor(0xFFFFFFFF);
        }
        textView.setBackgroundDrawable(background);
        return textView;
    }
}
