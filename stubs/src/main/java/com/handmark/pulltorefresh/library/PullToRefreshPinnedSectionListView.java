/*
 * Stand-in for PullToRefreshPinnedSectionListView, which the served pulltorefresh 2.1.1 does not
 * have. Pull-to-refresh (PullToRefreshAdapterViewBase) around a com.hb.views.PinnedSectionListView;
 * getRefreshableView() gives it as a ListView. Unlike PullToRefreshListView it adds no loading rows
 * inside the list: the refresh indicator is always the container's own header/footer. Built from XML
 * with the container's attributes; the inner list takes android.R.id.list so it does not share the
 * container's id.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.hb.views.PinnedSectionListView;

public class PullToRefreshPinnedSectionListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new InternalList(context, attrs);
        list.setId(android.R.id.list);
        return list;
    }

    /** Lets a pull past either end of the list, with the platform's over-scroll, start a refresh. */
    private final class InternalList extends PinnedSectionListView {

        InternalList(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
            OverscrollHelper.overScrollBy(PullToRefreshPinnedSectionListView.this, deltaX, scrollX, deltaY, scrollY,
                    isTouchEvent);
            return result;
        }
    }
}
