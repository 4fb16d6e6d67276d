/*
 * Lists shops that match a parameter map under a given title, built on BaseListFragment, whose
 * hooks getAdapter, onItemClicked and getListData are overridden here. newInstance stores the
 * params and title as arguments, onCreate reads them back, and initView creates the
 * ShopListPresenter and adds the footer. getListData sends the params with an offset and limit to
 * the presenter. Its success or failure callback then updates the footer and the empty and error
 * views. Tapping a shop opens its ShopFragment by object id.
 */
package sh.diqi.store.fragment.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import sh.diqi.core.model.entity.market.Shop;
import sh.diqi.core.presenter.impl.ShopListPresenter;
import sh.diqi.core.ui.view.IShopListView;
import sh.diqi.store.fragment.BaseListFragment;
import sh.diqi.store.viewholder.ShopViewHolder;

import uk.co.ribot.easyadapter.EasyAdapter;

public class ShopListFragment extends BaseListFragment<Shop>
        implements IShopListView {
    private static final String ARG_PARAMS = "shop_params";
    private static final String ARG_TITLE = "shop_title";

    /**
     * Query parameters, passed unchanged to every presenter request.
     */
    private HashMap<String, Object> mParams;
    private String mTitle;
    private ShopListPresenter mShopListPresenter;

    public static ShopListFragment newInstance(HashMap<String, Object> params,
                                               String title) {
        ShopListFragment fragment = new ShopListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS, params);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public ShopListFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The map was stored as Serializable, so it is read back through an unchecked cast.
            mParams = (HashMap<String, Object>)
                    getArguments().getSerializable(ARG_PARAMS);
            mTitle = getArguments().getString(ARG_TITLE);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mShopListPresenter = new ShopListPresenter(this);

        mNavTitle.setText(mTitle);
        mListContent.setPadding(0, 0, 0, 0);
        // The footer is attached below the rows to show loading, success and failure states for
        // later pages.
        mListContent.addFooterView(mFooter.getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        updateListing();
    }

    @Override
    protected EasyAdapter<Shop> getAdapter(List<Shop> data) {
        return new EasyAdapter<Shop>
                (getActivity(), ShopViewHolder.class, data);
    }

    @Override
    protected void onItemClicked(Shop shop) {
        pushFragment(ShopFragment.newInstance(shop.getObjectId()));
    }

    @Override
    protected void getListData(int offset, int limit) {
        // Offset 0 is a first load, so the footer is hidden; later pages show its loading state.
        if (offset == 0) {
            mFooter.setVisibility(View.GONE);
        } else {
            mFooter.setLoadingUIStatus();
        }
        mShopListPresenter.getListData(mParams, offset, limit);
    }

    @Override
    public void onGetListDataSuccess(List<Shop> items, int offset) {
        if (getActivity() == null || !isVisible()) return;

        mEmptyView.setVisibility(View.INVISIBLE);

        dataFetched(items);

        // Only an empty first page counts as an empty list: offset 0 with no rows shows the
        // empty-list view and hides the footer. An empty later page just sets the footer's success
        // state.
        if (offset == 0 && getAdapter().getCount() == 0) {
            mListEmpty.setVisibility(View.VISIBLE);
            mFooter.setVisibility(View.GONE);
        } else {
            mListEmpty.setVisibility(View.INVISIBLE);
            mFooter.setLoadSuccessUIStatus();
        }
    }

    @Override
    public void onGetListDataFail(String error, int offset) {
        // Unlike the success callback, this one is dropped only when there is no activity, not
        // when the fragment is hidden.
        if (getActivity() == null) return;

        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        // The full error view replaces the list only when a first load fails, no rows exist and no
        // empty-list message is showing. Otherwise the footer shows the failure and the existing
        // rows stay.
        if (offset == 0 && getAdapter().getCount() == 0 &&
                (mListEmpty.getVisibility() == View.INVISIBLE
                        || mListEmpty.getVisibility() == View.GONE)) {
            mEmptyView.setVisibility(View.VISIBLE);
            mFooter.setVisibility(View.GONE);
        } else {
            mFooter.setLoadFailUIStatus();
        }
        finishLoading();
    }

    /**
     * Asks the base list to redraw its rows each time the fragment resumes.
     */
    private void updateListing() {
        notifyDataSetChanged();
    }
}
