/*
 * Extends the search-bar binding for the city picker. inject first runs BaseSearchBarFragment's
 * injector, which in turn runs the base fragment's, and then binds the list container, the letter
 * index, the empty view and the letter bubble. It also routes the back and reload buttons to their
 * handlers. reset follows the same chain and nulls the four fields this class sets.
 */
package sh.diqi.store.fragment.location;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;

import sh.diqi.store.R;
import sh.diqi.store.widget.CircleTextView;
import sh.diqi.store.widget.QuickLocationIndexView;

public class CityFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final CityFragment target, Object source) {
    // Binds mSearchBar and mSearchListView up the chain before this class adds its own views.
    BaseSearchBarFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.list_container, "field 'mListContainer'");
    target.mListContainer = (PullToRefreshPinnedSectionListView) view;
    view = finder.findRequiredView(source, R.id.indexer, "field 'mIndexTool'");
    target.mIndexTool = (QuickLocationIndexView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    // The empty view is stored as a plain View, so no cast is needed.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.letter_select, "field 'letterSelect'");
    target.letterSelect = (CircleTextView) view;
    // The back button, a navigation view, gets its click listener here, calling
    // onBackButtonClicked.
    view = finder.findRequiredView(source, R.id.nav_back_button, "method 'onBackButtonClicked'");
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        public final void onClick(
          android.view.View v) {
          target.onBackButtonClicked();
        }
      });
    // Reload is the button shown inside the empty view after a failed load.
    view = finder.findRequiredView(source, R.id.reload, "method 'onReloadButtonClicked'");
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        public final void onClick(
          android.view.View v) {
          target.onReloadButtonClicked();
        }
      });
  }

  /**
   * Only the four fields set in inject are nulled here; the click listeners stay on their views.
   */
  public static void reset(CityFragment target) {
    BaseSearchBarFragment$$ViewInjector.reset(target);
    target.mListContainer = null;
    target.mIndexTool = null;
    target.mEmptyView = null;
    target.letterSelect = null;
  }
}
