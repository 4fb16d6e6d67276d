/*
 * Binds the four views LocationFragment uses from its inflated layout into its fields, after the
 * base fragment's own bindings, and sets them back to null on reset.
 */
package sh.diqi.store.fragment.location;

import android.view.View;

import butterknife.ButterKnife;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment$$ViewInjector;
import sh.diqi.store.widget.CircleTextView;
import sh.diqi.store.widget.QuickLocationIndexView;

public class LocationFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, LocationFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is absent, so
    // each of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
    target.mNavBar = view;
    view = finder.findRequiredView(source, R.id.locations, "field 'mLocationListView'");
    target.mLocationListView = (StickyListHeadersListView) view;
    view = finder.findRequiredView(source, R.id.char_index, "field 'mCharIndex'");
    target.mCharIndex = (QuickLocationIndexView) view;
    view = finder.findRequiredView(source, R.id.select_letter, "field 'mSelectLetter'");
    target.mSelectLetter = (CircleTextView) view;
  }

  public static void reset(LocationFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.mNavBar = null;
    target.mLocationListView = null;
    target.mCharIndex = null;
    target.mSelectLetter = null;
  }
}
