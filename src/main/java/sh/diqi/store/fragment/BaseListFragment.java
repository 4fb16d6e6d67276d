/*
 * A paged list screen built on a pull-to-refresh ListView, where subclasses supply the adapter,
 * the fetch and the item-click handler. initView wires the pull gesture to refreshList, which asks
 * getListData for offset 0. An endless scroll listener asks for later pages, using the current
 * item count as the offset. Subclasses return results through dataFetched: it replaces the
 * adapter's items while the shared isRefreshing flag is set and appends them otherwise, then
 * finishLoading clears the flag and stops the spinner. A Footer object tracks the state of the
 * load-more row, and tapping that row retries only after a failed load.
 */
package sh.diqi.store.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import sh.diqi.store.R;
import sh.diqi.store.base.BaseFragment;
import sh.diqi.store.widget.EndlessScrollListener;

import uk.co.ribot.easyadapter.EasyAdapter;

public abstract class BaseListFragment<T> extends BaseFragment {

    /**
     * Passed as the first argument to every EndlessScrollListener this class creates.
     */
    private static final int THRESHOLD = 2;
    /**
     * Number of items requested from getListData on every load, both on refresh and on scroll.
     */
    protected static final int SIZE = 10;

    private EasyAdapter<T> mBaseAdapter;

    @InjectView(R.id.list_container)
    public PullToRefreshListView mListContainer;
    @InjectView(R.id.list_empty)
    public View mListEmpty;
    public Footer mFooter;

    public ListView mListContent;

    /**
     * Set while a first-page load is running; dataFetched reads it to choose between replacing and
     * appending items.
     */
    private boolean isRefreshing = false;
    @InjectView(R.id.empty)
    public View mEmptyView;

    @OnClick(R.id.reload)
    protected void onReloadButtonClicked() {
        // setRefreshing starts a pull-to-refresh, which reaches refreshList through the listener
        // set in initView.
        mEmptyView.setVisibility(View.INVISIBLE);
        mListContainer.setRefreshing();
    }

    /**
     * Called once, with an empty list, the first time initView runs; the returned adapter is kept
     * and reused afterwards.
     */
    protected abstract EasyAdapter<T> getAdapter(List<T> data);

    /**
     * offset is the number of items already loaded, 0 on refresh. isRefreshing stays true until
     * dataFetched or finishLoading is called.
     */
    protected abstract void getListData(int offset, int size);

    protected abstract void onItemClicked(T item);

