/*
 * Abstract base for a fragment whose search bar drives a filtered result list. The subclass
 * supplies the adapter, the filtering and the action on a picked item. initView wires the list and
 * builds two animators that shrink the inherited nav bar to zero height and grow it back. It hands
 * both to the search bar and registers this fragment as the bar's listener. The listener callbacks
 * then show the list when editing begins, refilter and recolour it as text changes, and hide it
 * when editing ends.
 */
package sh.diqi.store.fragment.delivery.items;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;

import sh.diqi.core.util.MiuiStatusBarUtil;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.widget.SearchBar;

import uk.co.ribot.easyadapter.EasyAdapter;

public abstract class BaseGoodsSearchBarFragment<T> extends BaseFragment implements SearchBar.SearchBarListener {

    @InjectView(R.id.search_bar)
    protected SearchBar mSearchBar;

    @InjectView(R.id.search_list)
    protected ListView mSearchListView;

    private ValueAnimator mInAnimator, mOutAnimator;
    /**
     * Never assigned here, so a subclass must set it before editing begins, because
     * onSearchBarBeginEdit clears it.
     */
    protected List<T> mSearchList;
    protected EasyAdapter<T> mSearchAdapter;

    protected abstract EasyAdapter getSearchAdapter();

    protected abstract void onSearchItemClicked(T arbitrary);

    protected abstract void filterSearchItems(String keywords);

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);

        mSearchAdapter = getSearchAdapter();

        mSearchListView.setVisibility(View.GONE);
        mSearchListView.setAdapter(mSearchAdapter);
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's adapter item is cast to T unchecked and handed to the
                // subclass.
                T arbitrary = (T) parent.getAdapter().getItem(position);
                onSearchItemClicked(arbitrary);
            }
        });

        // Animates the nav bar height from the nav_bar_height dimension down to 0, and
        // mOutAnimator runs the same range in reverse. Both write each frame's value into the
        // bar's layout params.
        mInAnimator = ValueAnimator.ofInt(getResources().getDimensionPixelSize(R.dimen.nav_bar_height), 0);
        mInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = mNavBar.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                mNavBar.setLayoutParams(lp);
            }
        });

        mOutAnimator = ValueAnimator.ofInt(0, getResources().getDimensionPixelSize(R.dimen.nav_bar_height));
        mOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = mNavBar.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                mNavBar.setLayoutParams(lp);
            }
        });

        mSearchBar.setHint("请搜索品名");
        mSearchBar.addInAnimator(mInAnimator);
        mSearchBar.addOutAnimator(mOutAnimator);
        mSearchBar.setListener(this);
    }

    @Override
    public void onSearchBarBeginEdit() {
        mSearchListView.setVisibility(View.VISIBLE);
        // Each edit starts with an empty result list, so no rows from an earlier search show.
        mSearchList.clear();
        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchBarEndEdit() {
        mSearchListView.setVisibility(View.GONE);
        mSearchListView.setBackgroundColor(this.getResources().getColor(R.color.search_list_bg));
    }

    @Override
    public void onSearchBarTextChanged(String keywords) {
        filterSearchItems(keywords);
        mSearchAdapter.notifyDataSetChanged();
        // The list gets a white background when the filter left rows, and the search_list_bg
        // colour when it left none.
        if (mSearchAdapter.getCount() != 0) {
            mSearchListView.setBackgroundColor(Color.WHITE);
        } else {
            mSearchListView.setBackgroundColor(this.getResources().getColor(R.color.search_list_bg));
        }
    }

    @Override
    public void onInAnimationEnd() {
        // The status bar is tinted after the bar collapses only on MIUI and only while this
        // fragment is visible.
        if (MiuiStatusBarUtil.isMiUI() && isVisible()){
            MiuiStatusBarUtil.setStatusBgViewBgColor(getActivity(), this.getResources().getColor(R.color.end_bg));
        }
    }
}
