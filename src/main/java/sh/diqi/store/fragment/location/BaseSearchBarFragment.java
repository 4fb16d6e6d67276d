/*
 * Abstract fragment that places a search bar above a result list; subclasses provide the adapter,
 * the filtering and the handling of a chosen result. initView builds the adapter, hides the list,
 * creates two animators that collapse the nav bar to zero height and expand it again, hands them
 * to the SearchBar and registers itself as the bar's listener. After that, SearchBar callbacks
 * drive everything: starting an edit shows an empty list, each text change refilters it, and
 * ending the edit hides it and, on MIUI, restores the status bar colour. mSearchList is shared
 * with the subclass, which must create it.
 */
package sh.diqi.store.fragment.location;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import sh.diqi.core.util.MiuiStatusBarUtil;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.fragment.location.adapter.BaseSearchAdapter;
import sh.diqi.store.widget.SearchBar;

public abstract class BaseSearchBarFragment<T> extends BaseFragment implements SearchBar.SearchBarListener
{
    @InjectView(R.id.search_bar)
    protected SearchBar mSearchBar;
    @InjectView(R.id.search_list)
    protected StickyListHeadersListView mSearchListView;
    /**
     * Must be non-null before editing begins, because onSearchBarBeginEdit clears it; the
     * subclass's adapter is expected to show this same list.
     */
    protected List<T> mSearchList;
    protected BaseSearchAdapter<T> mSearchAdapter;
    private ValueAnimator mInAnimator;
    private ValueAnimator mOutAnimator;

    @Override
    protected void initView(View view, Bundle savedInstanceState)
    {
        super.initView(view, savedInstanceState);
        // getSearchAdapter is called before anything reads mSearchList, so a subclass can create
        // that list inside this call.
        mSearchAdapter = getSearchAdapter();
        mSearchListView.setVisibility(View.GONE);
        mSearchListView.setAdapter(mSearchAdapter);
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // An unchecked cast: the search adapter's items are assumed to be of type T.
                T city = (T) adapterView.getAdapter().getItem(position);
                onSearchItemClicked(city);
            }
        });
        // Runs from the nav bar's full height in pixels down to 0. Each frame writes the value
        // into the bar's layout height, so the bar collapses while the search bar takes over.
        mInAnimator = ValueAnimator.ofInt(getResources().getDimensionPixelSize(R.dimen.nav_bar_height), 0);
        mInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                ViewGroup.LayoutParams layoutParams = mNavBar.getLayoutParams();
                layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                mNavBar.setLayoutParams(layoutParams);
            }
        });
        // The reverse of the in-animator: it grows the nav bar from 0 back to its full height.
        mOutAnimator = ValueAnimator.ofInt(0, getResources().getDimensionPixelSize(R.dimen.nav_bar_height));
        mOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                ViewGroup.LayoutParams layoutParams = mNavBar.getLayoutParams();
                layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                mNavBar.setLayoutParams(layoutParams);
            }
        });
        mSearchBar.addInAnimator(mInAnimator);
        mSearchBar.addOutAnimator(mOutAnimator);
        mSearchBar.setListener(this);
    }

    /**
     * Returns a raw type, so nothing here checks that the adapter's items match T.
     */
    protected abstract BaseSearchAdapter getSearchAdapter();

    protected abstract void filterSearchItems(String pattern);

    protected abstract void onSearchItemClicked(T item);

    @Override
    public void onSearchBarBeginEdit()
    {
        mSearchListView.setVisibility(View.VISIBLE);
        // Each edit session starts with an empty result list and does not show the results of the
        // previous search.
        mSearchList.clear();
        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchBarEndEdit()
    {
        mSearchListView.setVisibility(View.GONE);
        // Applies only on MIUI while the fragment is visible. getTitleColor 0 selects
        // nav_bar_bg_light_dark and 1 selects nav_bar_bg; any other value leaves the status bar as
        // it is.
        if (MiuiStatusBarUtil.isMiUI() && isVisible())
        {
            if (getTitleColor() == 0)
            {
                MiuiStatusBarUtil.setStatusBgViewBgColor(getActivity(),
                        getResources().getColor(R.color.nav_bar_bg_light_dark));
            }
            else if (getTitleColor() == 1)
            {
                MiuiStatusBarUtil.setStatusBgViewBgColor(getActivity(), getResources().getColor(R.color.nav_bar_bg));
            }
        }
    }

    @Override
    public void onSearchBarTextChanged(String newText)
    {
        // filterSearchItems is expected to rebuild mSearchList in place; the notify then redraws
        // the list with the new contents.
        filterSearchItems(newText);
        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInAnimationEnd()
    {
        // Once the in-animation ends, the status bar background is set to end_bg, on MIUI and only
        // while the fragment is visible.
        if (MiuiStatusBarUtil.isMiUI() && isVisible())
        {
            MiuiStatusBarUtil.setStatusBgViewBgColor(getActivity(), getResources().getColor(R.color.end_bg));
        }
    }
}
