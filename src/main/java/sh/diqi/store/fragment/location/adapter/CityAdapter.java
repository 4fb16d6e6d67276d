/*
 * Feeds a pinned-section city list whose first four rows are fixed: a title, the current located
 * city, a second title and a grid of hot cities. Every later row is either a first-letter header
 * or a city, chosen by the entry's mType. The current-city row reads its state from
 * LocationManager on each bind and can restart location. Taps on the located city or on a hot city
 * are reported through CityClickedListener. replaceData swaps both lists and redraws, and rows of
 * view type 1 are pinned while scrolling.
 */
package sh.diqi.store.fragment.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.views.PinnedSectionListView;

import java.util.Collections;
import java.util.List;

import sh.diqi.core.manager.LocationManager;
import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.model.entity.location.CityItem;
import sh.diqi.store.R;
import sh.diqi.store.viewholder.ViewHolders;
import sh.diqi.store.widget.NoScrollGridView;

import uk.co.ribot.easyadapter.EasyAdapter;
import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

public class CityAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    LayoutInflater mInflater;
    Context mContext;
    List<CityItem> mCityList;
    /**
     * Hot cities for the grid at position 3; copied into the grid's own list each time that row is
     * bound.
     */
    List<City> mHotCityList;
    CityClickedListener mListener;

    public CityAdapter(Context context, List<CityItem> cityList, List<City> hotCityList, CityClickedListener listener) {
        mInflater = LayoutInflater.from(context);
        mCityList = cityList;
        mHotCityList = hotCityList;
        mContext = context;
        mListener = listener;
    }

    /**
     * Replaces the references, not the contents, so the caller's lists are used directly
     * afterwards; a null cityList yields an empty list.
     */
    public void replaceData(List<CityItem> cityList, List<City> hotCityList) {
        mCityList = cityList;
        mHotCityList = hotCityList;
        notifyDataSetChanged();
    }

    /**
     * Returns an empty list instead of null so callers can iterate without a check.
     */
    public List<CityItem> getItems() {
        return mCityList == null ? Collections.<CityItem>emptyList() : mCityList;
    }

    @Override
    public int getCount() {
        return mCityList == null ? 0 : mCityList.size();
    }

    @Override
    public CityItem getItem(int position) {
        return mCityList == null ? null : mCityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // mType doubles as the recycling view type, so it must lie in 0 to 3 given
        // getViewTypeCount, and each position's mType must match the layout its getView branch
        // builds, since a recycled view's tag is cast to that branch's holder.
        return mCityList.get(position).mType;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Positions 0 to 3 are matched by index before mType is consulted, so the item list must
     * reserve its first four entries for these fixed rows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // 当前定位城市 Title
        if (position == 0) {
            ViewHolders.ViewHolderLetter holder = new ViewHolders.ViewHolderLetter();
            if (view == null) {
                view = mInflater.inflate(R.layout.item_list_city_letter, parent, false);
                holder.mTextView = (TextView) view.findViewById(R.id.name);
                view.setTag(holder);
            } else {
                holder = (ViewHolders.ViewHolderLetter) view.getTag();
            }
            holder.mTextView.setText("当前定位城市");
        }

        // 当前定位城市
        else if (position == 1) {
            ViewHolders.ViewHolderCurrentCity holder;
            if (view == null) {
                view = mInflater.inflate(R.layout.item_list_city_current, parent, false);
                holder = new ViewHolders.ViewHolderCurrentCity();
                holder.mCity = (RelativeLayout) view.findViewById(R.id.location_city);
                holder.mIcon = (ImageView) view.findViewById(R.id.location_icon);
                holder.mName = (TextView) view.findViewById(R.id.location_name);
                holder.mRefresh = (ImageView) view.findViewById(R.id.location_refresh);
                view.setTag(holder);

                // Refresh always restarts location, whatever the current state.
                holder.mRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocationManager.instance().start();
                    }
                });

                holder.mCity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 定位到了城市则选中, 定位失败则重新定位
                        if (LocationManager.instance().getLocationState() == 1) {
                            // The listener gets null here rather than a City, so implementations
                            // must accept a null argument for the current-city row.
                            mListener.onCityClicked(null);
                        } else if (LocationManager.instance().getLocationState() == 2) {
                            LocationManager.instance().start();
                        }
                    }
                });
            } else {
                holder = (ViewHolders.ViewHolderCurrentCity) view.getTag();
            }

            // 当前状态
            if (LocationManager.instance().getLocationState() == 0) {
                // State 0 shows a spinning loading icon and hides refresh, states 1 and 2 stop the
                // spin, and any other state leaves the row as it was last drawn.
                holder.mIcon.setImageResource(R.drawable.location_loading);
                // The spin starts only when none is attached, so rebinding the row while loading
                // keeps one continuous animation instead of restarting it.
                if (holder.mIcon.getAnimation() == null) {
                    // Turns a full 360 degrees about the icon's centre (0.5 of its own width and
                    // height) every 500 ms, linearly and without end, until clearAnimation.
                    RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(500);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setRepeatCount(Animation.INFINITE);
                    holder.mIcon.startAnimation(animation);
                }
                holder.mName.setText("定位中...");
                holder.mRefresh.setVisibility(View.INVISIBLE);

            } else if (LocationManager.instance().getLocationState() == 1) {
                holder.mIcon.setImageResource(R.drawable.location_located);
                // LocationManager must hold a city in this state, because its name is read here.
                holder.mName.setText(LocationManager.instance().getCity().getName());
                holder.mRefresh.setVisibility(View.VISIBLE);
                holder.mIcon.clearAnimation();

            } else if (LocationManager.instance().getLocationState() == 2) {
                holder.mIcon.setImageResource(R.drawable.location_refresh2);
                // The message from LocationManager takes the place of the city name.
                holder.mName.setText(LocationManager.instance().getMessage());
                holder.mRefresh.setVisibility(View.INVISIBLE);
                holder.mIcon.clearAnimation();
            }
        }

        // 热门城市 Title
        else if (position == 2) {
            ViewHolders.ViewHolderLetter holder = new ViewHolders.ViewHolderLetter();
            if (view == null) {
                view = mInflater.inflate(R.layout.item_list_city_letter, parent, false);
                holder.mTextView = (TextView) view.findViewById(R.id.name);
                view.setTag(holder);
            } else {
                holder = (ViewHolders.ViewHolderLetter) view.getTag();
            }
            holder.mTextView.setText("热门城市");
        }

        // 热门城市 GridView
        else if (position == 3) {
            ViewHolders.ViewHolderHot holder;
            if (view == null) {
                view = mInflater.inflate(R.layout.item_list_city_hot, parent, false);
                holder = new ViewHolders.ViewHolderHot();
                holder.mGridView = (NoScrollGridView) view.findViewById(R.id.hot_list);
                // The grid adapter is bound once to the holder's list; later binds refill that
                // list instead of creating a new adapter.
                holder.mGridAdapter = new EasyAdapter<City>(mContext, HotCityViewHolder.class, holder.mHotList);
                holder.mGridView.setAdapter(holder.mGridAdapter);
                view.setTag(holder);
                holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int selectedIndex, long id) {
                        // The city is read from the grid's adapter at the tapped index, so it is
                        // the hot city drawn in that cell.
                        City city = (City) parent.getAdapter().getItem(selectedIndex);
                        mListener.onCityClicked(city);
                    }
                });
            } else {
                holder = (ViewHolders.ViewHolderHot) view.getTag();
            }

            // Clearing and refilling on every bind keeps the grid in step with the latest hot-city
            // list from replaceData.
            holder.mHotList.clear();
            holder.mHotList.addAll(mHotCityList);
            holder.mGridAdapter.notifyDataSetChanged();
        }

        // 城市首字母 Title
        else if (mCityList.get(position).mType == 1) {
            ViewHolders.ViewHolderLetter holder = new ViewHolders.ViewHolderLetter();
            if (view == null) {
                view = mInflater.inflate(R.layout.item_list_city_letter, parent, false);
                holder.mTextView = (TextView) view.findViewById(R.id.name);
                view.setTag(holder);
            } else {
                holder = (ViewHolders.ViewHolderLetter) view.getTag();
            }

            // A header entry with no letter keeps whatever text the recycled view already showed.
            String letter = mCityList.get(position).firstLetter;
            if (letter != null) {
                holder.mTextView.setText(letter);
            }
        }

        // 城市
        else {
            final ViewHolders.ViewHolderCity holder;
            if (view == null) {
                holder = new ViewHolders.ViewHolderCity();
                view = mInflater.inflate(R.layout.item_list_city_city, parent, false);
                holder.mTextView = (TextView) view.findViewById(R.id.name);
                view.setTag(holder);
            } else {
                holder = (ViewHolders.ViewHolderCity) view.getTag();
            }
            // A city entry with no City likewise keeps the recycled view's previous text.
            City city = mCityList.get(position).city;
            if (city != null) {
                holder.mTextView.setText(city.getName());
            }
        }

        return view;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only view type 1 sticks to the top while its section scrolls, so header entries need
        // mType 1 to be pinned.
        return viewType == 1 ? true : false;
    }

    public interface CityClickedListener {
        void onCityClicked(City city);
    }

    @LayoutId(R.layout.item_list_city_hot_grid)
    public static class HotCityViewHolder extends ItemViewHolder<City> {
        @ViewId(R.id.name)
        TextView mName;

        public HotCityViewHolder(View itemView) {
            super(itemView);
        }

        public HotCityViewHolder(View itemView, City city) {
            super(itemView, city);
        }

        @Override
        public void onSetValues(City city, PositionInfo positionInfo) {
            // Each cell shows the city's full name.
            mName.setText(city.getName());
        }

    }
}
