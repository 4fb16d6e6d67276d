/*
 * Shows the shop's items in a pull-to-refresh list split into three status tabs, plus a search
 * mode that filters the loaded items into a separate list. Pulling down, or any setRefreshing
 * call, fires the refresh listener, which runs setStatus; setStatus colours the tabs and asks
 * ShopGoodsPresenter for the items of mStatus. The presenter answers through the IShopGoodsView
 * callbacks, which fill the adapter or show the empty and error views. Row buttons report to one
 * of two CItemListener instances, one per list, which record the row acted on so that success
 * callbacks in search mode can patch that row instead of reloading. Edits made in
 * CShopItemsAddFragment come back through onGoodsUpdateSuccess, and an EventBus refresh event
 * reloads the list.
 */
package sh.diqi.store.fragment.delivery.items;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import sh.diqi.core.event.Events;
import sh.diqi.core.model.entity.delivery.CItem;
import sh.diqi.core.model.entity.market.ItemInfo;
import sh.diqi.core.model.entity.order.HistoryOrder;
import sh.diqi.core.presenter.impl.ShopGoodsPresenter;
import sh.diqi.core.ui.view.IShopGoodsView;
import sh.diqi.store.R;
import sh.diqi.store.activity.OrdersActivity;
import sh.diqi.store.viewholder.delivery.CItemsViewHolder;

import uk.co.ribot.easyadapter.EasyAdapter;
import uk.co.ribot.easyadapter.PositionInfo;

