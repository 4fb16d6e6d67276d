/*
 * City picker screen: it loads cities through CityPresenter, shows them in a pull-to-refresh
 * sectioned list with a letter index, and offers search through the inherited search bar. Picking
 * a city from a list row, from the adapter's own city callback or from a search result always goes
 * through switchCity. A pull-to-refresh calls refresh, and the presenter answers with
 * onCityListFetched or showError, which switch between the list and the empty view. While the
 * fragment is started it is registered on EventBus, and location events redraw the list.
 */
package sh.diqi.store.fragment.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sh.diqi.core.event.Events;
import sh.diqi.core.manager.CityManager;
import sh.diqi.core.manager.LocationManager;
import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.model.entity.location.CityItem;
import sh.diqi.core.presenter.impl.CityPresenter;
import sh.diqi.core.ui.view.ICityView;
import sh.diqi.store.R;
import sh.diqi.store.activity.MainTabBarActivity;
import sh.diqi.store.fragment.location.adapter.BaseSearchAdapter;
import sh.diqi.store.fragment.location.adapter.CityAdapter;
import sh.diqi.store.fragment.location.adapter.CitySearchAdapter;
import sh.diqi.store.widget.CircleTextView;
import sh.diqi.store.widget.QuickLocationIndexView;

public class CityFragment extends BaseSearchBarFragment<City> implements ICityView, CityAdapter.CityClickedListener
{
    public final static String TAG = "CityFragment";
    private CityAdapter mCityAdapter;
    /**
     * The inner ListView of mListContainer, taken in initView; the index bar scrolls it with
     * setSelection.
     */
    ListView mCityListView;
    private CityPresenter mCityPresenter;
    @InjectView(R.id.list_container)
    PullToRefreshPinnedSectionListView mListContainer;
    @InjectView(R.id.indexer)
    QuickLocationIndexView mIndexTool;
    @InjectView(R.id.empty)
    View mEmptyView;
    @InjectView(R.id.letter_select)
    CircleTextView letterSelect;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_city;
    }

    public static CityFragment newInstance()
    {
        return new CityFragment();
    }

    @OnClick(R.id.nav_back_button)
    void onBackButtonClicked()
    {
        popFragment();
    }

    @OnClick(R.id.reload)
    void onReloadButtonClicked()
    {
        // Hides the error state and puts the container back into refreshing, as initView does for
        // the first load.
        mEmptyView.setVisibility(View.INVISIBLE);
        mListContainer.setRefreshing(true);
    }

    @Override
    protected int getTitleColor() {
        // 0 when a city has already been chosen, 1 otherwise. The base class maps these values to
        // status bar colours, and initView uses them to pick the close icon.
        return CityManager.instance().getCityId() != null ? 0 : 1;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState)
    {
        super.initView(view, savedInstanceState);
        mCityPresenter = new CityPresenter(this);
        letterSelect.setBackGroundColor(getResources().getColor(R.color.circle_color));
        mNavTitle.setText("选择城市");
        mNavBackButton.setVisibility(View.VISIBLE);
        mNavBackButton.setText("关闭");
        // Uses the light close icon when a city is already set (title colour 0) and the plain one
        // otherwise.
        mNavBackButton.setCompoundDrawablesWithIntrinsicBounds(getTitleColor() == 0 ? R.drawable.nav_close_light : R.drawable.nav_close,
                0,
                0,
                0);
        mCityListView = mListContainer.getRefreshableView();
        // The adapter starts with empty lists; onCityListFetched later swaps in the fetched data
        // with replaceData.
        mCityAdapter = new CityAdapter(getActivity(), Collections.<CityItem> emptyList(), Collections.<City> emptyList(), this);
        mCityListView.setAdapter(mCityAdapter);
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Every row is cast to CityItem; rows without a city end up in switchCity with
                // null and are ignored there.
                CityItem cityItem = (CityItem) adapterView.getAdapter().getItem(position);
                City city = cityItem.city;
                switchCity(city);
            }
        });
        mSearchBar.setHint("查找城市");
        mListContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase)
            {
                refresh();
            }
        });
        // Starts the first load as the view is built.
        mListContainer.setRefreshing(true);
    }

    private void switchCity(City city)
    {
        // Does nothing when the city or its objectId is null.
        if (city != null && city.getObjectId() != null)
        {
            // The presenter loads the city's home page and sets the city; onGetHomePageSuccess then
            // restarts the main screen with it.
            mCityPresenter.switchCity(city);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        EventBus.getDefault().register(this);
        // Redraws the list each time the fragment starts, so rows read current data.
        mCityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls this method by its onEvent name while the fragment is registered, between
     * onStart and onStop.
     */
    public void onEvent(Events.LocationEvent locationEvent)
    {
        mCityAdapter.notifyDataSetChanged();
    }

    private void refresh()
    {
        mEmptyView.setVisibility(View.INVISIBLE);
        mCityPresenter.getCities();
    }

    @Override
    public void updateIndexTool(final List<String> letters, final List<CityItem> cityList)
    {
        mIndexTool.setLetters(letters.toArray(new String[letters.size()]));
        mIndexTool.setOnTouchingLetterChangedListener(new QuickLocationIndexView.OnTouchingLetterChangedListener()
        {
            @Override
            public void onTouchingLetterChanged(String s)
            {
                // The "热门城市" index entry is not a letter: it hides the bubble and jumps to the
                // fixed position 3.
                if (!s.equals("热门城市"))
                {
                    // The index starts at -1 and is incremented before the check, so it equals the
                    // current item's index. For example, if the first city whose first letter
                    // matches s is the sixth item, the list jumps to position 5. Only the first
                    // match is used; if none matches, the list and the bubble stay unchanged.
                    int position = -1;
                    for (CityItem cityItem : cityList)
                    {
                        position++;
                        City city = cityItem.city;
                        if (city != null && s.equals(String.valueOf(city.getFirstLetter().charAt(0))))
                        {
                            letterSelect.setVisibility(View.VISIBLE);
                            letterSelect.setText(s);
                            mCityListView.setSelection(position);
                            break;
                        }
                    }
                }
                else
                {
                    letterSelect.setVisibility(View.GONE);
                    mCityListView.setSelection(3);
                }
            }

            @Override
            public void onActionUp()
            {
                // Lifting the finger from the index hides the bubble.
                letterSelect.setVisibility(View.GONE);
            }
        });
        mIndexTool.requestLayout();
    }

    @Override
    public void onGetHomePageSuccess()
    {
        // The result may arrive after the fragment has been hidden or detached, so nothing happens
        // unless it is still attached and visible.
        if (getActivity() != null && isVisible())
        {
            // Reports RESULT_OK to the launching activity, opens MainTabBarActivity and then
            // finishes this activity.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().startActivity(new Intent(getActivity(), MainTabBarActivity.class));
            getActivity().finish();
        }
    }

    @Override
    public void onGetHomePageFail(String error)
    {
        if (getActivity() != null && isVisible())
        {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCityClicked(City city)
    {
        // A null city from the adapter means the cached location city is used instead; if that is
        // also null, switchCity ignores it.
        if (city == null)
        {
            City cachedCity = LocationManager.instance().getCity();
            switchCity(cachedCity);
        }
        else
        {
            switchCity(city);
        }
    }

    @Override
    public void showError(String error)
    {
        // mListContainer is checked because the error may arrive after the injector has reset the
        // views.
        if (getActivity() != null && mListContainer != null)
        {
            mListContainer.onRefreshComplete();
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            // The error state replaces the list only when nothing has been loaded; a list loaded
            // earlier stays in place with just the toast shown.
            if (mEmptyView != null && mSearchBar != null && mCityAdapter.getCount() == 0)
            {
                mEmptyView.setVisibility(View.VISIBLE);
                mSearchBar.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onCityListFetched(List<CityItem> cityItemList, List<City> cityList)
    {
        if (getActivity() != null && isVisible())
        {
            mListContainer.onRefreshComplete();
            mEmptyView.setVisibility(View.INVISIBLE);
            // The search bar comes back here, after showError may have hidden it.
            mSearchBar.setVisibility(View.VISIBLE);
            // The search filter reads the adapter's items, so from now on searches use this data.
            mCityAdapter.replaceData(cityItemList, cityList);
        }
    }

    @Override
    protected BaseSearchAdapter getSearchAdapter()
    {
        // Creates the list that the base class clears and that filterSearchItems fills; the search
        // adapter is built on this same list, so changes to it appear after the adapter's notify.
        mSearchList = new ArrayList<City>();
        return new CitySearchAdapter(getActivity(), mSearchList);
    }

    @Override
    protected void filterSearchItems(String newText)
    {
        // Rebuilt on each text change from the adapter's current items.
        mSearchList.clear();
        for (CityItem cityItem : mCityAdapter.getItems())
        {
            // only plain city rows (type 3) are searchable
            if (cityItem.mType == 3 && cityItem.city.containKeyword(newText))
            {
                mSearchList.add(cityItem.city);
            }
        }
    }

    @Override
    protected void onSearchItemClicked(City item)
    {
        // Search results take the same path as list taps, so a null city or one without an
        // objectId is ignored here too.
        City city = item;
        switchCity(city);
    }
}
