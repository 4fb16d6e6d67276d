package sh.diqi.store.activity;

import android.os.Bundle;

import java.util.ArrayList;

import sh.diqi.core.manager.CityManager;
import sh.diqi.core.model.entity.location.City;
import sh.diqi.store.base.BaseActivity;
import sh.diqi.store.fragment.location.CityFragment;
import sh.diqi.store.fragment.location.LocationFragment;

/**
 * City picker, one level per page: provinces (tab 0), their cities (tab 1), then districts (tab
 * 2), where a tap picks the city. Back returns to the level before. Without "arg_cities" it lists the
 * server's open cities instead (CityFragment), where a tap switches the city.
 */
public class LocationActivity extends BaseActivity implements LocationFragment.OnLocationPagerListener {

    public static final String ARG_CITIES = "arg_cities";
    public static final String ARG_CHARS = "arg_chars";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<City> cities = (ArrayList<City>) getIntent().getSerializableExtra(ARG_CITIES);
        ArrayList<String> chars = (ArrayList<String>) getIntent().getSerializableExtra(ARG_CHARS);
        if (cities == null) {
            setFragment(savedInstanceState, CityFragment.newInstance());
            return;
        }
        setFragment(savedInstanceState, LocationFragment.newInstance(chars, cities));
    }

    /**
     * Each level after the first sits on the back stack, so its depth is the current tab.
     */
    @Override
    public int getCurrentTab() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * Opens the next level. A place with nothing below it is picked as it is.
     */
    @Override
    public void onLocationSelected(City city, ArrayList<City> locations) {
        if (locations == null || locations.isEmpty()) {
            CityManager.instance().setCity(city);
            finish();
        } else {
            pushFragment(LocationFragment.newInstance(null, locations));
        }
    }
}
