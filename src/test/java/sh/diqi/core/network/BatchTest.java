/*
 * Checks how Api builds batch paths and how CityPresenter delivers its combined request for hot
 * cities and all cities. The View double records the lists handed to it and turns showError into
 * an immediate test failure. The second test waits for the index list and then checks the shape of
 * the item rows against it.
 */
package sh.diqi.core.network;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import sh.diqi.ServerTest;
import sh.diqi.core.model.entity.location.City;
import sh.diqi.core.model.entity.location.CityItem;
import sh.diqi.core.presenter.impl.CityPresenter;
import sh.diqi.core.ui.view.ICityView;

public class BatchTest extends ServerTest {

    static class View implements ICityView {
        List<CityItem> items;
        List<City> hot;
        List<String> index;

        public void onCityListFetched(List<CityItem> cityTitles, List<City> cities) {
            items = cityTitles;
            hot = cities;
        }

        public void showError(String error) {
            // Throwing here fails the test as soon as the presenter reports an error, rather than
            // leaving the wait on index unmet.
            throw new AssertionError(error);
        }

        public void updateIndexTool(List<String> usedIndex, List<CityItem> cityTitles) {
            index = usedIndex;
        }

        public void onGetHomePageSuccess() {
        }

        public void onGetHomePageFail(String message) {
        }

        public void showLoading(String message) {
        }

        public void hideLoading() {
        }

        public void onTokenOverdue() {
        }
    }

    @Test
    public void batchPathsCarryTheirQuery() {
        // A query already in the path is kept as written, while a parameter map is appended as
        // key=value after a question mark.
        assertEquals("/api/b/cities?hot=(0:)", Api.makeBatchPath("cities?hot=(0:)"));
        assertEquals("/api/b/cities?status=1", Api.makeBatchPath("cities", Collections.singletonMap("status", "1")));
        // An empty list of batch answers gives null for index 0 and does not throw an index
        // exception.
        assertNull(Api.parseBatchBody(Collections.<java.util.Map>emptyList(), 0));
    }

    @Test
    public void hotAndAllCitiesComeInOneBatch() {
        final View view = new View();
        new CityPresenter(view).getCities();
        // The assertions below also read hot and items, so they rely on onCityListFetched having
        // run by the time updateIndexTool sets index.
        waitUntil(() -> view.index != null);

        assertTrue(view.hot.size() > 0);
        // Four header rows, then a letter row before each new first letter and a row per city.
        int cities = 0;
        for (CityItem item : view.items.subList(4, view.items.size())) {
            if (item.mType == 3) {
                cities++;
            } else {
                assertEquals(1, item.mType);
            }
        }
        // Every row after the header that is not a city is a letter row, and the index holds one
        // more entry than there are letter rows. For example, 10 rows with 7 cities leave 3 letter
        // rows, so a 4-entry index is expected.
        assertEquals(view.items.size() - 4 - cities, view.index.size() - 1);
        // Hot cities are also listed among all cities, so there are at least as many city rows as
        // hot cities.
        assertTrue(cities >= view.hot.size());
    }
}
