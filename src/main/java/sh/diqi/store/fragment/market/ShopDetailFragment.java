/*
 * Shows one shop's details. newInstance stores the Shop as a serializable argument, onCreate reads
 * it back into mShop, and initView fills the title, name, description, QQ contact and tag list
 * from it. Each tag is drawn by the nested view holder through an EasyAdapter. A click on the
 * mobile contact opens the phone dialer with the shop's phone number. initView reads mShop without
 * a null check, so the fragment expects to be created through newInstance with a shop.
 */
package sh.diqi.store.fragment.market;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import sh.diqi.core.model.entity.market.Shop;
import sh.diqi.core.model.entity.market.Tag;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.widget.NoScrollListView;

import uk.co.ribot.easyadapter.EasyAdapter;
import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class ShopDetailFragment extends BaseFragment {
    /**
     * Bundle key shared by newInstance and onCreate; both must use the same key for the shop to
     * arrive.
     */
    private static final String ARG_SHOP = "shop_data";

    private Shop mShop;

    @InjectView(R.id.nav_title)
    TextView mNavTitle;
    @InjectView(R.id.shop_name)
    TextView mShopName;
    @InjectView(R.id.shop_auth)
    ImageView mShopAuth;
    @InjectView(R.id.shop_detail)
    TextView mShopDetail;
    @InjectView(R.id.list)
    NoScrollListView listView;
    @InjectView(R.id.contact_qq)
    TextView mContactQQ;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_detail;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param shop the shop data.
     *
     * @return A new instance of fragment ShopDetailFragment.
     */
    public static ShopDetailFragment newInstance(Shop shop) {
        ShopDetailFragment fragment = new ShopDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SHOP, shop);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance, and mShop then
        // stays null.
        if (getArguments() != null) {
            mShop = (Shop) getArguments().getSerializable(ARG_SHOP);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mNavTitle.setText("店铺详情");

        mShopName.setText(mShop.getName());
        // A null or empty detail shows a fixed placeholder text instead of a blank field.
        if (TextUtils.isEmpty(mShop.getProfile().getDetail())) {
            mShopDetail.setText("无");
        } else {
            mShopDetail.setText(mShop.getProfile().getDetail());
        }

        // The QQ row is hidden when no number is set; visibility is set in both branches, so the
        // state never depends on the layout default.
        if (TextUtils.isEmpty(mShop.getProfile().getQq())) {
            mContactQQ.setVisibility(View.GONE);
        } else {
            mContactQQ.setVisibility(View.VISIBLE);
            mContactQQ.setText(mShop.getProfile().getQq());
        }

        // Each Tag in the shop's tag list becomes one row built by ShopTagViewHolder.
        listView.setAdapter(new EasyAdapter<Tag>(getActivity(), ShopTagViewHolder.class,
                mShop.getTagList()));
    }

    /**
     * Row holder for one Tag: EasyAdapter inflates the annotated layout, binds the annotated ids
     * to mTag and mDesc, and calls onSetValues with each row's tag.
     */
    @LayoutId(R.layout.item_list_shop_tag)
    public static class ShopTagViewHolder extends ItemViewHolder<Tag> {
        @ViewId(R.id.tag)
        TextView mTag;
        @ViewId(R.id.desc)
        TextView mDesc;

        public ShopTagViewHolder(View view) {
            super(view);
        }

        public ShopTagViewHolder(View view, Tag tag) {
            super(view, tag);
        }

        @Override
        public void onSetValues(Tag tag, PositionInfo positionInfo) {
            mTag.setText(tag.getKey());
            // The same adjusted color is used for the text here and for the outline stroke below,
            // so a tag's label and border always match.
            mTag.setTextColor(tag.getColor() - 16777216);
            // A new drawable is built on every bind, with a transparent fill, a corner radius of 4
            // and a 1-pixel stroke.
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setColor(0x00000000);
            shapeDrawable.setCornerRadius(4);
            shapeDrawable.setStroke(1, tag.getColor() - 16777216);
            mTag.setBackgroundDrawable(shapeDrawable);

            // A tag with no description shows the same placeholder text as the shop detail.
            if (TextUtils.isEmpty(tag.getDesc())) {
                mDesc.setText("无");
            } else {
                mDesc.setText(tag.getDesc());
            }
        }
    }

    /**
     * Builds a tel: URI from the shop's phone and starts ACTION_DIAL, which opens the dialer with
     * the number instead of placing the call. Any exception, such as no app handling the intent or
     * a missing profile, is printed and its message is shown in a long toast.
     */
    @OnClick(R.id.contact_mobile)
    void onMobileButtonClicked() {
        try {
            String mobile = mShop.getProfile().getPhone();
            String uri = "tel:" + mobile;
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
