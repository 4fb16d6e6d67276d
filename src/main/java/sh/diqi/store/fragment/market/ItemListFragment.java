/*
 * Shows a paged list of market items fetched by ItemListPresenter with the query map given to
 * newInstance, and lets the user start a purchase from any row. The style map chooses between card
 * rows with an image header and background colour (type "bannerlist01") and plain goods rows for
 * every other value, including a null style. A buy tap opens a reusable quantity popup at once
 * when UserManager.instance().canBuy() is true; otherwise the presenter checks the shop first, and
 * onCheckShopSuccess rejoins the same path. Presenter results arrive in onGetListDataSuccess and
 * onGetListDataFail, which switch between the list, the empty placeholder, the error view and the
 * load-more footer.
 */
package sh.diqi.store.fragment.market;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.presenter.impl.ItemListPresenter;
import sh.diqi.core.ui.view.IItemListView;
import sh.diqi.core.util.ParseUtil;
import sh.diqi.store.R;
import sh.diqi.store.activity.MarketActivity;
import sh.diqi.store.fragment.BaseMarketListFragment;
import sh.diqi.store.util.DensityUtil;
import sh.diqi.store.util.FormatUtil;
import sh.diqi.store.util.PopupUtil;
import sh.diqi.store.viewholder.CardGoodsViewHolder;
import sh.diqi.store.viewholder.GoodsViewHolder;

import uk.co.ribot.easyadapter.EasyAdapter;

/**
 * 商品列表
 */
public class ItemListFragment extends BaseMarketListFragment<Item> implements IItemListView {
    /**
     * Compared with the style map's "type" entry; a match turns on the image header, background
     * colour and card rows.
     */
    private static final String TYPE_LIST01 = "bannerlist01";
    /**
     * Only matched by isTypeList02, which changes the category number that plain goods rows
     * receive.
     */
    private static final String TYPE_LIST02 = "list01";

    private static final String ARG_STYLE = "arg_style";
    private static final String ARG_PARAMS = "goods_params";
    private static final String ARG_TITLE = "goods_title";

    /**
     * Query map passed unchanged to the presenter on every page request.
     */
    private HashMap<String, Object> mParams;
    /**
     * May be null or empty; then both type checks return false and the plain row layout is used.
     */
    private HashMap<String, Object> mStyle;
    private String mTitle;
    private ItemListPresenter mItemListPresenter;
    private PopupWindow mPopupWindow;
    private View mPopupView;
    /**
     * Kept for the fragment's lifetime and passed to PopupUtil on every popup opening, so all
     * items share this one map.
     */
    private Map<String, Integer> mItemQuantityMap = new HashMap<>();

    public ItemListFragment() {
        // Required empty public constructor
    }


