/*
 * Shows one level of cities in a list grouped under sticky first-letter headers, with an optional
 * side letter index that jumps the list. The city list and the letter list arrive as serializable
 * arguments from newInstance and are read in onCreate. The city list is shared by reference with
 * LocationAdapter, so list positions and click indexes refer to the same entries. A tapped city is
 * either stored in CityManager, which ends the activity, or handed to LocationPresenter. On
 * success the returned city gets the checkmark and the result goes to the host activity through
 * OnLocationPagerListener; on failure a toast shows the error.
 */
package sh.diqi.store.fragment.location;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import sh.diqi.core.manager.CityManager;
import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.presenter.impl.LocationPresenter;
import sh.diqi.core.ui.view.ILocationView;
import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.widget.CircleTextView;
import sh.diqi.store.widget.QuickLocationIndexView;

/**
 * 地址 Fragment
 */
public class LocationFragment extends BaseFragment implements ILocationView {

    private static final String ARG_LOCATIONS = "ARG_LOCATIONS";
    private static final String ARG_CHARS = "ARG_CHARS";
    @InjectView(R.id.nav_bar)
    View mNavBar;
    @InjectView(R.id.locations)
    StickyListHeadersListView mLocationListView;
    @InjectView(R.id.char_index)
    QuickLocationIndexView mCharIndex;
    @InjectView(R.id.select_letter)
    CircleTextView mSelectLetter;

    /**
     * Starts empty but is replaced in onCreate by the argument list whenever arguments are set;
     * the adapter keeps this same reference.
     */
    private List<City> mLocations = new ArrayList<>();
    /**
     * Stays null when newInstance got no alphabets, which hides the letter index in initView.
     */
    private List<String> mChars;

