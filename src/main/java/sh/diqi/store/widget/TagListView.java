/*
 * Places its children in wrapped rows inside the padding, using one rule twice. A child joins the
 * current row unless the row already holds a child and adding the gap plus the child would pass
 * the width. onMeasure uses the rule to add up row widths and heights. onLayout applies it again
 * to the width it is actually given, then places each row. GONE children are skipped in both
 * passes.
 */
package sh.diqi.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import sh.diqi.store.util.DensityUtil;

/**
 * Lays goods labels out left to right with a 4dp gap, wrapping onto a new row when a label does
 * not fit in the width left. Labels in a row are centred vertically on the row's tallest one.
 */
public class TagListView extends ViewGroup {

    private static final int SPACING_DP = 4;

    /**
     * The gap in pixels, used both between labels in a row and between rows.
     */
    private final int mSpacing;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpacing = DensityUtil.dip2px(context, SPACING_DP);
    }

    /**
     * Replaces the labels shown with these, in order.
     */
    public void setTags(List<GoodsTagView> tags) {
        // A null list leaves the view empty.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (GoodsTagView tag : tags) {
            addView(tag.createView(getContext()),
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means no limit, so every child stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The lineWidth > 0 check means a child wider than maxWidth starts a row of its own
            // instead of leaving an empty one. Example with a 4px gap and maxWidth 100: widths 40,
            // 50 and 30 make rows of 40 + 4 + 50 = 94 and 30, so the content width is 94.
            if (lineWidth > 0 && lineWidth + mSpacing + childWidth > maxWidth) {
                contentWidth = Math.max(contentWidth, lineWidth);
                contentHeight += lineHeight + mSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mSpacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        contentWidth = Math.max(contentWidth, lineWidth);
        // The last row is added without a trailing gap, so the content height is the row heights
        // plus one gap between each pair of rows.
        contentHeight += lineHeight;

        // resolveSize caps the wanted size under AT_MOST and replaces it with the given size under
        // EXACTLY.
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int top = getPaddingTop();
        int rowStart = 0;
        while (rowStart < count) {
            // Finds the children of this row and its height, then places them.
            int rowEnd = rowStart;
            int lineWidth = 0;
            int lineHeight = 0;
            // Each pass takes at least one child: a row's first visible child never breaks, and
            // GONE children are stepped over. The outer loop therefore always ends.
            while (rowEnd < count) {
                View child = getChildAt(rowEnd);
                if (child.getVisibility() != GONE) {
                    int childWidth = child.getMeasuredWidth();
                    if (lineWidth > 0 && lineWidth + mSpacing + childWidth > maxWidth) {
                        break;
                    }
                    lineWidth += (lineWidth > 0 ? mSpacing : 0) + childWidth;
                    lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
                }
                rowEnd++;
            }

            int left = getPaddingLeft();
            for (int i = rowStart; i < rowEnd; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                // Centres each child in its row. For example, in a 20px row a 14px label starts
                // 3px down.
                int childTop = top + (lineHeight - child.getMeasuredHeight()) / 2;
                child.layout(left, childTop, left + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + mSpacing;
            }
            // The gap added after the last row lies outside the measured height but moves nothing.
            top += lineHeight + mSpacing;
            rowStart = rowEnd;
        }
    }
}
