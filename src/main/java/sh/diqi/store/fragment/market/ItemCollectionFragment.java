/*
 * Shows a paged list or grid of market items fetched with a fixed set of query parameters, and
 * lets the user buy an item or open its detail page. newInstance packs the params, title and
 * layout mode into the fragment arguments, and onCreate unpacks them. initView creates the
 * presenter, which later reports back through the onGetListData and onBuy callbacks. getListData
 * hands each requested page window straight to that presenter, and getAdapter picks the row holder
 * for the current mode.
 */
package sh.diqi.store.fragment.market;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import sh.diqi.core.manager.UserManager;
import sh.diqi.core.model.entity.market.Item;
import sh.diqi.core.presenter.IItemCollectionPresenter;
import sh.diqi.core.presenter.impl.ItemCollectionPresenter;
import sh.diqi.core.ui.view.IItemCollectionView;
import sh.diqi.store.fragment.BaseMarketCollectionFragment;
import sh.diqi.store.viewholder.GoodsGridViewHolder;
import sh.diqi.store.viewholder.GoodsViewHolder;

import uk.co.ribot.easyadapter.EasyAdapter;

public class ItemCollectionFragment extends BaseMarketCollectionFragment<Item> implements IItemCollectionView {
  private static final String ARG_PARAMS = "ARG_PARAMS";
  private static final String ARG_TITLE = "ARG_TITLE";

  private IItemCollectionPresenter mItemCollectionPresenter;
  private HashMap<String, Object> mParams;
  private String mTitle;

  /**
   * Row callbacks shared by the list and grid holders. A buy tap is forwarded to the presenter,
   * together with the row image, only when checkLogin passes for the hosting activity.
   */
  GoodsViewHolder.ItemListener mGoodsListener = new GoodsViewHolder.ItemListener() {
    @Override
    public void onBuyButtonClicked(Item item, ImageView image) {
      if(UserManager.instance().checkLogin(getActivity())) {
        mItemCollectionPresenter.buy(item, image);
      }
    }

    @Override
    public void onPlusClicked(Item item, ImageView image) {

    }

    @Override
    public void onMinusClicked(Item item) {

    }

    @Override
    public int onGetCategory() {
      return 0;
    }
  };

  /**
   * The mode is stored under a literal key, and onCreate reads it back with the same string, so
   * the two must stay in sync.
   */
  public static ItemCollectionFragment newInstance(HashMap<String, Object> params, String title, int mode) {
    ItemCollectionFragment fragment = new ItemCollectionFragment();
    Bundle args = new Bundle();
    args.putSerializable(ARG_PARAMS, params);
    args.putString(ARG_TITLE, title);
    args.putInt("ARG_MODE", mode);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, mParams and mTitle stay null, so the presenter would receive null params.
    if (getArguments() != null) {
      mParams = (HashMap)getArguments().getSerializable(ARG_PARAMS);
      mTitle = getArguments().getString(ARG_TITLE);
      mMode = getArguments().getInt("ARG_MODE");
    }
  }

  @Override
  protected void initView(View view, Bundle savedInstanceState) {
    super.initView(view, savedInstanceState);
    // The presenter is created here, after the base view setup, so any listing or buy path that
    // uses it assumes initView has already run.
    mItemCollectionPresenter = new ItemCollectionPresenter(this);
    mNavTitle.setText(mTitle);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Each resume refreshes the adapter and applies any pending scroll restore, for example after
    // returning from an item page.
    updateListing();
  }

  @Override
  protected View getHeaderView() {
    return null;
  }

  // mode 0 is the list layout, mode 1 the grid layout
  @Override
  protected EasyAdapter<Item> getAdapter(List<Item> tasks) {
    // Any mode other than 0 or 1 falls back to the list holder, so mode 2 gets GoodsViewHolder.
    return mMode == 0
            ? new EasyAdapter<>(getActivity(), GoodsViewHolder.class, tasks, mGoodsListener)
            : mMode == 1
            ? new EasyAdapter<>(getActivity(), GoodsGridViewHolder.class, tasks, mGoodsListener)
            : new EasyAdapter<>(getActivity(), GoodsViewHolder.class, tasks, mGoodsListener);
  }

  @Override
  protected void onItemClicked(Item bean) {
    pushFragment(ItemFragment.newInstance(bean, null));
  }

  @Override
  protected void getListData(int from, int limit) {
    // from and limit pass through unchanged, and every page uses the same params map.
    mItemCollectionPresenter.getListData(mParams, from, limit);
  }

  /**
   * Restores a saved scroll position once. mLastPosition >= 0 marks a pending restore: a value of
   * 12 selects row 12 in the list or grid for the current mode. It is then reset to -1 so later
   * refreshes do not jump back. In modes other than 0 or 1 the position is cleared without being
   * applied.
   */
  private void updateListing() {
    notifyDataSetChanged();

    if (mLastPosition >= 0) {
      if (mMode == 0) {
        mListContent.setSelection(mLastPosition);
      } else if (mMode == 1) {
        mGridContent.setSelection(mLastPosition);
      }

      mLastPosition = -1;
    }
  }

  @Override
  public void onGetListDataSuccess(List<Item> items) {
    // Presenter results can arrive after the fragment is detached or hidden. Returning early
    // avoids touching a null activity or stale views, and the same guard opens each callback
    // below.
    if (getActivity() == null || !isVisible()) {
      return;
    }

    dataFetched(items);
  }

  @Override
  public void onGetListDataFail(String message) {
    if (getActivity() == null || !isVisible()) {
      return;
    }

    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    // Ends the loading state even though no data arrived, so it does not stay on after a failure.
    finishLoading();
  }

  @Override
  public void onBuySuccess(ImageView buyButton) {
    if (getActivity() == null || !isVisible()) {
      return;
    }

    // The image animated here is the one onBuyButtonClicked passed to the presenter.
    startAnimation(buyButton);
  }

  @Override
  public void onBuyFail(String message) {
    if (getActivity() == null || !isVisible()) {
      return;
    }

    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
  }
}
