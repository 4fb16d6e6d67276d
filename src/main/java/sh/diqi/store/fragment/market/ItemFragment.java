/*
 * Shows one market item: a square image pager with a page counter, the name, tags, price and
 * attribute rows, and a lower section with an HTML description in a WebView and a text tab
 * repeating the attributes. The item either arrives through newInstance arguments or is loaded by
 * id through ItemPresenter, which reports back through the IItemView callbacks. Once an item is
 * known, its description is requested by the item's outTrade value. Every callback returns early
 * when the fragment has no activity or is not visible. An empty or failed description hides the
 * lower section and tells the host activity, which must implement OnHideDetailTabListener.
 */
package sh.diqi.store.fragment.market;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.model.entity.market.Tag;
import sh.diqi.core.presenter.impl.ItemPresenter;
import sh.diqi.core.ui.view.IItemView;
import sh.diqi.core.util.MiuiStatusBarUtil;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.fragment.ImageFragment;
import sh.diqi.store.util.DensityUtil;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.widget.GoodsTagView;
import sh.diqi.store.widget.ObservableScrollView;
import sh.diqi.store.widget.PullUpToLoadMore;
import sh.diqi.store.widget.TagListView;

public class ItemFragment extends BaseFragment implements IItemView {

    /**
     * Set from the arguments or by onLoadItemSuccess. While it is null, refresh shows the empty
     * view instead of the content.
     */
    private Item mItem;
    /**
     * Id handed to the presenter when no item object was given and whenever reload is pressed.
     */
    private String mItemId;

    @InjectView(R.id.content) ObservableScrollView mContent;
    @InjectView(R.id.empty) View mEmpty;
    @InjectView(R.id.image_container) RelativeLayout mImageContainer;
    @InjectView(R.id.image_viewpager) ViewPager mImageViewpager;
    @InjectView(R.id.image_count) TextView mImageCount;
    @InjectView(R.id.good_name) TextView mGoodName;
    @InjectView(R.id.price_actual) TextView mPriceActual;
    @InjectView(R.id.stock) TextView mStock;
    @InjectView(R.id.spec) TextView mSpec;
    @InjectView(R.id.op) TextView mOp;
    @InjectView(R.id.shelf) TextView mShelf;
    @InjectView(R.id.unit) TextView mUnit;
    @InjectView(R.id.brand) TextView mBrand;
    @InjectView(R.id.supplier) TextView mSupplier;
    @InjectView(R.id.ops) TextView mOps;
    @InjectView(R.id.good_labels) TagListView mGoodLabels;
    @InjectView(R.id.item_detail_container) ObservableScrollView mItemDetailContainer;
    @InjectView(R.id.drag_hint_container) LinearLayout mDragHintContainer;
    @InjectView(R.id.load_container) PullUpToLoadMore mLoadContainer;

    @InjectView(R.id.image_detail_container) WebView mImageDetailContainer;
    @InjectView(R.id.text_detail_container) LinearLayout mTextDetailContainer;
    @InjectView(R.id.image_detail) TextView mImageDetailBtn;
    @InjectView(R.id.text_detail) TextView mTextDetailBtn;
    @InjectView(R.id.stock_detail) TextView mStockDetail;
    @InjectView(R.id.spec_detail) TextView mSpecDetail;
    @InjectView(R.id.op_detail) TextView mOpDetail;
    @InjectView(R.id.shelf_detail) TextView mShelfDetail;
    @InjectView(R.id.unit_detail) TextView mUnitDetail;
    @InjectView(R.id.brand_detail) TextView mBrandDetail;
    @InjectView(R.id.supplier_detail) TextView mSupplierDetail;
    @InjectView(R.id.ops_detail) TextView mOpsDetail;

    /**
     * Retries the load by mItemId, hiding the empty view until the presenter answers.
     */
    @OnClick(R.id.reload)
    void onReloadClicked() {
        loadItem();
    }

    /**
     * Tab 0 is the image description. refreshTab restyles both buttons and hides the text
     * container.
     */
    @OnClick(R.id.image_detail)
    void onImageDetailClicked() {
        mSelectedTab = 0;
        refreshTab();
    }

    @OnClick(R.id.text_detail)
    void onTextDetailClicked() {
        mSelectedTab = 1;
        refreshTab();
    }