    /**
     * Arguments go into a Bundle so the fragment can be recreated by the system; style and params
     * are stored as Serializable, and the title may be null.
     */
    public static ItemListFragment newInstance(HashMap<String, Object> style, HashMap<String, Object> params, String title) {
        ItemListFragment fragment = new ItemListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_STYLE, style);
        args.putSerializable(ARG_PARAMS, params);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast of whatever newInstance stored under ARG_STYLE.
            mStyle = (HashMap<String, Object>) getArguments().getSerializable(ARG_STYLE);
            mParams = (HashMap<String, Object>) getArguments().getSerializable(ARG_PARAMS);
            mTitle = getArguments().getString(ARG_TITLE);
        }

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Banner mode: an image header sized from the screen width, plus a background colour taken
        // from the style map.
        if (isTypeList01()) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String topImage = ParseUtil.parseString(mStyle, "top_image");
            Picasso.with(getContext()).load(topImage).into(imageView);
            double ratio = ParseUtil.parseDouble(mStyle, "top_ratio");
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Keeps the header's aspect ratio against the full screen width, e.g. top_ratio 0.5 on
            // a 1080-pixel-wide screen gives a 540-pixel header.
            int imageHeight = (int) (ratio * metrics.widthPixels);
            // AbsListView layout params are needed because the image becomes a list header row.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, imageHeight);
            imageView.setLayoutParams(layoutParams);
            mListContent.addHeaderView(imageView);

            long color = ParseUtil.parseLong(mStyle, "bg_color");
            mListContainer.setBackgroundColor(FormatUtil.parseColor(color));
        }
        // The presenter is created here, so getListData and both buy listeners depend on initView
        // having run first.
        mItemListPresenter = new ItemListPresenter(this);
        mNavTitle.setText(mTitle);
    }

    /**
     * Returns false for a null or empty style map without reading "type".
     */
    private boolean isTypeList01() {
        if (mStyle != null && !mStyle.isEmpty()) {
            String type = ParseUtil.parseString(mStyle, "type");
            return TYPE_LIST01.equals(type);
        }
        return false;
    }

    private boolean isTypeList02() {
        if (mStyle != null && !mStyle.isEmpty()) {
            String type = ParseUtil.parseString(mStyle, "type");
            return TYPE_LIST02.equals(type);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-notifies the adapter on every resume so rows are drawn again with any state changed
        // while the fragment was away.
        updateListing();
    }

    @Override
    protected EasyAdapter<Item> getAdapter(List<Item> els) {
        // Row class and listener are chosen together: card rows get mCardGoodsListener, plain rows
        // get mGoodsListener.
        if (isTypeList01()) {
            return new EasyAdapter<Item>(getActivity(), CardGoodsViewHolder.class, els, mCardGoodsListener);
        } else {
            return new EasyAdapter<Item>(getActivity(), GoodsViewHolder.class, els, mGoodsListener);
        }
    }

    @Override
    protected void onItemClicked(Item el) {
        if (el != null) {
            Intent intent = new Intent(getContext(), MarketActivity.class);
            // The numeric target and the tapped item are passed as extras for MarketActivity to
            // read.
            intent.putExtra("arg_target", 3);
            intent.putExtra("arg_item", el);
            startActivity(intent);
        }
    }

    @Override
    protected void getListData(int limit, int page) {
        // The base class runs first, then the presenter loads the same page with mParams; the
        // result comes back through onGetListDataSuccess or onGetListDataFail.
        super.getListData(limit, page);
        mItemListPresenter.getListData(mParams, limit, page);
    }

    /**
     * Listener for plain goods rows; only the buy button does anything, the plus and minus
     * callbacks are empty.
     */
    GoodsViewHolder.ItemListener mGoodsListener = new GoodsViewHolder.ItemListener() {
        @Override
        public void onBuyButtonClicked(Item item, ImageView imageView) {

            // Users not yet allowed to buy go through checkShop; a successful check calls
            // onCheckShopSuccess, which calls buy with the same item.
            if (UserManager.instance().canBuy()) {
                buy(item);
            } else {
                mItemListPresenter.checkShop(item);
            }
        }

        @Override
        public void onPlusClicked(Item item, ImageView imageView) {

        }

        @Override
        public void onMinusClicked(Item item) {

        }

        @Override
        public int onGetCategory() {
            // Returns 1 for the "list01" style and 3 for anything else, including a null style.
            return isTypeList02() ? 1 : 3;
        }
    };

    /**
     * Does nothing unless UserManager.checkLogin passes. The popup and its view are inflated only
     * once and then reused; each call refills the view for the given item.
     */
    private void buy(Item item) {
        if (UserManager.checkLogin(getActivity())) {
            if (mPopupWindow == null || mPopupView == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                mPopupView = inflater.inflate(R.layout.custom_buy_pop, null, false);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; true makes the popup
                // focusable so its input fields can receive the soft keyboard.
                mPopupWindow = new PopupWindow(mPopupView, -1, -2, true);
                mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Undoes the 0.7 dimming from showPopupWindow and refreshes the cart count
                        // each time the popup closes.
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1f;
                        getActivity().getWindow().setAttributes(lp);
                        updateCartQuantity();
                    }
                });
                mPopupWindow.setAnimationStyle(R.style.popupAnimation);
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            }
            // Must run before showing, so the popup holds this item's data and not the previously
            // shown item's.
            PopupUtil.handlePopupView(getActivity(), mPopupWindow, mPopupView, item, mItemQuantityMap);
            showPopupWindow();
        }
    }

    /**
     * Dims the whole activity window to 70% opacity, then anchors the popup to the bottom of the
     * list container; the dismiss listener restores full opacity.
     */
    private void showPopupWindow() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        mPopupWindow.showAtLocation(mListContainer, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();
    }

    /**
     * Listener for card rows in banner mode; its margin, divider height and foreground colour all
     * come from the style map.
     */
    CardGoodsViewHolder.ItemListener mCardGoodsListener = new CardGoodsViewHolder.ItemListener() {
        @Override
        public void onGoodsAddClicked(Item item) {
            if (UserManager.instance().canBuy()) {
                buy(item);
            } else {
                mItemListPresenter.checkShop(item);
            }
        }

        @Override
        public int getItemMargin() {
            double margin = ParseUtil.parseDouble(mStyle, "margin");
            // Converts the style's dp margin to pixels for the current screen density.
            return DensityUtil.dip2px(getContext(), (float) margin);
        }

        @Override
        public int getDivHeight() {
            double divHeight = ParseUtil.parseDouble(mStyle, "div_height");
            return DensityUtil.dip2px(getContext(), (float) divHeight);
        }

        @Override
        public long getFgColor() {
            return ParseUtil.parseLong(mStyle, "fg_color");
        }
    };


    private void updateListing() {
        notifyDataSetChanged();
    }

    @Override
    public void onGetListDataSuccess(List<Item> data, int page) {
        // Skips the update once the fragment is detached or hidden.
        if (getActivity() != null && isVisible()) {
            mEmptyView.setVisibility(View.INVISIBLE);
            dataFetched(data);
            // The empty placeholder appears only when the first page returns no rows; an empty
            // later page keeps the rows already shown.
            if (mListEmpty != null && page == 0 && getAdapter().getCount() == 0) {
                mListEmpty.setVisibility(View.VISIBLE);
                mFooter.setVisibility(View.GONE);
            } else {
                mListEmpty.setVisibility(View.INVISIBLE);
                // Ten or fewer rows hide the footer, e.g. a first page of 8 items shows no
                // load-more footer, while 11 or more show it in its success state.
                if (getAdapter().getCount() <= 10) {
                    mFooter.setVisibility(View.GONE);
                } else {
                    mFooter.setVisibility(View.VISIBLE);
                    mFooter.setLoadSuccessUIStatus();
                }
            }
        }
    }

    @Override
    public void onGetListDataFail(String errorMessage) {
        // Unlike the success path, this runs whenever the fragment is attached, even if it is not
        // visible.
        if (getActivity() != null) {
            // With no rows and the empty placeholder not showing, the error view replaces the
            // list; in every other case the footer shows its failure state.
            if (mEmptyView != null && getAdapter().getCount() == 0) {
                if (mListEmpty.getVisibility() == View.INVISIBLE || mListEmpty.getVisibility() == View.GONE) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mFooter.setVisibility(View.GONE);
                } else {
                    mFooter.setLoadFailUIStatus();
                }
            } else {
                mFooter.setLoadFailUIStatus();
            }
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            // The toast and the end of loading happen on every failure while attached.
            finishLoading();
        }
    }

    @Override
    public void onCheckShopSuccess(Item item) {
        // The shop check passed, so the purchase continues as if the user could buy from the
        // start.
        if (getActivity() != null && isVisible()) {
            buy(item);
        }
    }

    @Override
    public void onCheckShopFail(String errorMessage) {
        if (getActivity() != null && isVisible()) {
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
