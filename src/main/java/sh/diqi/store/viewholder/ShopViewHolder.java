/*
 * Binds a store-list row: a square-cropped logo loaded by Picasso, the name and description, a row
 * of small outlined tag badges built in code, and a status banner. The tag row is rebuilt from
 * scratch on every bind. The banner appears only for two status cases, which are checked in order.
 */
package sh.diqi.store.viewholder;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import sh.diqi.core.model.entity.market.Shop;
import sh.diqi.core.model.entity.market.Tag;
import sh.diqi.store.R;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.item_list_shop)
public class ShopViewHolder extends ItemViewHolder<Shop> {

    @ViewId(R.id.shop_icon)
    ImageView iconView;
    @ViewId(R.id.shop_name)
    TextView nameView;
    @ViewId(R.id.shop_tags)
    LinearLayout tagsLayout;
    @ViewId(R.id.shop_intro)
    TextView introView;
    @ViewId(R.id.shop_status_layout)
    RelativeLayout statusLayout;
    @ViewId(R.id.shop_status)
    TextView statusView;
    @ViewId(R.id.shop_status_top)
    View statusTopView;
    @ViewId(R.id.shop_status_bottom)
    View statusBottomView;

    public ShopViewHolder(View view) {
        super(view);
    }

    public ShopViewHolder(View view, Shop shop) {
        super(view, shop);
    }

    @Override
    public void onSetValues(Shop shop, PositionInfo positionInfo) {
        // Image Thumbnail
        Picasso.with(getContext())
                .load(shop.getLogo())
                .resize(getContext().getResources().
                                getDimensionPixelSize(R.dimen.size_shop_icon),
                        getContext().getResources().
                                getDimensionPixelSize(R.dimen.size_shop_icon))
                .centerCrop()
                .placeholder(R.drawable.thumbnail_loading)
                .error(R.drawable.thumbnail_failed)
                .into(iconView);

        nameView.setText(shop.getName());

        if (shop.getTagList().size() > 0) {
            tagsLayout.setVisibility(View.VISIBLE);
            // Old badges are removed first, because a recycled row would otherwise keep adding to
            // them.
            tagsLayout.removeAllViews();
            for (Tag tag : shop.getTagList()) {
                TextView tagView = new TextView(getContext());
                tagView.setText(tag.getKey());
                // Subtracting 0x1000000 from a 24-bit color such as 0x999999 wraps to 0xFF999999,
                // giving the same RGB with full alpha. The same value colors both the text and the
                // stroke.
                tagView.setTextColor(tag.getColor() - 0x1000000);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tagView.setGravity(Gravity.CENTER);
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(0x00000000);
                gd.setCornerRadius(4.0f);
                gd.setStroke(1, tag.getColor() - 0x1000000);
                tagView.setBackgroundDrawable(gd);
                // Each badge is a 15dp square with a 5dp gap on its right.
                int length = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getContext().getResources().getDisplayMetrics());
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(length, length);
                tagParams.setMargins(0, 0, margin, 0);
                tagsLayout.addView(tagView, tagParams);
            }
        } else {
            // INVISIBLE keeps the tag row's height when a shop has no tags.
            tagsLayout.setVisibility(View.INVISIBLE);
        }

        introView.setText(shop.getDesc());

        // The first branch needs both the preparing flag and status 3. A shop with status 3 but no
        // flag falls through to the last branch, since 3 is not 0, and its banner is hidden.
        if (shop.isPreparingOpen() && shop.getStatus() == 3) {
            statusLayout.setVisibility(View.VISIBLE);
            statusView.setText("筹备中");
            statusView.setTextColor(0xFF999999);
            statusTopView.setBackgroundColor(0xFF999999);
            statusBottomView.setBackgroundColor(0xFF999999);
        } else if (shop.getStatus() == 0) {
            statusLayout.setVisibility(View.VISIBLE);
            statusView.setText("休息中");
            statusView.setTextColor(0xFFFF7026);
            statusTopView.setBackgroundColor(0xFFFF7026);
            statusBottomView.setBackgroundColor(0xFFFF7026);
        } else {
            statusLayout.setVisibility(View.GONE);
        }
    }
}
