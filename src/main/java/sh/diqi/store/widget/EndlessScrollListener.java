package sh.diqi.store.widget;

import android.database.DataSetObserver;
import android.widget.AbsListView;
import android.widget.Adapter;

/**
 * Asks for the next page when the list is scrolled to within threshold rows of its end. A request
 * is made once per page: the next one waits until the item count has grown. Counts exclude the
 * headerFooterCount header and footer rows, so totalItemsCount is the offset of the next page.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    private static final int DEFAULT_THRESHOLD = 5;

    private final int mThreshold;
    private final int mHeaderFooterCount;

    private int mCurrentPage = 0;
    private int mPreviousItemCount = 0;
    // True until the first page has arrived, and again from each request until its page arrives.
    private boolean mLoading = true;
    private boolean mStarted = false;
    // Set on a list that already has rows, which may be a page about to be replaced: no page is
    // asked for until the list's data changes or it moves from mHeldAt.
    private boolean mHeld = false;
    private int mHeldAt;

    public EndlessScrollListener() {
        this(DEFAULT_THRESHOLD, 0);
    }

    public EndlessScrollListener(int threshold, int headerFooterCount) {
        mThreshold = threshold;
        mHeaderFooterCount = headerFooterCount;
    }

    /**
     * @param page            the page being asked for, counted from 1 for the first page after the
     *                        initial one.
     * @param totalItemsCount the number of items loaded so far, which is the next page's offset.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int itemCount = Math.max(totalItemCount - mHeaderFooterCount, 0);

        if (!mStarted) {
            mStarted = true;
            if (itemCount > 0) {
                mHeld = true;
                mHeldAt = firstVisibleItem;
                final Adapter adapter = view.getAdapter();
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        adapter.unregisterDataSetObserver(this);
                        release(view);
                    }
                });
            }
        }
        if (mHeld && firstVisibleItem == mHeldAt) {
            return;
        }
        release(view);

        // Fewer items than before means the list was cleared or replaced: start over.
        if (itemCount < mPreviousItemCount) {
            mCurrentPage = 0;
            mPreviousItemCount = itemCount;
            mLoading = itemCount == 0;
        }

        // The count grew, so the page asked for has arrived.
        if (mLoading && itemCount > mPreviousItemCount) {
            mLoading = false;
            mPreviousItemCount = itemCount;
        }

        if (!mLoading && itemCount > 0
                && firstVisibleItem + visibleItemCount + mThreshold >= totalItemCount) {
            mLoading = true;
            mCurrentPage++;
            onLoadMore(mCurrentPage, itemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /** The rows the list holds now count as loaded. */
    private void release(AbsListView view) {
        if (mHeld) {
            mHeld = false;
            mLoading = false;
            mPreviousItemCount = Math.max(view.getAdapter().getCount() - mHeaderFooterCount, 0);
        }
    }
}