public class CShopItemsFragment extends BaseGoodsSearchBarFragment<CItem>
        implements IShopGoodsView, OnGoodsEditListener {

    @InjectView(R.id.list_container)
    PullToRefreshListView mListContainer;
    @InjectView(R.id.list_empty)
    TextView mListEmpty;

    @InjectView(R.id.tab_container)
    LinearLayout mTabContainer;
    @InjectView(R.id.tab)
    TextView mTab;
    @InjectView(R.id.tab_view)
    View mTabView;
    @InjectView(R.id.tab0)
    TextView mTab0;
    @InjectView(R.id.tab0_view)
    View mTab0View;
    @InjectView(R.id.tab1)
    TextView mTab1;
    @InjectView(R.id.tab1_view)
    View mTab1View;

    @InjectView(R.id.nav_right_text_button)
    TextView mAddItem;

    @InjectView(R.id.empty)
    View mEmptyView;

    /**
     * The ListView inside mListContainer; the adapter is set on this inner list, not on the
     * wrapper.
     */
    ListView mListContent;
    /**
     * Only the first list given to the adapter; refresh and onGetItemListSuccess later hand it
     * other lists, so rows are read through mItemsAdapter rather than through this field.
     */
    List<CItem> mItems;
    EasyAdapter<CItem> mItemsAdapter;
    ShopGoodsPresenter mShopGoodsPresenter;

    /**
     * -1 means no row; it is checked against the adapter count before use because the list may
     * have been reloaded since.
     */
    private int mCurEditPosition = -1; // 当前编辑的index
    /**
     * Set by every search-list action (edit, toggle, top, confirmed delete) and read by the
     * success callbacks while isSearchMode is true.
     */
    private int mCurSearchEditPosition = -1; //当前搜索到的编辑index
    /**
     * True between onSearchBarBeginEdit and onSearchBarEndEdit; decides whether success callbacks
     * reload the main list or change mSearchList in place.
     */
    private boolean isSearchMode;
    /**
     * Value passed to the presenter: 1 for tab0, 2 for tab1, -1 for tab; it starts at 1, so the
     * first load selects tab0.
     */
    private int mStatus = 1;
    /**
     * Kept across onCreateView calls so the inflated layout and its loaded rows are reused instead
     * of being built and fetched again.
     */
    private View mRootView;

    /**
     * Main-list actions: only edit records a position, because toggle, top and delete are followed
     * by a full reload when not searching.
     */
    private CItemsViewHolder.CItemListener mCItemListener = new CItemsViewHolder.CItemListener() {
        @Override
        public void onEditClicked(CItem data, PositionInfo pi) {
            mCurEditPosition = pi.getPosition();
            CShopItemsAddFragment itemAddFragment = CShopItemsAddFragment.newInstance(data);
            // Registering this fragment lets the edit screen call onGoodsUpdateSuccess, which
            // patches the row at mCurEditPosition.
            itemAddFragment.setGoodsEditListener(CShopItemsFragment.this);
            pushFragment(itemAddFragment);
        }

        @Override
        public void onToggleClicked(CItem data, PositionInfo pi) {
            mShopGoodsPresenter.enableItem(data);
        }

        @Override
        public void onTopClicked(CItem data, PositionInfo pi) {
            mShopGoodsPresenter.topItem(data);
        }

        @Override
        public void onDeleteClicked(final CItem data, PositionInfo pi) {
            // The presenter is called only from the positive button, so dismissing the dialog
            // deletes nothing.
            new MaterialDialog.Builder(getContext())
                    .title(data.getName())
                    .content("删除商品不可恢复，确定删除 " + data.getName() + " ?")
                    .positiveText("删除")
                    .negativeText("我再想想")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dlg, @NonNull DialogAction action) {
                            mShopGoodsPresenter.deleteItem(data.getObjectId());
                        }
                    })
                    .show();
        }
    };

    /**
     * Search-list actions record the row position before calling the presenter, since in search
     * mode the success callbacks edit mSearchList at that index rather than reloading.
     */
    private CItemsViewHolder.CItemListener mCItemSearchListener = new CItemsViewHolder.CItemListener() {
        @Override
        public void onEditClicked(CItem data, PositionInfo pi) {
            mCurSearchEditPosition = pi.getPosition();
            CShopItemsAddFragment itemAddFragment = CShopItemsAddFragment.newInstance(data);
            itemAddFragment.setGoodsEditListener(CShopItemsFragment.this);
            pushFragment(itemAddFragment);
        }

        @Override
        public void onToggleClicked(CItem data, PositionInfo pi) {
            mCurSearchEditPosition = pi.getPosition();
            mShopGoodsPresenter.enableItem(data);
        }

        @Override
        public void onTopClicked(CItem data, PositionInfo pi) {
            mCurSearchEditPosition = pi.getPosition();
            mShopGoodsPresenter.topItem(data);
        }

        @Override
        public void onDeleteClicked(final CItem data, final PositionInfo pi) {
            new MaterialDialog.Builder(getContext())
                    .title(data.getName())
                    .content("删除商品不可恢复，确定删除 " + data.getName() + " ?")
                    .positiveText("删除")
                    .negativeText("我再想想")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dlg, @NonNull DialogAction action) {
                            // The position is recorded only on confirmation, so cancelling keeps
                            // the previously recorded position.
                            mCurSearchEditPosition = pi.getPosition();
                            mShopGoodsPresenter.deleteItem(data.getObjectId());
                        }
                    })
                    .show();
        }
    };

    @OnClick(R.id.reload)
    protected void onReloadButtonClicked() {
        mEmptyView.setVisibility(View.GONE);
        mListContainer.setRefreshing();
    }

    /**
     * Opens a dialog with two ways to add items: manual entry pushes CShopItemsAddFragment with a
     * null item, and import opens OrdersActivity on completed orders with ARG_ISPUSH set.
     */
    @OnClick(R.id.nav_right_text_button)
    void OnClick(final View v) {
        //dialog弹窗
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_shop_good, null);
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title("新增商品")
                .customView(dialogView, true)
                .negativeText("取消")
                .negativeColor(getResources().getColor(R.color.brightOrange))
                .build();
        dialog.show();
        final RelativeLayout addLayout = (RelativeLayout) dialogView.findViewById(R.id.dialog_add);
        final RelativeLayout pushLayout = (RelativeLayout) dialogView.findViewById(R.id.dialog_push);
        TextView add = (TextView) dialogView.findViewById(R.id.name_add);
        TextView push = (TextView) dialogView.findViewById(R.id.name_push);
        add.setText("手动添加");
        push.setText("一键导入");
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // No edit listener is set here, unlike the edit path, so saving a new item does
                // not go through onGoodsUpdateSuccess.
                pushFragment(CShopItemsAddFragment.newInstance(null));
            }
        });
        pushLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent orders = new Intent(getContext(), OrdersActivity.class);
                orders.putExtra("ARG_STATUS", HistoryOrder.STATUS_COMPLETED);
                orders.putExtra("ARG_ISPUSH", true);
                startActivity(orders);
            }
        });
    }

    /**
     * Each tab handler sets mStatus and calls refresh; the tab colours change only when setStatus
     * later runs from the refresh listener.
     */
    @OnClick(R.id.tab0)
    void onClickTab0() {
        mStatus = 1;
        refresh();
    }

    @OnClick(R.id.tab1)
    void onClickTab1() {
        mStatus = 2;
        refresh();
    }

    @OnClick(R.id.tab)
    void onClickedTab() {
        mStatus = -1;
        refresh();
    }

    /**
     * Empties the shown rows first so the previous tab's items are not seen under the new tab,
     * then starts refreshing, which fires the refresh listener and so setStatus.
     */
    private void refresh() {
        mListContainer.setVisibility(View.VISIBLE);
        mListEmpty.setVisibility(View.GONE);
        mItemsAdapter.setItems(new ArrayList<CItem>());
        mItemsAdapter.notifyDataSetChanged();

        mListContainer.setRefreshing(true);
    }

    /**
     * Marks the tab that matches mStatus (dark text, its companion view visible; the other two
     * gray and hidden) and requests the items for status; any value other than 1 or 2 selects the
     * tab view. The colours follow the field and the request follows the argument; onRefresh
     * always passes mStatus as that argument.
     */
    private void setStatus(int status) {
        int gray = getResources().getColor(R.color.color_666);
        int dark = getResources().getColor(R.color.color_333);
        if (mStatus == 1) {
            mTab0.setTextColor(dark);
            mTab1.setTextColor(gray);
            mTab.setTextColor(gray);

            mTab0View.setVisibility(View.VISIBLE);
            mTab1View.setVisibility(View.GONE);
            mTabView.setVisibility(View.GONE);
        } else if (mStatus == 2) {
            mTab0.setTextColor(gray);
            mTab1.setTextColor(dark);
            mTab.setTextColor(gray);

            mTab0View.setVisibility(View.GONE);
            mTab1View.setVisibility(View.VISIBLE);
            mTabView.setVisibility(View.GONE);
        } else {
            mTab0.setTextColor(gray);
            mTab1.setTextColor(gray);
            mTab.setTextColor(dark);

            mTab0View.setVisibility(View.GONE);
            mTab1View.setVisibility(View.GONE);
            mTabView.setVisibility(View.VISIBLE);
        }

        mShopGoodsPresenter.getItemList(status);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_goods;
    }

    public static CShopItemsFragment newInstance() {
        return new CShopItemsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and released in onDestroy, so refresh events still arrive while
        // the view is reused between pushes.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and initialises only once; later calls only re-bind the fields to the kept
        // view, so initView, the presenter setup and the first load do not run again.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            initView(mRootView, savedInstanceState);
        } else {
            ButterKnife.inject(this, mRootView);
        }
        return mRootView;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mShopGoodsPresenter = new ShopGoodsPresenter(this);
        //初始化nav
        mNavTitle.setText("商品管理");
        mAddItem.setVisibility(View.VISIBLE);
        mNavDivider.setVisibility(View.GONE);
        mAddItem.setText("新增商品");
        //设置搜索栏样式
        mSearchBar.setCShopItemsStyle();

        mListContent = mListContainer.getRefreshableView();
        mItems = new ArrayList<>();
        // Main-list rows report to mCItemListener, while search rows get mCItemSearchListener in
        // getSearchAdapter.
        mItemsAdapter = new EasyAdapter<>(getActivity(), CItemsViewHolder.class, mItems, mCItemListener);
        mListContent.setAdapter(mItemsAdapter);
        mListContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Every pull and every setRefreshing(true) ends here, passing the current mStatus.
                setStatus(mStatus);
            }
        });

        // The first load starts as soon as the views are set up.
        refresh();
    }

    @Override
    protected void releaseView() {

    }

    @Override
    protected EasyAdapter getSearchAdapter() {
        // Each call builds a fresh mSearchList for the new adapter, so positions reported by
        // search rows index into this list.
        mSearchList = new ArrayList<>();
        return new EasyAdapter<>(getContext(), CItemsViewHolder.class, mSearchList, mCItemSearchListener);
    }

    @Override
    protected void filterSearchItems(String searchWord) {
        // An empty or null word leaves mSearchList as it was. Otherwise the loaded rows whose name
        // contains the word are collected, case-sensitively: "milk" matches "milk tea" but not
        // "Milk".
        if (!TextUtils.isEmpty(searchWord)) {
            mSearchList.clear();
            for (int i = 0; i < mItemsAdapter.getCount(); i++) {
                CItem item = mItemsAdapter.getItem(i);
                if (mItemsAdapter.getItem(i).getName().contains(searchWord)) {
                    mSearchList.add(item);
                }
            }
        }
    }

    @Override
    protected void onSearchItemClicked(CItem item) {

    }

    @Override
    public void onSearchBarBeginEdit() {
        super.onSearchBarBeginEdit();
        isSearchMode = true;
        // Tabs are hidden while searching because search results are not split by status.
        mTabContainer.setVisibility(View.GONE);
    }

    @Override
    public void onSearchBarEndEdit() {
        super.onSearchBarEndEdit();
        isSearchMode = false;
        // Leaving search reloads the main list, because changes made in search mode were applied
        // only to mSearchList.
        mListContainer.setRefreshing(true);
        mTabContainer.setVisibility(View.VISIBLE);

    }

    @Override
    public void onGetItemListSuccess(List<CItem> itemList) {
        // Returns early when the fragment is detached or hidden; every presenter callback below
        // uses the same guard.
        if (getActivity() == null || !isVisible()){
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        mItemsAdapter.setItems(itemList);
        // An empty result shows mListEmpty; refreshing is completed in both branches.
        if (mItemsAdapter.getCount() == 0) {
            mListEmpty.setVisibility(View.VISIBLE);
        } else {
            mListEmpty.setVisibility(View.GONE);
            mItemsAdapter.notifyDataSetChanged();
        }
        mListContainer.onRefreshComplete();
    }

    @Override
    public void onGetItemListFail(String error) {
        if (getActivity() == null || !isVisible()){
            return;
        }
        mListContainer.onRefreshComplete();

        // The error view appears only when no rows are listed, so a failed refresh over existing
        // rows keeps them and only shows a toast.
        if (mEmptyView != null && mItemsAdapter.getCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        }

        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEnableItemSuccess() {
        if (getActivity() == null || !isVisible()){
            return;
        }
        Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
        // Outside search the list reloads; in search the recorded row flips locally, ON_LINE to
        // OFF_LINE and any other status to ON_LINE.
        if (!isSearchMode) {
            mListContainer.setRefreshing(true);
        } else {
            if (mCurSearchEditPosition != -1 && mCurSearchEditPosition < mSearchAdapter.getCount()) {
                CItem item = mSearchAdapter.getItem(mCurSearchEditPosition);
                item.setStatus(item.getStatus() == CItem.ON_LINE ? CItem.OFF_LINE : CItem.ON_LINE);
                mSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onEnableItemFail(String error) {
        if (getActivity() == null || !isVisible()){
            return;
        }
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTopItemSuccess() {
        if (getActivity() == null || !isVisible()){
            return;
        }
        Toast.makeText(getActivity(), "置顶成功", Toast.LENGTH_SHORT).show();
        if (!isSearchMode) {
            mListContainer.setRefreshing(true);
        } else {
            // Moves the topped row to index 0 of mSearchList. For example, with results [a, b, c]
            // and position 2, the order becomes [c, a, b]. A single result is left as it is.
            if (mCurSearchEditPosition != -1 && mCurSearchEditPosition < mSearchList.size() && mSearchList.size() != 1) {
                CItem item = mSearchList.get(mCurSearchEditPosition);
                mSearchList.remove(mCurSearchEditPosition);
                mSearchList.add(0, item);
                mSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onTopItemFail(String error) {
        if (getActivity() == null || !isVisible()){
            return;
        }
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDeleteItemSuccess() {
        if (getActivity() == null || !isVisible()){
            return;
        }
        Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
        if (!isSearchMode) {
            mListContainer.setRefreshing(true);
        } else {
            // Removes the deleted row from mSearchList, then paints the search list white if rows
            // remain, or search_list_bg once it is empty.
            if (mCurSearchEditPosition != -1 && mCurSearchEditPosition < mSearchList.size()) {
                mSearchList.remove(mCurSearchEditPosition);
                mSearchAdapter.notifyDataSetChanged();

                if (mSearchAdapter.getCount() != 0) {
                    mSearchListView.setBackgroundColor(Color.WHITE);
                } else {
                    mSearchListView.setBackgroundColor(getResources().getColor(R.color.search_list_bg));
                }
            }
        }
    }

    @Override
    public void onDeleteItemFail(String error) {
        if (getActivity() == null || !isVisible()){
            return;
        }
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGoodsUpdateSuccess(ItemInfo goods) {
        // Copies the saved goods into the row recorded when edit was clicked, in whichever list is
        // active, without fetching again; a recorded position at or past the end is ignored.
        if (!isSearchMode) {
            if (mCurEditPosition != -1 && mCurEditPosition < mItemsAdapter.getCount()) {
                CItem item = mItemsAdapter.getItem(mCurEditPosition);
                item.updateItem(goods);
                mItemsAdapter.notifyDataSetChanged();
            }
        } else if (isSearchMode) {
            if (mCurSearchEditPosition != -1 && mCurSearchEditPosition < mSearchAdapter.getCount()) {
                CItem searchItem = mSearchAdapter.getItem(mCurSearchEditPosition);
                searchItem.updateItem(goods);
                mSearchAdapter.notifyDataSetChanged();
            }

        }
    }

    /*刷新页面*/
    public void onEvent(Events.EventRefreshItems event){
        // Reached through the EventBus registration in onCreate; reloads the current tab without
        // clearing the rows first, unlike refresh.
        mListContainer.setRefreshing(true);
    }

}
