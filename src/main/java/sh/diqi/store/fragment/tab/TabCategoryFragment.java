/*
 * Shows a two-pane category browser: a list of top-level categories parsed from the city manager's
 * category data, and a three-column grid of sub-categories for the selected one, loaded through
 * TabCategoryPresenter. Each onStart calls updateCategory, which rebuilds the left list and picks
 * a category through chooseCategory; that asks the presenter for items, and the presenter answers
 * through onGetItemListSuccess or onGetItemListFail. mCategoryList and mItemList are shared by
 * reference with their adapters and are only changed in place. The selected city and category are
 * kept in instance state, so returning in the same city keeps the selection. User actions go ahead
 * only after a login check passes.
 */
package sh.diqi.store.fragment.tab;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sh.diqi.core.manager.CityManager;
import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.market.Category;
import sh.diqi.core.presenter.impl.TabCategoryPresenter;
import sh.diqi.core.ui.view.ITabCategoryView;
import sh.diqi.store.R;
import sh.diqi.store.activity.MarketActivity;
import sh.diqi.store.activity.SearchActivity;
import sh.diqi.store.viewholder.CategoryViewHolder;

import uk.co.ribot.easyadapter.EasyAdapter;

public class TabCategoryFragment extends TabFragment implements ITabCategoryView {

    @InjectView(R.id.category_list)
    ListView mCategoryListView;

    @InjectView(R.id.item_container)
    RelativeLayout mItemContainer;

    @InjectView(R.id.item_recycle)
    RecyclerView mItemListLayout;

    /**
     * Backs mCategoryAdapter; updateCategory clears and refills this same instance so the adapter
     * sees the new rows.
     */
    List<Category> mCategoryList = new ArrayList<Category>();
    /**
     * Passed by reference to CategoryAdapter, so dataFetched and chooseCategory must fill it in
     * place and never reassign it.
     */
    List<Category> mItemList = new ArrayList<>();

    /**
     * City whose categories were last shown; updateCategory compares it with the user's city to
     * decide whether to keep the selection.
     */
    String mCurrentCity;
    /**
     * Object id of the selected category, not its display name.
     */
    String mCurrentCategory;
    EasyAdapter<Category> mCategoryAdapter;
    private CategoryAdapter mItemAdapter;

