/*
 * Replaces the served pulltorefresh 2.1.1 PullToRefreshWebView, which lacks setPostRefreshing()
 * (WebActivity calls it) and does not build against SDK 35 (android.util.FloatMath is gone). The
 * build must drop the served copy from target/apklib/src so this one is used.
 *
 * Pull-to-refresh (PullToRefreshBase) around a WebView, vertical. A pull starts when the page is
 * scrolled to its top (or bottom, for pull-from-end). The refresh ends by itself when the page has
 * loaded (progress 100, through a WebChromeClient set here; a caller that sets its own chrome client
 * must call onRefreshComplete itself). setPostRefreshing() is setRefreshing() run after the current
 * layout pass, so the indicator has its size when it scrolls in. The WebView takes the id
 * R.id.webview so it does not share the container's id. The constructors taking only a Context or a
 * Mode are there for the served extras/PullToRefreshWebView2, which extends this class.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
        endRefreshOnLoad();
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        endRefreshOnLoad();
    }

    public PullToRefreshWebView(Context context, Mode mode) {
        super(context, mode);
        endRefreshOnLoad();
    }

    /** Starts refreshing once the pending layout is done. */
    public void setPostRefreshing() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        WebView webView = new InternalWebView(context, attrs);
        webView.setId(R.id.webview);
        return webView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() <= 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return mRefreshableView.getScrollY() >= scrollRange();
    }

    private int scrollRange() {
        return mRefreshableView instanceof InternalWebView ? ((InternalWebView) mRefreshableView).scrollRange() : 0;
    }

    private void endRefreshOnLoad() {
        mRefreshableView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    onRefreshComplete();
                }
            }
        });
    }

    private final class InternalWebView extends WebView {

        InternalWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /** How far the page can scroll vertically: content height less the visible height. */
        int scrollRange() {
            return Math.max(0, computeVerticalScrollRange() - computeVerticalScrollExtent());
        }

        /** Lets a fling or drag past the top or bottom of the page start a pull. */
        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
            OverscrollHelper.overScrollBy(PullToRefreshWebView.this, deltaX, scrollX, deltaY, scrollY, scrollRange(),
                    isTouchEvent);
            return result;
        }
    }
}
