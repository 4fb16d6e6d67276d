/*
 * Binds the views of a TabMarketFragment layout to its fields and click handlers, and later
 * releases them. inject first runs the BaseFragment injector on the same target. It then looks up
 * each id in source through the finder, casts the view to the field's type and stores it. Three of
 * the views also get listeners that forward to fragment methods. reset mirrors this by calling the
 * base reset and then nulling every field assigned here.
 */
package sh.diqi.store.fragment.tab;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import sh.diqi.store.R;

/**
 * ViewInjector for sh.diqi.store.fragment.tab.TabMarketFragment
 *
 */
public class TabMarketFragment$$ViewInjector
{
    /**
     * target is final because the anonymous listeners below capture it, so each listener keeps a
     * reference to the fragment for as long as its view holds the listener.
     */
    public static void inject(ButterKnife.Finder finder, final sh.diqi.store.fragment.tab.TabMarketFragment target, Object source)
    {
        // Base fields are bound before this class's own, so the fragment's inherited views are set
        // whenever these are.
        sh.diqi.store.base.BaseFragment$$ViewInjector.inject(finder, target, source);

        target.mEmptyHint = finder.findRequiredView(source, R.id.empty_hint, "field 'mEmptyHint'");
        View view;
        // The description names both the field and the click handler, and is the text a failed
        // lookup reports for this id.
        view = finder.findRequiredView(source, R.id.category_list, "field 'mCategoryListView' and method 'onCategoryItemClicked'");
        target.mCategoryListView = (ListView) view;
        ((AdapterView<?>) view).setOnItemClickListener(
            new AdapterView.OnItemClickListener()
            {
                @Override public final void onItemClick(
                    AdapterView<?> parent,
                    View itemView,
                    int position,
                    long id
                )
                {
                    // Only the row position reaches the fragment; the adapter, row view and id are
                    // dropped here.
                    target.onCategoryItemClicked(position);
                }
            });

        target.mItemContainer = (RelativeLayout) finder.findRequiredView(source, R.id.item_container, "field 'mItemContainer'");
        target.mItemListLayout = (PullToRefreshListView) finder.findRequiredView(source, R.id.item_layout, "field 'mItemListLayout'");
        target.mItemEmptyHint = (TextView) finder.findRequiredView(source, R.id.list_empty, "field 'mItemEmptyHint'");
        target.mTitle = (TextView) finder.findRequiredView(source, R.id.nav_title, "field 'mTitle'");
        target.mBackButton = (TextView) finder.findRequiredView(source, R.id.nav_back_button, "field 'mBackButton'");
        view = finder.findRequiredView(source, R.id.nav_right_image_button, "field 'mSearchButton' and method 'onSearchButtonClicked'");
        target.mSearchButton = (ImageView) view;
        view.setOnClickListener(
            new View.OnClickListener()
            {
                @Override public final void onClick(
                    View clicked
                )
                {
                    target.onSearchButtonClicked();
                }
            });

        target.mTarget = finder.findRequiredView(source, R.id.target, "field 'mTarget'");
        target.mEmptyView = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
        // The reload button is looked up only to attach its listener; no field keeps it.
        view = finder.findRequiredView(source, R.id.reload, "method 'onReloadButtonClicked'");
        view.setOnClickListener(
            new View.OnClickListener()
            {
                @Override public final void onClick(
                    View clicked
                )
                {
                    target.onReloadButtonClicked();
                }
            });

    }

    public static void reset(sh.diqi.store.fragment.tab.TabMarketFragment target)
    {
        sh.diqi.store.base.BaseFragment$$ViewInjector.reset(target);

        // Only fields are cleared; the listeners stay attached to the views themselves.
        target.mEmptyHint = null;
        target.mCategoryListView = null;
        target.mItemContainer = null;
        target.mItemListLayout = null;
        target.mItemEmptyHint = null;
        target.mTitle = null;
        target.mBackButton = null;
        target.mSearchButton = null;
        target.mTarget = null;
        target.mEmptyView = null;
    }
}
