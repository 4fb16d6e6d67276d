/*
 * Shows a market tab with a category list beside a paged, pull-to-refresh list of items for the
 * chosen category. On each start it reloads categories from the city data and picks one, which
 * starts a refresh. The refresh installs an endless-scroll listener and asks the presenter for the
 * first page, and further pages come from scrolling or from tapping the footer after a failure.
 * The presenter answers through the ITabMarketView callbacks, which merge pages into the item list
 * and set the empty, error and footer views. Buying may pass through a shop check and opens a
 * bottom popup that dims the window until dismissed.
 */
package sh.diqi.store.fragment.tab;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.diqi.core.event.Events;
import sh.diqi.core.manager.CityManager;
import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.market.Category;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.presenter.impl.TabMarketPresenter;
import sh.diqi.core.ui.view.ITabMarketView;
import sh.diqi.store.R;
import sh.diqi.store.activity.MarketActivity;
import sh.diqi.store.activity.SearchActivity;
import sh.diqi.store.util.PopupUtil;
import sh.diqi.store.viewholder.CategoryViewHolder;
import sh.diqi.store.viewholder.GoodsViewHolder;
import sh.diqi.store.widget.EndlessScrollListener;

import uk.co.ribot.easyadapter.EasyAdapter;

/**
 * The current city and category survive recreation through the saved-state bundle, while items,
 * categories and adapters are rebuilt with the fragment.
 */
