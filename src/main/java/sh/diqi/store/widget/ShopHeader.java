/*
 * Fills a shop page header through two independent calls. build lays out the category tabs and
 * records the chosen category in mSelectedCategoryId. update shows the shop's details and loads
 * its logo through Picasso. A tab click changes the choice, repaints every tab through
 * refreshCategoryTabs and then tells the ShopHeaderListener; the detail view's click also reaches
 * the listener.
 */
package sh.diqi.store.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import sh.diqi.core.model.entity.market.Category;
import sh.diqi.core.model.entity.market.Shop;
import sh.diqi.store.R;
import sh.diqi.store.util.DensityUtil;

/**
 * The list header of a shop's front page, inflated from header_shop; the fields are null until
 * ShopHeader$$ViewInjector runs. build lays out one tab per category of the shop, the chosen one
 * highlighted; update fills in the shop's logo, name, intro and bulletin (hidden when empty).
 */
public class ShopHeader extends LinearLayout {

    /**
     * Package-private so ShopHeader$$ViewInjector can assign these fields directly.
     */
    @InjectView(R.id.shop_icon)
    ImageView mShopIcon;
    @InjectView(R.id.shop_name)
    TextView mShopName;
    @InjectView(R.id.shop_intro)
    TextView mShopIntro;
    @InjectView(R.id.tv_bulletin)
    TextView mBulletin;
    @InjectView(R.id.category_list)
    LinearLayout mCategoryList;

    private ShopHeaderListener mListener;
    private String mSelectedCategoryId;

    public ShopHeader(Context context) {
        super(context);
    }

    public ShopHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ShopHeaderListener listener) {
        mListener = listener;
    }

    /**
     * Package-private so the injector's click listener can call this method.
     */
    @OnClick(R.id.detail)
    void onDetailClicked() {
        if (mListener != null) {
            mListener.onDetailClicked();
        }
    }

    /**
     * With no categoryId the first category is the chosen one, as the shop page loads that one
     * first.
     */
    public void build(Shop shop, String categoryId) {
        mSelectedCategoryId = categoryId;
        // Needs a non-null shop and category list. A categoryId that matches no category leaves
        // every tab unselected.
        if (mSelectedCategoryId == null && !shop.getCategoryList().isEmpty()) {
            mSelectedCategoryId = shop.getCategoryList().get(0).getObjectId();
        }

        // Clearing first makes build repeatable. It also keeps mCategoryList holding only these
        // tabs, which refreshCategoryTabs relies on when it casts each child to TextView.
        mCategoryList.removeAllViews();
        for (final Category category : shop.getCategoryList()) {
            TextView tab = new TextView(getContext());
            tab.setText(category.getName());
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(DensityUtil.dip2px(getContext(), 12), DensityUtil.dip2px(getContext(), 10),
                    DensityUtil.dip2px(getContext(), 12), DensityUtil.dip2px(getContext(), 10));
            // The tag holds the category id, which is the key refreshCategoryTabs compares against
            // the selection.
            tab.setTag(category.getObjectId());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing the category already shown changes nothing.
                    if (TextUtils.equals(category.getObjectId(), mSelectedCategoryId)) {
                        return;
                    }
                    mSelectedCategoryId = category.getObjectId();
                    // The tabs are repainted before the listener hears of the choice.
                    refreshCategoryTabs();
                    if (mListener != null) {
                        mListener.onCategoryChoosed(category);
                    }
                }
            });
            mCategoryList.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // With no categories the row is hidden. The selection then stays null, unless a categoryId
        // was passed in.
        mCategoryList.setVisibility(shop.getCategoryList().isEmpty() ? View.GONE : View.VISIBLE);
        refreshCategoryTabs();
    }

    /**
     * Shows the shop's own details; the category tabs stay as they are.
     */
    public void update(Shop shop) {
        mShopName.setText(shop.getName());
        mShopIntro.setText(shop.getDesc());

        if (TextUtils.isEmpty(shop.getBulletin())) {
            mBulletin.setVisibility(View.GONE);
        } else {
            mBulletin.setVisibility(View.VISIBLE);
            mBulletin.setText(shop.getBulletin());
        }

        int iconSize = getResources().getDimensionPixelSize(R.dimen.size_shop_icon);
        if (TextUtils.isEmpty(shop.getLogo())) {
            // Without a logo, any Picasso load still pending for the icon is cancelled first, so
            // it cannot replace the failure image later.
            Picasso.with(getContext()).cancelRequest(mShopIcon);
            mShopIcon.setImageResource(R.drawable.thumbnail_failed);
        } else {
            // Resized to a size_shop_icon pixel square and centre-cropped. The loading image shows
            // until the logo arrives, and the failure image if it cannot be loaded.
            Picasso.with(getContext())
                    .load(shop.getLogo())
                    .resize(iconSize, iconSize)
                    .centerCrop()
                    .placeholder(R.drawable.thumbnail_loading)
                    .error(R.drawable.thumbnail_failed)
                    .into(mShopIcon);
        }
    }

    private void refreshCategoryTabs() {
        int selectedColor = getResources().getColor(R.color.color_orange);
        int normalColor = getResources().getColor(R.color.color_666);
        for (int i = 0; i < mCategoryList.getChildCount(); i++) {
            TextView tab = (TextView) mCategoryList.getChildAt(i);
            // TextUtils.equals treats two nulls as equal and null against a string as different.
            // The selected tab gets the orange colour and bold; the others get color_666 and
            // normal weight. A null typeface keeps the default font.
            boolean selected = TextUtils.equals((String) tab.getTag(), mSelectedCategoryId);
            tab.setTextColor(selected ? selectedColor : normalColor);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * onCategoryChoosed fires only when a tab other than the current choice is tapped.
     */
    public interface ShopHeaderListener {
        void onCategoryChoosed(Category category);

        void onDetailClicked();
    }
}