    private TabCategoryPresenter mTabCategoryPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_category;
    }

    @OnItemClick(R.id.category_list)
    public void onCategoryItemClicked(int position) {
        // forceRefresh is false, so clicking the category already shown keeps its items on screen
        // while they are fetched again.
        if (UserManager.instance().checkLogin(getActivity())) {
            chooseCategory(position, false);
        }
    }

    @OnClick(R.id.category_rl)
    void onSearchButtonClicked() {
        if (UserManager.checkLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            // These extras make SearchActivity search items, with the user's shop as the search
            // value.
            intent.putExtra("search_target", "target_item");
            intent.putExtra("search_value", UserManager.instance().getShop());
            startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        // Runs on every start, so the category list is rebuilt each time the fragment comes back
        // into view.
        super.onStart();
        // show category in city
        updateCategory();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated comes before onStart, so the restored city and category are in place
        // when updateCategory compares them.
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

    /**
     * Grid adapter whose view type is each Category's type: type 1 builds a second-level header
     * row, any other type a third-level cell.
     */
    public static class CategoryAdapter extends RecyclerView.Adapter {

        private List<Category> mCategoryList;
        private LayoutInflater mLayoutInflater;
        private Activity mContext;

        public CategoryAdapter(Activity context, List<Category> categories) {
            mContext = context;
            mCategoryList = categories;
            mLayoutInflater = LayoutInflater.from(context);
        }

        private int getContentItemCount() {
            return mCategoryList.size();
        }

        /**
         * Returns how many type-1 headers come before pos, by counting type-1 rows at indices 0
         * through pos inclusive and subtracting one, never below 0. Example: types [1,0,0,1] with
         * pos 3 count two headers, so c is 1 and the second header gets colour slot 1.
         */
        private int getSecondCateTitleColor(int pos) {
            int c = -1;
            int i = 0;
            for (; i <= Math.min(pos, mCategoryList.size()); i++) {
                if (mCategoryList.get(i).getType() == 1) {
                    c += 1;
                }
            }
            return c < 0 ? 0 : c;
        }

        @Override
        public int getItemViewType(int position) {
            // onCreateViewHolder relies on this value: 1 means a header, anything else a
            // third-level cell.
            return mCategoryList.get(position).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 1) {
                holder = new SecondCatViewHolder(mLayoutInflater.inflate(R.layout.item_list_category_second, null, false));
            } else {
                holder = new ThirdCatViewHolder(mLayoutInflater.inflate(R.layout.item_list_category_third, null, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof SecondCatViewHolder) {
                ((SecondCatViewHolder) holder).secondCatName.setText(mCategoryList.get(position).getName());
                TypedArray colors = mContext.getResources().obtainTypedArray(R.array.category_color);
                ((SecondCatViewHolder) holder).secondCatView.setBackgroundDrawable(colors.getDrawable(getSecondCateTitleColor(position) % 12));
                // The TypedArray is recycled right after use because it is obtained again on every
                // bind.
                colors.recycle();
                setListener(((SecondCatViewHolder) holder).secondCatContainer, position);
            } else if (holder instanceof ThirdCatViewHolder) {
                ((ThirdCatViewHolder) holder).thirdCatName.setText(mCategoryList.get(position).getName());
                // For third-level cells only the name text is clickable, whereas headers use their
                // whole container.
                setListener(((ThirdCatViewHolder) holder).thirdCatName, position);
            }
        }

        /**
         * The click handler keeps the position it was bound with, so it reads that row's id and
         * name when clicked. It opens MarketActivity with target 2, the category id in a params
         * map, and the name as the title.
         */
        private void setListener(View view, final int position) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserManager.instance().checkLogin(mContext)) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("category", mCategoryList.get(position).getObjectId());
                        String title = mCategoryList.get(position).getName();
                        Intent intent = new Intent(mContext, MarketActivity.class);
                        intent.putExtra("arg_target", 2);
                        intent.putExtra("arg_params", params);
                        intent.putExtra("arg_title", title);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if (mCategoryList != null) {
                return mCategoryList.size();
            } else {
                return 0;
            }
        }
    }

    /**
     * Holder for header rows, which the span lookup in initView stretches across all three
     * columns.
     */
    public static class SecondCatViewHolder extends RecyclerView.ViewHolder {

        public View secondCatContainer;
        public TextView secondCatName;
        public View secondCatView;

        public SecondCatViewHolder(View itemView) {
            super(itemView);
            secondCatName = (TextView) itemView.findViewById(R.id.second_cat_name);
            secondCatView = itemView.findViewById(R.id.second_cat_view);
            secondCatContainer = itemView.findViewById(R.id.second_cat_container);
        }
    }

    public static class ThirdCatViewHolder extends RecyclerView.ViewHolder {

        public TextView thirdCatName;

        public ThirdCatViewHolder(View itemView) {
            super(itemView);
            thirdCatName = (TextView) itemView.findViewById(R.id.third_cat_name);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        mTabCategoryPresenter = new TabCategoryPresenter(this);

        // category list view
        mCategoryAdapter = new EasyAdapter<Category>(getActivity(), CategoryViewHolder.class, mCategoryList, mCategoryListener);
        mCategoryListView.setAdapter(mCategoryAdapter);

        // item list view
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // Header rows (type 1) take all three spans and other rows take one. The lookup reads
        // mItemAdapter, which is assigned below, before the grid is laid out.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                switch (mItemAdapter.getItemViewType(position)) {
                    case 1:
                        spanSize = 3;
                        break;
                }
                return spanSize;
            }
        });
        mItemListLayout.setLayoutManager(layoutManager);
        mItemAdapter = new CategoryAdapter(getActivity(), mItemList);
        mItemListLayout.setAdapter(mItemAdapter);
    }

    /**
     * Replaces the grid's rows with the fetched list; a null list leaves the grid empty.
     */
    protected void dataFetched(List<Category> listItems) {
        mItemList.clear();
        if (listItems != null) {
            mItemList.addAll(listItems);
        }
        mItemAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search by object id; returns -1 when no category matches, including when category is
     * null.
     */
    private int getCategoryIndex(String category) {
        int size = mCategoryList.size();
        for (int i = 0; i < size; i++) {
            if (mCategoryList.get(i).getObjectId().equals(category)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Positions outside the list are ignored, which also covers an empty list. Items are cleared
     * only when the category changes or a refresh is forced; otherwise the old items stay visible
     * until the presenter answers.
     */
    private void chooseCategory(int position, boolean forceRefresh) {
        if (position < 0 || position >= mCategoryList.size()) {
            return;
        }

        String category = mCategoryList.get(position).getObjectId();
        if (!category.equals(mCurrentCategory) || forceRefresh) {
            mCurrentCategory = category;
            mItemList.clear();
            mItemAdapter.notifyDataSetChanged();
        }

        // A fetch is requested on every call, even when the category is unchanged.
        mTabCategoryPresenter.getItemList(mCurrentCategory);
        mItemAdapter.notifyDataSetChanged();

        // update view
        mCategoryListView.setSelection(position);
        // Redraws the category rows so they can read the new selection through mCategoryListener.
        mCategoryAdapter.notifyDataSetChanged();
    }

    private void updateCategory() {
        if (UserManager.instance().checkLogin(getActivity())) {
            mCategoryList.clear();
            // The left list is rebuilt on each start from the city manager's category data.
            mCategoryList.addAll(Category.parse(CityManager.instance().getCityCategory()));
            if (mCategoryList.size() > 0) {
                mCategoryListView.setVisibility(View.VISIBLE);
                mItemContainer.setVisibility(View.VISIBLE);
                // Same city as before: keep the saved category if it still exists, else fall back
                // to the first one with a refresh. Example: a saved id that is missing from the
                // new list gives index -1, so index 0 is loaded with needRefresh true.
                if (UserManager.instance().getCity() != null && UserManager.instance().getCity().equals(mCurrentCity)) {
                    // same city, only refresh if list is empty
                    int index = getCategoryIndex(mCurrentCategory);
                    boolean needRefresh = false;
                    if (index == -1) {
                        index = 0;
                        needRefresh = true;
                    } else if (mItemList.size() == 0) {
                        needRefresh = true;
                    }
                    chooseCategory(index, needRefresh);
                } else {
                    // A different city, or no saved city on first start: record the city and
                    // force-load the first category.
                    mCurrentCity = UserManager.instance().getCity();
                    chooseCategory(0, true);
                }
            } else {
                // INVISIBLE rather than GONE keeps the layout space of both panes.
                mCategoryListView.setVisibility(View.INVISIBLE);
                mItemContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onGetItemListSuccess(List<Category> listItems) {
        // The result can arrive after the fragment is detached or hidden, so it is dropped in that
        // case.
        if (getActivity() != null && isVisible()) {
            dataFetched(listItems);
        }
    }

    @Override
    public void onGetItemListFail(String message) {
        if (getActivity() != null && isVisible()) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets category rows ask for the selected category's object id, which getCurrentCategoryName
     * returns despite its name.
     */
    public CategoryViewHolder.CategoryListener mCategoryListener = new CategoryViewHolder.CategoryListener() {

        @Override
        public String getCurrentCategoryName() {
            return mCurrentCategory;
        }
    };
}
