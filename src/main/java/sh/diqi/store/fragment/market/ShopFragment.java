/*
 * Shows one shop's home page, with a header and a paged item list, and drives it through a
 * ShopPresenter that calls back into the IShopView methods here. newInstance passes only the shop
 * id. initView either asks the presenter for the shop or, when mShop is already set, builds the
 * page at once. onLoadShopSuccess stores the shop, calls buildShop to add the header, adapter and
 * listeners, then starts a refresh that loads item pages into mItemList. A successful buy plays a
 * flying animation into the floating cart, whose count is refreshed on resume and when the
 * animation ends.
 */
package sh.diqi.store.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.cart.Cart;
import sh.diqi.core.model.entity.market.Category;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.model.entity.market.Shop;
import sh.diqi.core.presenter.impl.ShopPresenter;
import sh.diqi.core.ui.view.IShopView;
import sh.diqi.store.R;
import sh.diqi.store.activity.CartActivity;
import sh.diqi.store.activity.SearchActivity;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.manager.AnimationManager;
import sh.diqi.store.viewholder.GoodsViewHolder;
import sh.diqi.store.widget.EndlessScrollListener;
import sh.diqi.store.widget.FloatCart;
import sh.diqi.store.widget.ShopHeader;

import uk.co.ribot.easyadapter.EasyAdapter;

