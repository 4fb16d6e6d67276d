package sh.diqi.store.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.widget.EndlessScrollListener;

import uk.co.ribot.easyadapter.EasyAdapter;

/**
 * Base for collections shown either as a list (mMode 0) or as a grid (mMode 1) and paged by
 * offset as they are scrolled. Subclasses supply the adapter, fetch pages in getListData and
 * report back through dataFetched, or finishLoading when a page failed.
 */
public abstract class BaseCollectionFragment<T> extends BaseFragment {

    /**
     * THRESHOLD goes to EndlessScrollListener; SIZE is the page size requested by every fetch.
     */
    private static final int THRESHOLD = 2;
    protected static final int SIZE = 10;

    @InjectView(R.id.list)
    public ListView mListContent;
    @InjectView(R.id.grid)
    public GridView mGridContent;

    /**
     * 0 shows the collection in mListContent, 1 in mGridContent. Read when the view is built.
     */
    protected int mMode;
    /**
     * First visible position saved when the view goes away (e.g. when a detail screen is pushed),
     * for the subclass to scroll back to; -1 when none is saved.
     */
    protected int mLastPosition = -1;

    /**
     * Outlives the view, so the items already loaded are kept when the view is rebuilt.
     */
    private EasyAdapter<T> mBaseAdapter;
    private boolean mLoading;
    /**
     * Set while the first page is asked for, so its answer replaces the items instead of adding to
     * them.
     */
    private boolean mRefreshing;

    /**
     * A header row above the list; only the list mode can show one.
     */
    protected View getHeaderView() {
        return null;
    }

    protected abstract EasyAdapter<T> getAdapter(List<T> data);

    protected abstract void onItemClicked(T item);

    protected abstract void getListData(int from, int limit);

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        if (mBaseAdapter == null) {
            mBaseAdapter = getAdapter(new ArrayList<T>());
        }
        AbsListView content;
        if (mMode == 1) {
            mListContent.setVisibility(View.GONE);
            mGridContent.setVisibility(View.VISIBLE);
            mGridContent.setAdapter(mBaseAdapter);
            content = mGridContent;
        } else {
            mGridContent.setVisibility(View.GONE);
            mListContent.setVisibility(View.VISIBLE);
            // The header goes in before setAdapter; older ListView versions reject it after.
            View header = getHeaderView();
            if (header != null) {
                mListContent.addHeaderView(header);
            }
            mListContent.setAdapter(mBaseAdapter);
            content = mListContent;
        }
        content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parent's adapter counts the header row, which yields no item.
                T item = (T) parent.getAdapter().getItem(position);
                if (item != null) {
                    onItemClicked(item);
                }
            }
        });
        setScrollListener();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is asked for only when nothing is loaded or on its way.
        if (!mLoading && mBaseAdapter.getCount() == 0) {
            mRefreshing = true;
            loadPage(0);
        }
    }

    @Override
    public void onDestroyView() {
        // Saved before super clears the injected views.
        AbsListView content = mMode == 1 ? mGridContent : mListContent;
        if (content != null) {
            mLastPosition = content.getFirstVisiblePosition();
        }
        super.onDestroyView();
    }

    /**
     * onLoadMore's totalItemsCount is the offset of the next page.
     */
    private void setScrollListener() {
        AbsListView content = mMode == 1 ? mGridContent : mListContent;
        int headerCount = mMode == 1 ? 0 : mListContent.getHeaderViewsCount();
        content.setOnScrollListener(new EndlessScrollListener(THRESHOLD, headerCount) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadPage(totalItemsCount);
            }
        });
    }

    private void loadPage(int from) {
        mLoading = true;
        getListData(from, SIZE);
    }

    public void dataFetched(List<T> items) {
        // A null list leaves the items as they are but still ends the loading state.
        if (items != null) {
            if (mRefreshing) {
                mBaseAdapter.setItems(items);
            } else {
                mBaseAdapter.addItems(items);
            }
            mBaseAdapter.notifyDataSetChanged();
        }
        mLoading = false;
        mRefreshing = false;
    }

    /**
     * Ends the loading state after a failed page. The scroll listener still waits for that page,
     * so a fresh one is set: the page is asked for again when the collection is next scrolled to
     * its end. With the view gone, the first page is asked for again when it is rebuilt.
     */
    public void finishLoading() {
        mLoading = false;
        mRefreshing = false;
        if (mListContent != null && mGridContent != null) {
            setScrollListener();
        }
    }

    public void notifyDataSetChanged() {
        if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
        }
    }
}