    private LocationAdapter mLocationAdapter;
    /**
     * Set in onAttach and cleared in onDetach, so getLocations and onGetLocationsSuccess need the
     * fragment to be attached.
     */
    private OnLocationPagerListener mLocationPagerListener;
    private LocationPresenter mLocationPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_location;
    }

    /**
     * Stores both lists as Serializable arguments so they come back when the fragment is
     * recreated; the alphabet key is left out when alphabets is null, so reading it later gives
     * null.
     */
    public static LocationFragment newInstance(ArrayList<String> alphabets, ArrayList<City> locations) {
        LocationFragment fragment = new LocationFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_LOCATIONS, locations);
        if (alphabets != null) {
            args.putSerializable(ARG_CHARS, alphabets);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnLocationPagerListener, or this cast throws
        // ClassCastException.
        mLocationPagerListener = (OnLocationPagerListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mLocationPagerListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLocations = (List<City>) getArguments().getSerializable(ARG_LOCATIONS);
            mChars = (List<String>) getArguments().getSerializable(ARG_CHARS);
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Created only here, after the views are bound, so getLocations must not run before
        // initView.
        mLocationPresenter = new LocationPresenter(this);
        mNavBar.setVisibility(View.GONE);
        mLocationAdapter = new LocationAdapter(getContext(), mLocations);
        mLocationListView.setAdapter(mLocationAdapter);
        mLocationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int selectedIndex, long id) {
                // The click index is used directly on mLocations, the same list the adapter
                // renders, so position 2 picks the third city.
                City location = mLocations.get(selectedIndex);
                getLocations(location);
            }
        });

        // An absent or empty alphabet list hides the side index entirely instead of showing an
        // empty bar.
        if (mChars == null || mChars.isEmpty()) {
            mCharIndex.setVisibility(View.GONE);
        } else {
            updateCharIndex(mChars, mLocations);
        }
    }

    /**
     * When the host reports tab 2, the city is saved through CityManager and the activity closes
     * without contacting the presenter; on any other tab the presenter is asked for locations of
     * this city.
     */
    public void getLocations(City location) {
        if (mLocationPagerListener.getCurrentTab() == 2) {
            CityManager.instance().setCity(location);
            getActivity().finish();
        } else {
            mLocationPresenter.getLocations(location);
        }
    }

    /**
     * Clears the flag on every listed city, then sets it on the given one, so at most one row
     * shows the checkmark; a row only changes if location is an element of mLocations, because the
     * adapter reads the flags from that list.
     */
    private void updateCitySelect(City location) {
        for (City city : mLocations) {
            city.updateSelect(false);
        }
        location.updateSelect(true);
        mLocationAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the side index with the given letters and wires touch callbacks that scroll the list
     * to the first city starting with the touched letter, showing that letter in a bubble.
     */
    public void updateCharIndex(final List<String> alphabets, final List<City> locations) {
        mCharIndex.setLetters(alphabets.toArray(new String[alphabets.size()]));
        mCharIndex.setOnTouchingLetterChangedListener(new QuickLocationIndexView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // index starts at -1 and is incremented before the null check, so it always equals
                // the current list position even when null entries are skipped; for cities with
                // first letters A, B, B, touching B stops at index 1.
                int index = -1;
                for (City location : locations) {
                    index++;
                    if (location == null) {
                        continue;
                    }

                    // Only the first character of getFirstLetter is compared, and the loop stops
                    // at the first match; if no city matches, neither the list nor the bubble
                    // changes.
                    if (s.equals(String.valueOf(location.getFirstLetter().charAt(0)))) {
                        mSelectLetter.setVisibility(View.VISIBLE);
                        mSelectLetter.setText(s);
                        mLocationListView.setSelection(index);
                        break;
                    }
                }
            }

            @Override
            public void onActionUp() {
                // Hides the bubble once the finger lifts from the index.
                mSelectLetter.setVisibility(View.GONE);
            }
        });
        mCharIndex.requestLayout();
    }

    @Override
    public void onGetLocationsSuccess(City city, ArrayList<City> locations) {
        // Results that arrive after the fragment is detached or while it is not visible are
        // dropped, so the cleared listener is not called.
        if (getActivity() != null && isVisible()) {
            updateCitySelect(city);
            mLocationPagerListener.onLocationSelected(city, locations);
        }
    }

    @Override
    public void onGetLocationsFail(String error) {
        if (getActivity() != null && isVisible()) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Serves the same list the fragment holds: rows show each city's last name plus a checkmark
     * when selected, and sticky headers show its first letter.
     */
    public static class LocationAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        private LayoutInflater mInflater;
        private List<City> mLocations;

        LocationAdapter(Context context, List<City> locations) {
            mInflater = LayoutInflater.from(context);
            mLocations = locations;
        }

        @Override
        public int getCount() {
            return mLocations.size();
        }

        @Override
        public City getItem(int position) {
            return mLocations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LocationViewHolder holder;
            // Inflates and caches the row's views only for a fresh view; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_list_location, parent, false);
                holder = new LocationViewHolder();
                holder.mLocation = (TextView) convertView.findViewById(R.id.location);
                holder.mLocationSelect = (ImageView) convertView.findViewById(R.id.location_select);
                convertView.setTag(holder);
            } else {
                holder = (LocationViewHolder) convertView.getTag();
            }

            City location = mLocations.get(position);
            holder.mLocation.setText(location.getLastName());
            if (location.isSelect()) {
                holder.mLocationSelect.setVisibility(View.VISIBLE);
            } else {
                holder.mLocationSelect.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            final LocationHeaderViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_list_city_letter, parent, false);
                holder = new LocationHeaderViewHolder();
                holder.mHeaderView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (LocationHeaderViewHolder) convertView.getTag();
            }
            City location = mLocations.get(position);
            holder.mHeaderView.setText(location.getFirstLetter());
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Rows whose first-letter strings are equal get the same id, so adjacent rows share
            // one sticky header; every city with first letter "B" gets 66, the hash of "B".
            return mLocations.get(position).getFirstLetter().hashCode();
        }

        class LocationViewHolder {
            TextView mLocation;
            ImageView mLocationSelect;
        }

        class LocationHeaderViewHolder {
            TextView mHeaderView;
        }

    }

    /**
     * Must be implemented by the host activity: getCurrentTab decides whether a tap ends the
     * selection, and onLocationSelected receives the city and the list passed to
     * onGetLocationsSuccess.
     */
    public interface OnLocationPagerListener {
        int getCurrentTab();

        void onLocationSelected(City city, ArrayList<City> locations);
    }
}