public class ShopFragment extends BaseFragment implements IShopView,
        AnimationManager.BuyAnimationManager.OnAnimationListener {

    @InjectView(R.id.nav_right_image_button)
    ImageView mSearchButton;

    /**
     * Keys for the shop id argument and for the shop and the current category saved in the
     * instance state.
     */
    private static final String ARG_SHOP_ID = "shop_id";
    private static final String ARG_SHOP = "shop_data";
    private static final String ARG_CATEGORY_ID = "category_id";
    /**
     * Shop id from the arguments; it is the only input loadShop sends to the presenter.
     */
    private String mShopId;
    /**
     * Category whose items are listed. It stays null until a header choice or getListData picks
     * one.
     */
    private String mCurrentCategoryId;
    /**
     * Loaded shop. It stays null until onLoadShopSuccess or a restore from saved state, and the
     * search click and updateListing check it.
     */
    private Shop mShop;
    private ShopPresenter mShopPresenter;

    @InjectView(R.id.list_container)
    PullToRefreshListView mListContainer;
    @InjectView(R.id.float_cart)
    FloatCart mFloatCart;
    @InjectView(R.id.empty)
    View mEmptyView;
    ShopHeader mShopHeader;
    ListView mListView;
    /**
     * Backing list of the adapter. It is changed in place, so the adapter built in buildShop keeps
     * seeing the same list.
     */
    List<Item> mItemList = new ArrayList<>();
    EasyAdapter<Item> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @OnClick(R.id.nav_right_image_button)
    void onSearchButtonClicked() {
        // Search needs the shop's object id, so clicks before the shop has loaded are ignored.
        if (mShop == null) return;
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("search_target", "target_item");
        intent.putExtra("search_value", mShop.getObjectId());
        startActivity(intent);
    }

    @OnClick(R.id.float_cart)
    void onCartButtonClicked() {
        startActivity(new Intent(getActivity(), CartActivity.class));
    }

    @OnClick(R.id.reload)
    void onReloadButtonClicked() {
        // Retries the shop request from the reload button on the empty view shown by
        // onLoadShopFail.
        loadShop();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param shopId the id of shop fragment.
     *
     * @return A new instance of fragment ShopFragment.
     */
    public static ShopFragment newInstance(String shopId) {
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOP_ID, shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mShopId = getArguments().getString(ARG_SHOP_ID);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The presenter receives this fragment as its view, so its results arrive in the IShopView
        // callbacks below.
        mShopPresenter = new ShopPresenter(this);
        // The pull-to-refresh container wraps the actual ListView, which later receives the
        // header, adapter and listeners.
        mListView = mListContainer.getRefreshableView();

        mNavTitle.setText("店铺首页");
        mSearchButton.setVisibility(View.VISIBLE);
        mSearchButton.setImageResource(R.drawable.nav_search_light);

        // Without a shop, both the list and the empty view stay hidden while loading;
        // onLoadShopSuccess or onLoadShopFail then reveals one of them.
        if (mShop == null) {
            mListContainer.setVisibility(View.INVISIBLE);
            mEmptyView.setVisibility(View.INVISIBLE);
            loadShop();
        } else {
            mListContainer.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.INVISIBLE);
            buildShop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header, the rows and the cart count each time the fragment resumes.
        updateListing();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the loaded shop and the chosen category, read under the same two keys that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            mShop = (Shop) savedInstanceState.getSerializable(ARG_SHOP);
            mCurrentCategoryId = savedInstanceState.getString(ARG_CATEGORY_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARG_SHOP, mShop);
        outState.putString(ARG_CATEGORY_ID, mCurrentCategoryId);
    }

    void loadShop() {
        mShopPresenter.loadShop(mShopId);
    }

    void buildShop() {
        // Inflated with no parent because it is attached below as a list header, not to a
        // container.
        mShopHeader = (ShopHeader) LayoutInflater.from(getActivity())
                .inflate(R.layout.header_shop, null);
        // Binds the header's own annotated views.
        ButterKnife.inject(mShopHeader);
        mShopHeader.setListener(new ShopHeader.ShopHeaderListener() {

            @Override
            public void onCategoryChoosed(Category category) {
                mCurrentCategoryId = category.getObjectId();
                mListContainer.setRefreshing();
            }

            @Override
            public void onDetailClicked() {
                // Opens the detail screen with the already loaded shop, so no new request is made.
                pushFragment(ShopDetailFragment.newInstance(mShop));
            }
        });
        // The adapter shares mItemList, so the list callbacks update rows by changing that list
        // and calling notifyDataSetChanged.
        mAdapter = new EasyAdapter<Item>(getActivity(), GoodsViewHolder.class, mItemList
                , mItemListener);

        // The header is added before setAdapter, which older platform versions require.
        mListView.addHeaderView(mShopHeader);
        mListView.setAdapter(mAdapter);

        mListContainer.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        refreshList();
                    }
                });
        mListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Positions include the header row, so the item comes from the list's own
                        // wrapping adapter, which returns null for the header; that row is then
                        // skipped.
                        Item item = (Item) parent.getAdapter().getItem(position);
                        if (item == null) return;
                        pushFragment(ItemFragment.newInstance(item, null));
                    }
                }
        );

        // build receives the shop and the current category; update is the same call updateListing
        // repeats on every resume.
        mShopHeader.build(mShop, mCurrentCategoryId);
        mShopHeader.update(mShop);
    }

    void refreshList() {
        // Each refresh installs a new endless scroll listener, so its paging starts over; the
        // second argument is the number of header and footer views in the list.
        mListView.setOnScrollListener(
                new EndlessScrollListener(2,
                        mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {
                        // Each further page uses the item count reported by the listener as its
                        // offset, with the same page size of 10 as the first request.
                        getListData(totalItemsCount, 10);
                    }
                });
        // The first page always starts at offset 0, and onGetListDataSuccess clears mItemList
        // because the container is in its refreshing state.
        getListData(0, 10);
    }

    void getListData(int offset, int limit) {
        // When no category is chosen, the shop's first one is used; for example, categories [A, B]
        // give A. A shop with no categories leaves the id null, and it is passed on as null.
        if (mCurrentCategoryId == null && mShop != null && !mShop.getCategoryList().isEmpty()) {
            mCurrentCategoryId = mShop.getCategoryList().get(0).getObjectId();
        }
        mShopPresenter.getListData(offset, limit, mCurrentCategoryId);
    }

    /**
     * Row callbacks for each item. A buy click reaches the presenter only after UserManager's
     * login check returns true.
     */
    public GoodsViewHolder.ItemListener mItemListener = new GoodsViewHolder.ItemListener() {
        @Override
        public void onPlusClicked(Item item, ImageView imageView) {
        }

        @Override
        public void onMinusClicked(Item item) {
        }

        @Override
        public void onBuyButtonClicked(Item item, ImageView imageView) {
            if (UserManager.instance().checkLogin(getActivity())) {
                // The clicked image view is passed along so onBuySuccess gets the same view back
                // to animate.
                mShopPresenter.buy(item, imageView);
            }
        }

        @Override
        public int onGetCategory() {
            return 0;
        }
    };

    protected void startAnimation(ImageView ballView) {
        // The animation runs inside the floating cart's parent, from the ball view toward the
        // cart, and reports back through onAnimationEnd here.
        AnimationManager.BuyAnimationManager.startAnimation(getActivity(), this,
                (ViewGroup) mFloatCart.getParent(), ballView, null, ballView, mFloatCart);
    }

    private void updateCartQuantity() {
        mFloatCart.setQuantity(Cart.instance().getTotalQuantity());
    }

    private void updateListing() {
        // The header and adapter exist only after buildShop, so before the shop loads only the
        // cart count is refreshed.
        if (mShop != null && mShopHeader != null) {
            mShopHeader.update(mShop);
            mAdapter.notifyDataSetChanged();
        }
        updateCartQuantity();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any refresh in progress when the fragment stops, so the container does not stay in
        // its refreshing state.
        mListContainer.onRefreshComplete();
    }

    @Override
    public void onLoadShopSuccess(Shop shop) {
        // Presenter callbacks can arrive after the fragment has left the screen; each one here is
        // dropped when there is no activity or the fragment is not visible.
        if (getActivity() == null || !isVisible()) return;

        mShop = shop;

        buildShop();

        mListContainer.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.INVISIBLE);
        mFloatCart.setVisibility(View.VISIBLE);

        // setRefreshing fires the refresh listener set in buildShop, which runs refreshList and
        // requests the first page.
        mListContainer.setRefreshing();
    }

    @Override
    public void onLoadShopFail() {
        if (getActivity() == null || !isVisible()) return;

        mListContainer.setVisibility(View.INVISIBLE);
        mEmptyView.setVisibility(View.VISIBLE);
        mFloatCart.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onGetListDataSuccess(List<Item> items) {
        if (getActivity() == null || !isVisible()) return;

        // A refresh replaces the rows while a load-more adds to them. For example, a refresh
        // returning 10 items leaves 10 rows, and the next page of 10 makes 20.
        if (mListContainer.isRefreshing()) {
            mItemList.clear();
        }
        mItemList.addAll(items);
        mListContainer.onRefreshComplete();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetListDataFail(String error) {
        if (getActivity() == null || !isVisible()) return;

        // Ends the spinner so a failed page does not leave the list stuck refreshing; the existing
        // rows are kept.
        mListContainer.onRefreshComplete();
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBuySuccess(ImageView buyImageView) {
        if (getActivity() == null || !isVisible()) return;

        startAnimation(buyImageView);
    }

    @Override
    public void onBuyFail(String error) {
        if (getActivity() == null || !isVisible()) return;

        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAnimationEnd(ImageView buyImageView) {
        // Removes the finished ball view from the cart's parent, then nudges the cart down by 20%
        // of its own height for 100 ms before updating its count.
        if (getActivity() == null || !isVisible()) return;

        ((ViewGroup) mFloatCart.getParent()).removeView(buyImageView);

        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.2f);
        anim.setDuration(100);
        mFloatCart.startAnimation(anim);

        updateCartQuantity();
    }
}
