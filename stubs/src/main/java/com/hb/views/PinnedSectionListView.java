/*
 * Stand-in for PinnedSectionListView (com.hb.views is not served by any registry here). A ListView
 * whose adapter (a PinnedSectionListAdapter) says which view types are section rows. While the list
 * scrolls, the section row that the top visible row belongs to is drawn over the top edge; the next
 * section row pushes it up as it arrives. The pinned copy is only drawn: touches go to the rows
 * under it. Header and footer rows of the list are never pinned.
 */
package com.hb.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private ListAdapter observed;
    private View pinnedView;
    private int pinnedViewType = ITEM_VIEW_TYPE_IGNORE;
    private int pinnedPosition = INVALID_POSITION;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            forgetPinned();
        }

        @Override
        public void onInvalidated() {
            forgetPinned();
        }
    };

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observed != null) {
            observed.unregisterDataSetObserver(dataObserver);
        }
        observed = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        forgetPinned();
        pinnedView = null;
        pinnedViewType = ITEM_VIEW_TYPE_IGNORE;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int section = currentSection();
        if (section == INVALID_POSITION) {
            return;
        }
        View pinned = bind(section);
        int top = getPaddingTop();
        int height = pinned.getHeight();
        // The first section row below the pinned one pushes it up once it reaches its bottom edge.
        int offset = 0;
        int first = getFirstVisiblePosition();
        for (int i = 1; i < getChildCount(); i++) {
            if (first + i > section && isPinnedPosition(first + i)) {
                int childTop = getChildAt(i).getTop();
                if (childTop < top + height) {
                    offset = childTop - (top + height);
                }
                break;
            }
        }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), top + offset);
        pinned.draw(canvas);
        canvas.restore();
    }

    /** The section row to pin, or INVALID_POSITION when there is none or it is fully in place. */
    private int currentSection() {
        if (pinnedAdapter() == null || getChildCount() == 0) {
            return INVALID_POSITION;
        }
        int first = getFirstVisiblePosition();
        for (int position = first; position >= 0; position--) {
            if (isPinnedPosition(position)) {
                if (position == first && getChildAt(0).getTop() >= getPaddingTop()) {
                    return INVALID_POSITION;
                }
                return position;
            }
        }
        return INVALID_POSITION;
    }

    private PinnedSectionListAdapter pinnedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isPinnedPosition(int position) {
        ListAdapter adapter = getAdapter();
        if (position < 0 || position >= adapter.getCount()) {
            return false;
        }
        int type = adapter.getItemViewType(position);
        // Header and footer rows have a negative type.
        return type >= 0 && pinnedAdapter().isItemViewTypePinned(type);
    }

    /** A view for the section row, laid out at the list's inner width; rebound when the row changes. */
    private View bind(int position) {
        if (position == pinnedPosition && pinnedView != null) {
            return pinnedView;
        }
        ListAdapter adapter = getAdapter();
        int type = adapter.getItemViewType(position);
        View view = adapter.getView(position, type == pinnedViewType ? pinnedView : null, this);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        pinnedView = view;
        pinnedViewType = type;
        pinnedPosition = position;
        return view;
    }

    private void forgetPinned() {
        pinnedPosition = INVALID_POSITION;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        forgetPinned();
    }
}