    /**
     * Only the values 0 and 1 change anything; any other value leaves the buttons as they are. The
     * text container is the only panel toggled here, and the WebView's visibility is never
     * changed.
     */
    private void refreshTab() {
        if (mSelectedTab == 0) {
            mImageDetailBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_lefttab_selected));
            mImageDetailBtn.setTextColor(getResources().getColor(R.color.color_white));
            mTextDetailBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_righttab_unselected));
            mTextDetailBtn.setTextColor(getResources().getColor(R.color.color_gray));

            mTextDetailContainer.setVisibility(View.GONE);
        } else if (mSelectedTab == 1) {
            mImageDetailBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_lefttab_unselected));
            mImageDetailBtn.setTextColor(getResources().getColor(R.color.color_gray));
            mTextDetailBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_righttab_selected));
            mTextDetailBtn.setTextColor(getResources().getColor(R.color.color_white));

            mTextDetailContainer.setVisibility(View.VISIBLE);
        }
    }

    private static final String ARG_ITEM = "item";
    private static final String ARG_ITEM_ID = "item_id";
    /**
     * Selected tab: 0 for the image description and 1 for the text attributes. It starts at 0 and
     * only the two tab buttons change it.
     */
    private int mSelectedTab;
    /**
     * Host activity cast at attach time and cleared on detach. hideItemDetail calls it only after
     * the callbacks have checked that an activity is present.
     */
    private OnHideDetailTabListener mListener;
    /**
     * Created in initView, so loadItem and detail requests depend on the view having been set up
     * first.
     */
    private ItemPresenter mItemPresenter;

    public ItemFragment() {
    }

    /**
     * The item is stored as a Serializable and the id as a string in the arguments, which are read
     * back in onCreate. If the item is null, initView loads it by the id instead.
     */
    public static ItemFragment newInstance(Item item, String itemId) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM, item);
        args.putString(ARG_ITEM_ID, itemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast throws ClassCastException if the activity does not implement
        // OnHideDetailTabListener.
        mListener = (OnHideDetailTabListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mItem = (Item) getArguments().getSerializable(ARG_ITEM);
            mItemId = getArguments().getString(ARG_ITEM_ID);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_item;
    }

    /**
     * The status bar background is painted white only on MIUI with a BaseActivity host; otherwise
     * nothing happens.
     */
    @Override
    protected void setStatusBgViewBg() {
        if (getActivity() instanceof BaseActivity && MiuiStatusBarUtil.isMiUI()) {
            MiuiStatusBarUtil.setStatusBgViewBgColor((BaseActivity) getActivity(), Color.WHITE);
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mItemPresenter = new ItemPresenter(this);
        // mNavBar comes from BaseFragment; this screen hides it.
        mNavBar.setVisibility(View.GONE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width_px = dm.widthPixels;
        // Makes the image area square, with width and height both equal to the screen width in
        // pixels, e.g. 1080 by 1080 on a 1080-pixel-wide display.
        mImageContainer.setLayoutParams(new LinearLayout.LayoutParams(width_px, width_px));
        // A passed-in item is drawn at once. Otherwise the item is fetched and drawn in
        // onLoadItemSuccess.
        if (mItem == null) {
            loadItem();
        } else {
            refresh();
        }
        mImageDetailContainer.setScrollContainer(false);
        mImageDetailContainer.setWebChromeClient(new WebChromeClient());
        // The description is requested here only for a passed-in item. A fetched item requests it
        // in onLoadItemSuccess, so each path asks once.
        if (mItem != null) {
            mItemPresenter.getItemsDetail(mItem.getOutTrade());
        }
    }

    private void loadItem() {
        // Hidden while the request runs; the failure path shows it again.
        mEmpty.setVisibility(View.INVISIBLE);
        mItemPresenter.loadItem(mItemId);
    }

    /**
     * Switches between the content and empty views and fills every widget from mItem. The same
     * attributes are written twice: to the summary rows and to the text-tab rows.
     */
    private void refresh() {
        if (mItem == null) {
            mEmpty.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.INVISIBLE);
        } else {
            mEmpty.setVisibility(View.INVISIBLE);
            mContent.setVisibility(View.VISIBLE);
            // The counter starts at 1/N and follows the selected page, e.g. with three images,
            // selecting position 2 shows 3/3.
            if (mItem.getImageList().size() > 0) {
                ImageAdapter adapter = new ImageAdapter(getChildFragmentManager(), mItem.getImageList());
                mImageViewpager.setAdapter(adapter);
                mImageViewpager.setCurrentItem(0);

                mImageCount.setVisibility(View.VISIBLE);
                mImageCount.setText("1/" + mItem.getImageList().size());
                mImageViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        mImageCount.setText((position + 1) + "/" + mItem.getImageList().size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            } else {
                // With no images, a single null entry still gives the pager one ImageFragment
                // page, and the counter is hidden.
                List<String> imageList = new ArrayList<>();
                imageList.add(null);
                ImageAdapter adapter = new ImageAdapter(getChildFragmentManager(), imageList);
                mImageViewpager.setAdapter(adapter);
                mImageViewpager.setCurrentItem(0);

                mImageCount.setVisibility(View.GONE);
            }

            mGoodName.setText(mItem.getName());
            // Each Tag is wrapped in a GoodsTagView. An empty tag list hides the label row.
            if (mItem.getTagList().size() > 0) {
                mGoodLabels.setVisibility(View.VISIBLE);
                List<GoodsTagView> tags = new ArrayList<>();
                for (Tag tag : mItem.getTagList()) {
                    tags.add(new GoodsTagView(tag));
                }
                mGoodLabels.setTags(tags);
            } else {
                mGoodLabels.setVisibility(View.GONE);
            }
            // The price text is split at its first '.' into two size spans: the part before it is
            // 20dp, and the '.' with the decimals is 14dp. For example, with 12.50 the 12 is large
            // and .50 is small.
            String money = FormatUtil.parseMoney(mItem.getQuotes());
            mPriceActual.setText(money);
            SpannableStringBuilder priceActual = new SpannableStringBuilder(mPriceActual.getText().toString());
            priceActual.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getContext(), 20.0F)), 0, money.indexOf("."), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            priceActual.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getContext(), 14.0F)), money.indexOf("."), money.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mPriceActual.setText(priceActual);
            // Numbers are concatenated onto an empty string because setText with a bare int would
            // treat it as a resource id.
            mStock.setText("" + mItem.getStock());
            mSpec.setText(mItem.getSpec());
            mOp.setText("" + mItem.getOp());
            mShelf.setText(mItem.getShelf());
            // The unit value is formatted through FormatUtil.parseDouble and prefixed with the
            // yuan sign.
            mUnit.setText("￥" + FormatUtil.parseDouble(mItem.getUnit()));
            mBrand.setText(mItem.getBrand());
            mSupplier.setText(mItem.getSupplier());
            mOps.setText("" + mItem.getOps());

            mStockDetail.setText("" + mItem.getStock());
            mSpecDetail.setText(mItem.getSpec());
            mOpDetail.setText("" + mItem.getOp());
            mShelfDetail.setText(mItem.getShelf());
            mUnitDetail.setText("￥" + FormatUtil.parseDouble(mItem.getUnit()));
            mBrandDetail.setText(mItem.getBrand());
            mSupplierDetail.setText(mItem.getSupplier());
            mOpsDetail.setText("" + mItem.getOps());
        }
    }

    @Override
    public void onLoadItemSuccess(Item item) {
        // A response arriving after the fragment is detached or hidden is dropped, so no view is
        // touched.
        if (getActivity() == null || !isVisible()) return;
        this.mItem = item;
        refresh();
        // The detail could not be requested in initView while the item was still loading
        if (mItem != null) {
            mItemPresenter.getItemsDetail(mItem.getOutTrade());
        }
    }

    @Override
    public void onLoadItemFail(String msg) {
        if (getActivity() == null || !isVisible()) return;
        // On failure the empty view with its reload button and a toast are shown; the content is left as it was.
        mEmpty.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 商品详细图文介绍
     * @param itemsDetail 返回的商品详细图文介绍
     */
    @Override
    public void onGetItemsDetailSuccess(String itemsDetail) {
        // Non-empty HTML is wrapped in the page frame defined below and loaded with no base URL.
        // An empty or null result hides the lower section, just as a failure does.
        if (getActivity() == null || !isVisible()) return;
        if (!TextUtils.isEmpty(itemsDetail)) {
            mImageDetailContainer.loadDataWithBaseURL(null, RES_HTML_BEFORE_BODY + itemsDetail + RES_HTML_AFTER_BODY, "text/html", "utf-8", null);
        } else {
            hideItemDetail();
        }
    }

    /**
     * Shows the failure message, then hides the lower section.
     */
    @Override
    public void onGetItemsDetailFail(String msg) {
        if (getActivity() == null || !isVisible()) return;
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        hideItemDetail();
    }

    /**
     * Notifies the host activity first, then turns off pulling for more in the load container and
     * hides the drag hint and the description area.
     */
    private void hideItemDetail() {
        mListener.onHideDetail();
        mLoadContainer.setNeedLoadMore(false);
        mDragHintContainer.setVisibility(View.GONE);
        mItemDetailContainer.setVisibility(View.GONE);
    }

    /**
     * Pager adapter that creates one ImageFragment per list entry. The list is used as given, so
     * null entries are passed on to ImageFragment.newInstance.
     */
    class ImageAdapter extends FragmentStatePagerAdapter {
        private final List<String> images;

        ImageAdapter(FragmentManager fm, List<String> images) {
            super(fm);
            this.images = images;
        }

        @Override
        public Fragment getItem(int position) {
            return ImageFragment.newInstance(images.get(position));
        }

        @Override
        public int getCount() {
            return images.size();
        }
    }

    public static final String TAG = "ItemFragment";

    /**
     * Page frame placed around the description HTML: a device-width viewport, plus an img rule
     * capping images at 100% width so they fit the WebView.
     */
    public static final String RES_HTML_BEFORE_BODY = "<html lang=zh-cmn-Hans>\n" +
                                                      "<head>\n" +
                                                      "  <meta charset=\"utf-8\">\n" +
                                                      "  <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">\n" +
                                                      "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
                                                      "  <style type=\"text/css\">\n" +
                                                      "    img {\n" +
                                                      "      max-width: 100%;\n" +
                                                      "    }\n" +
                                                      "  </style>\n" +
                                                      "</head>\n" +
                                                      "<body>\n";
    /**
     * Closes the body and html elements opened by RES_HTML_BEFORE_BODY.
     */
    public static final String RES_HTML_AFTER_BODY = "\n</body>\n</html>";
}