    /**
     * Returning null adds no header. initView calls this method twice, and it adds the view
     * returned by the second call.
     */
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        mListContent = mListContainer.getRefreshableView();
        mListContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                refreshList();
            }
        });
        if (getHeaderView() != null) {
            mListContent.addHeaderView(getHeaderView());
        }
        // The adapter is kept when the view is rebuilt on the same fragment, so loaded items
        // survive.
        if (mBaseAdapter == null) {
            mBaseAdapter = getAdapter(new ArrayList<T>());
        }
        mListContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the ListView's own adapter, which accounts for header
                // rows, so position needs no adjustment.
                onItemClicked((T) parent.getAdapter().getItem(position));
            }
        });
        mListContent.setAdapter(mBaseAdapter);
        // The header and footer count is taken now. Subclasses that add a footer after this call,
        // such as BaseMarketListFragment, are not counted until refreshList builds a new listener.
        mListContent.setOnScrollListener(new EndlessScrollListener(THRESHOLD, mListContent.getHeaderViewsCount() + mListContent.getFooterViewsCount()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                getListData(totalItemsCount, SIZE);
            }
        });
        String emptyHint = getEmptyHint();
        // The hint is set only when the empty view is a TextView and the hint is non-empty. It is
        // parsed as HTML.
        if (mListEmpty != null && !TextUtils.isEmpty(emptyHint) && mListEmpty instanceof TextView) {
            ((TextView) mListEmpty).setText(Html.fromHtml(emptyHint));
        }

        // The footer is created once and starts hidden. It is not attached here; subclasses add
        // its view to the list themselves.
        if (mFooter == null) {
            mFooter = new Footer(getActivity());
            mFooter.setVisibility(View.GONE);
        }
        mFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only after a failed load, with the current adapter count as the offset.
                // For example, if 20 items are loaded and the third page fails, a tap asks
                // getListData(20, 10).
                if (mFooter.getStatus() == Footer.LOAD_FAIL) {
                    getListData(getAdapter().getCount(), SIZE);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load only when nothing is loaded and no load is running, so returning
        // to a fragment that already holds items does not reload it.
        if (!isRefreshing && mListContainer != null && mBaseAdapter.getCount() == 0) {
            isRefreshing = true;
            mListContainer.setRefreshing(true);
        }
    }

    /**
     * A new scroll listener restarts paging from the first page and picks up the current header
     * and footer count, including a footer added after initView.
     */
    private void refreshList() {
        mListContent.setOnScrollListener(new EndlessScrollListener(THRESHOLD, mListContent.getHeaderViewsCount() + mListContent.getFooterViewsCount()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                getListData(totalItemsCount, SIZE);
            }
        });
        isRefreshing = true;
        getListData(0, SIZE);
    }

    /**
     * A null list leaves the adapter unchanged but still ends loading. For example, a refresh that
     * returns 10 items replaces the list, and the next page of 10 is appended, giving 20.
     */
    public void dataFetched(List<T> items) {
        if (items != null) {
            if (isRefreshing) {
                mBaseAdapter.setItems(items);
            } else {
                mBaseAdapter.addItems(items);
            }
            mBaseAdapter.notifyDataSetChanged();
        }
        finishLoading();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the refresh spinner when the fragment stops. isRefreshing is left unchanged.
        mListContainer.onRefreshComplete();
    }

    public void finishLoading() {
        // The flag is cleared even when the view is gone, so a later result is not treated as a
        // refresh.
        isRefreshing = false;
        if (mListContainer != null) {
            mListContainer.onRefreshComplete();
        }
    }

    public String getEmptyHint() {
        return null;
    }

    public void notifyDataSetChanged() {
        if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public EasyAdapter<T> getAdapter() {
        return mBaseAdapter;
    }

    /**
     * Wraps the inflated load-more row and records which of three states it last showed. The
     * status is -1 until one of the set methods runs.
     */
    public class Footer {

        public static final int LOADING = 0;
        public static final int LOAD_SUCCESS = 1;
        public static final int LOAD_FAIL = 2;

        private int mStatus = -1;
        private View mFooterLoadMore;
        private ProgressBar mProgressBar;
        private TextView mLoadMoreLable;

        public Footer(Context ctx) {
            // Inflated without a parent, so the caller decides where to attach getView().
            mFooterLoadMore = LayoutInflater.from(ctx).inflate(R.layout.footer_loadmore, null, false);
            mProgressBar = (ProgressBar) mFooterLoadMore.findViewById(R.id.loadmore_progress);
            mLoadMoreLable = (TextView) mFooterLoadMore.findViewById(R.id.loadmore_lable);
        }

        public void setVisibility(int visibility) {
            mFooterLoadMore.setVisibility(visibility);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            mFooterLoadMore.setOnClickListener(listener);
        }

        public View getView() {
            return mFooterLoadMore;
        }

        public int getStatus() {
            return mStatus;
        }

        /**
         * Shows the row with its progress bar and a loading message.
         */
        public void setLoadingUIStatus() {
            mStatus = LOADING;
            mFooterLoadMore.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mLoadMoreLable.setText(R.string.msg_loading_more);
        }

        /**
         * Hides the progress bar and shows the no-more message.
         */
        public void setLoadSuccessUIStatus() {
            mStatus = LOAD_SUCCESS;
            mFooterLoadMore.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mLoadMoreLable.setText(R.string.msg_no_more);
        }

        /**
         * Records LOAD_FAIL, which the footer's click handler checks before it retries.
         */
        public void setLoadFailUIStatus() {
            mStatus = LOAD_FAIL;
            mFooterLoadMore.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mLoadMoreLable.setText(R.string.msg_fail_load);
        }
    }
}