public class TabMarketFragment extends TabFragment implements ITabMarketView {
    /**
     * Handed to EndlessScrollListener in refreshList as its first argument.
     */
    private static final int THRESHOLD = 2;
    /**
     * Page size for every item request; onGetItemListSuccess also treats an adapter holding fewer
     * than this many items as the end of the list.
     */
    private static final int SIZE = 10;
    @InjectView(R.id.empty_hint)
    View mEmptyHint;
    @InjectView(R.id.category_list)
    ListView mCategoryListView;
    @InjectView(R.id.item_container)
    RelativeLayout mItemContainer;
    @InjectView(R.id.item_layout)
    PullToRefreshListView mItemListLayout;
    @InjectView(R.id.list_empty)
    TextView mItemEmptyHint;
    @InjectView(R.id.nav_title)
    TextView mTitle;
    @InjectView(R.id.nav_back_button)
    TextView mBackButton;
    @InjectView(R.id.nav_right_image_button)
    ImageView mSearchButton;
    @InjectView(R.id.target)
    View mTarget;
    @InjectView(R.id.empty)
    View mEmptyView;
    EasyAdapter<Category> mCategoryAdapter;
    EasyAdapter<Item> mItemAdapter;
    /**
     * Views that onStart removes from mItemContainer before emptying this list.
     */
    List<View> mAnimationViewList = new ArrayList<>();
    String mCurrentCity;
    String mCurrentCategory;
    /**
     * True from refreshList until finishLoading; while set, the next page replaces the list
     * instead of extending it, and pages with a nonzero skip are ignored.
     */
    private boolean isRefreshing = false;
    List<Category> mCategoryList = new ArrayList<>();
    List<Item> mItemList = new ArrayList<>();
    /**
     * Handed to PopupUtil.handlePopupView on every buy and not otherwise touched here, so its
     * contents last as long as the fragment.
     */
    Map<String, Integer> mItemQuantityMap = new HashMap<>();
    PopupWindow mPopupWindow;
    View mPopupView;
    ProgressBar mProgressBar;
    TextView mLoadMoreLable;
    View mFooterLoadMore;
    ListView mItemListView;
    private TabMarketPresenter mTabMarketPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_market;
    }

    /**
     * Search opens only when checkLogin passes; the user's shop is sent as the search value under
     * the item target.
     */
    @OnClick(R.id.nav_right_image_button)
    void onSearchButtonClicked() {
        if (UserManager.checkLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("search_target", "target_item");
            intent.putExtra("search_value", UserManager.instance().getShop());
            startActivity(intent);
        }
    }

    @OnItemClick(R.id.category_list)
    public void onCategoryItemClicked(int index) {
        chooseCategory(index, false);
    }

    /**
     * Hides the error view and starts the pull-to-refresh state, which the refresh listener from
     * initView answers by calling refreshList.
     */
    @OnClick(R.id.reload)
    void onReloadButtonClicked() {
        mEmptyView.setVisibility(View.INVISIBLE);
        mItemListLayout.setRefreshing();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, matched by the unregister in onDestroy, so
        // login events arrive even while the fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Categories are reread each time the fragment starts, so a city change made while it was
        // away selects a new category and reloads.
        updateCategory();
        for (View view: mAnimationViewList) {
            mItemContainer.removeView(view);
        }
        mAnimationViewList.clear();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restoring the last city and category lets updateCategory tell whether the previous
        // selection still applies.
        if (savedInstanceState != null) {
            mCurrentCity = savedInstanceState.getString("city");
            mCurrentCategory = savedInstanceState.getString("category");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("city", mCurrentCity);
        outState.putString("category", mCurrentCategory);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mTabMarketPresenter = new TabMarketPresenter(this);
        mBackButton.setVisibility(View.INVISIBLE);
        mTitle.setText("Example Shop");
        mSearchButton.setVisibility(View.VISIBLE);
        mSearchButton.setImageResource(R.drawable.nav_search_light);
        mCategoryAdapter = new EasyAdapter<>(getActivity(), CategoryViewHolder.class, mCategoryList, mCategoryListener);
        mCategoryListView.setAdapter(mCategoryAdapter);
        mItemListView = mItemListLayout.getRefreshableView();
        // The footer starts hidden; it is shown while a page is loading or while more pages may
        // exist.
        mFooterLoadMore = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loadmore, null, false);
        mFooterLoadMore.setVisibility(View.GONE);
        mFooterLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only after a failure, detected by comparing the label with the
                // failure text set in onGetItemListFail, and resumes at the current adapter count.
                if (mLoadMoreLable.getText().equals(getResources().getString(R.string.msg_fail_load))) {
                    mFooterLoadMore.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mLoadMoreLable.setText(getResources().getString(R.string.msg_loading_more));
                    getListData(mItemAdapter.getCount(), SIZE);
                }
            }
        });
        // These are looked up after the click listener is set, which works because the listener
        // reads them only when clicked.
        mProgressBar = (ProgressBar) mFooterLoadMore.findViewById(R.id.loadmore_progress);
        mLoadMoreLable = (TextView) mFooterLoadMore.findViewById(R.id.loadmore_lable);
        // Added here, before any refresh, so the footer count refreshList passes to
        // EndlessScrollListener includes it.
        mItemListView.addFooterView(mFooterLoadMore);
        mItemListLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshList();
            }
        });
        mItemAdapter = new EasyAdapter<>(getActivity(), GoodsViewHolder.class, mItemList, mItemListener);
        mItemListView.setAdapter(mItemAdapter);
        mItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading the item through parent's adapter rather than mItemList keeps header and
                // footer rows from shifting the index.
                Item item = (Item) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), MarketActivity.class);
                intent.putExtra("arg_target", 3);
                intent.putExtra("arg_item", item);
                startActivity(intent);
            }
        });
    }

    protected void refreshList() {
        // A new scroll listener is installed on every refresh, replacing the previous one; the
        // second argument is the number of rows that are headers or footers rather than items.
        mItemListView.setOnScrollListener(new EndlessScrollListener(THRESHOLD, mItemListView.getHeaderViewsCount() + mItemListView.getFooterViewsCount()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                mFooterLoadMore.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mLoadMoreLable.setText(getResources().getString(R.string.msg_loading_more));
                getListData(totalItemsCount, SIZE);
            }
        });
        // The flag is set before the request so that the answer replaces the list; skip 0 with
        // SIZE asks for the first page.
        isRefreshing = true;
        getListData(0, SIZE);
    }

    protected void getListData(int skip, int limit) {
        mTabMarketPresenter.getItemList(mCurrentCategory, skip, limit);
    }

    /**
     * A null list leaves the items unchanged but still updates the empty hint and ends loading.
     * Example: with 25 items shown and 10 arriving, a refresh leaves 10 and a further page leaves
     * 35.
     */
    protected void dataFetched(List<Item> items) {
        if (items != null) {
            if (isRefreshing) {
                mItemList.clear();
                mItemList.addAll(items);
            } else {
                mItemList.addAll(items);
            }
            mItemAdapter.notifyDataSetChanged();
        }
        if(mItemEmptyHint != null) {
            if (mItemList.size() == 0) {
                mItemEmptyHint.setVisibility(View.VISIBLE);
            } else {
                mItemEmptyHint.setVisibility(View.INVISIBLE);
            }
        }
        finishLoading();
    }

    /**
     * Called on success, failure and from onStop; the null check covers calls after the injected
     * views have been reset.
     */
    protected void finishLoading() {
        isRefreshing = false;
        if(mItemListLayout != null) {
            mItemListLayout.onRefreshComplete();
        }
    }

    /**
     * Linear search by object id that returns -1 when nothing matches, including when categoryId
     * is null.
     */
    private int getCategoryIndex(String categoryId) {
        int size = mCategoryList.size();
        for (int i = 0; i < size; i++) {
            if (mCategoryList.get(i).getObjectId().equals(categoryId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An out-of-range index does nothing. Items reload only when the category changes or force is
     * true; either way the list scrolls to the row and redraws so rows can read the new current
     * category through mCategoryListener.
     */
    private void chooseCategory(int index, boolean force) {
        if (index >= 0 && index < mCategoryList.size()) {
            String categoryId = mCategoryList.get(index).getObjectId();
            if (!categoryId.equals(mCurrentCategory) || force) {
                mFooterLoadMore.setVisibility(View.GONE);
                mCurrentCategory = categoryId;
                mItemList.clear();
                mItemAdapter.notifyDataSetChanged();
                // Clearing before setRefreshing keeps the previous category's items from showing
                // while the first page of the new one loads.
                mItemListLayout.setRefreshing();
            }
            mCategoryListView.setSelection(index);
            mCategoryAdapter.notifyDataSetChanged();
        }
    }

    private void updateCategory() {
        mCategoryList.clear();
        mCategoryList.addAll(Category.parse(CityManager.instance().getCityCategory()));
        if (mCategoryList.size() == 0) {
            mEmptyHint.setVisibility(View.VISIBLE);
            mCategoryListView.setVisibility(View.INVISIBLE);
            mItemContainer.setVisibility(View.INVISIBLE);
        } else {
            mEmptyHint.setVisibility(View.INVISIBLE);
            mCategoryListView.setVisibility(View.VISIBLE);
            mItemContainer.setVisibility(View.VISIBLE);
            // Same city as before: the saved category is kept if it still exists and reloaded only
            // when no items are loaded, while an unknown category falls back to row 0 with a
            // forced load. A new or null city always resets to row 0 and reloads. Example: a saved
            // category at index 3 with 10 items loaded selects row 3 without a request.
            if (UserManager.instance().getCity() != null && UserManager.instance().getCity().equals(mCurrentCity)) {
                int index = getCategoryIndex(mCurrentCategory);
                boolean force = true;
                if (index != -1) {
                    if (mItemList.size() != 0) {
                        force = false;
                    }
                } else {
                    index = 0;
                }
                chooseCategory(index, force);
            } else {
                mCurrentCity = UserManager.instance().getCity();
                chooseCategory(0, true);
            }
        }
    }

    /**
     * Lets category rows ask which category is current; it returns mCurrentCategory, which holds a
     * category object id.
     */
    public CategoryViewHolder.CategoryListener mCategoryListener = new CategoryViewHolder.CategoryListener() {
        @Override
        public String getCurrentCategoryName() {
            return mCurrentCategory;
        }
    };

    public GoodsViewHolder.ItemListener mItemListener = new GoodsViewHolder.ItemListener() {
        @Override
        public void onBuyButtonClicked(Item item, ImageView cartView) {
            // When the user cannot buy yet, the presenter checks the shop and onCheckShopSuccess
            // continues the purchase.
            if (UserManager.instance().canBuy()) {
                buy(item);
            } else {
                mTabMarketPresenter.checkShop(item);
            }
        }

        @Override
        public void onPlusClicked(Item item, ImageView cartView) {
        }

        @Override
        public void onMinusClicked(Item item) {
        }

        @Override
        public int onGetCategory() {
            return 1;
        }
    };

    @Override
    public void onGetItemListSuccess(List<Item> items, int skip) {
        // Results can arrive after the fragment is detached or hidden, and are dropped then.
        if (getActivity() == null || !isVisible()) {
            return;
        }
        // A later page that arrives after a refresh has started belongs to the previous list.
        if (isRefreshing && skip != 0) {
            return;
        }
        mEmptyView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.GONE);
        // The no-more label is set on every success but is seen only when the footer stays visible
        // below.
        mLoadMoreLable.setText(getResources().getString(R.string.msg_no_more));
        dataFetched(items);
        // Example: 7 items after the first page is fewer than SIZE, so the footer hides; with 10
        // it stays shown for the next page.
        if (mItemAdapter.getCount() < SIZE || (skip == 0 && mItemAdapter.getCount() == 0)) {
            mFooterLoadMore.setVisibility(View.GONE);
        } else {
            mFooterLoadMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetItemListFail(String error) {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        // The error view appears only when nothing is loaded and the empty hint isn't showing, so
        // an empty result and a failure never display together.
        if (mEmptyView != null && mItemAdapter.getCount() == 0) {
            if (mItemEmptyHint.getVisibility() == View.INVISIBLE || mItemEmptyHint.getVisibility() == View.GONE) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
        mProgressBar.setVisibility(View.GONE);
        // This label is the text the footer click handler compares against to allow a retry.
        mLoadMoreLable.setText(getResources().getString(R.string.msg_fail_load));
        finishLoading();
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckShopSuccess(Item item) {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        buy(item);
    }

    @Override
    public void onCheckShopFail(String error) {
        if (getActivity() == null || !isVisible()) {
            return;
        }
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    private void buy(Item item) {
        UserManager.instance();
        // Buying requires login; the popup and its view are built once, reused, and refilled for
        // each item by PopupUtil.
        if (UserManager.checkLogin(getActivity())) {
            if (mPopupWindow == null || mPopupView == null) {
                mPopupView = getActivity().getLayoutInflater().inflate(R.layout.custom_buy_pop, null, false);
                mPopupWindow = new PopupWindow(mPopupView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Restores the full opacity that showPopupWindow lowered.
                        WindowManager.LayoutParams param = getActivity().getWindow().getAttributes();
                        param.alpha = 1.0f;
                        getActivity().getWindow().setAttributes(param);
                    }
                });
                mPopupWindow.setAnimationStyle(R.style.popupAnimation);
                // A background drawable is set so touches outside the popup and the back key can
                // dismiss it.
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            }
            PopupUtil.handlePopupView(getActivity(), mPopupWindow, mPopupView, item, mItemQuantityMap);
            showPopupWindow();
        }
    }

    private void showPopupWindow() {
        // Dims the activity window to 0.7 alpha and shows the popup at the bottom of the window
        // that holds mItemContainer; the dismiss listener undoes the dimming.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        mPopupWindow.showAtLocation(mItemContainer, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Ends any pending refresh so the spinner and flag don't persist off screen; results
        // arriving later are dropped by the isVisible checks.
        finishLoading();
    }

    // Event Subscribers

    public void onEvent(Events.EventLoginSuccess event) {
        // Emptying the list means the next onStart forces a reload of the current category,
        // because updateCategory forces one when mItemList is empty.
        mItemList.clear();
    }
}
