package sh.diqi.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import sh.diqi.store.util.DensityUtil;

/**
 * A two-page container: its first two children are stacked, each as tall as the container. Pulling
 * up at the bottom of the first page slides the second into view; pulling down at the top of the
 * second slides back. A drag shorter than SWITCH_DISTANCE_DP springs back to the page it started
 * on. With setNeedLoadMore(false) only the first page is shown and pulling does nothing.
 */
public class PullUpToLoadMore extends ViewGroup {

    private static final int SWITCH_DISTANCE_DP = 60;
    private static final int ANIMATION_DURATION = 300;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mSwitchDistance;

    private boolean mNeedLoadMore = true;
    private int mCurrentPage = 0;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public PullUpToLoadMore(Context context) {
        this(context, null);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mSwitchDistance = DensityUtil.dip2px(context, SWITCH_DISTANCE_DP);
    }

    /**
     * Whether the second page can be pulled up. Turning it off while the second page shows goes
     * back to the first.
     */
    public void setNeedLoadMore(boolean needLoadMore) {
        mNeedLoadMore = needLoadMore;
        if (!needLoadMore && (mCurrentPage != 0 || getScrollY() != 0)) {
            mScroller.forceFinished(true);
            mCurrentPage = 0;
            scrollTo(0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(0, i * height, r - l, (i + 1) * height);
            }
        }
        // Ordinary relayouts (content loading) leave a drag or a spring-back alone; a new size
        // puts the current page back in place.
        if (changed && !mDragging) {
            mScroller.forceFinished(true);
            scrollTo(0, mCurrentPage * height);
        }
    }

    private boolean canSwitch() {
        return mNeedLoadMore && getChildCount() >= 2 && getChildAt(1).getVisibility() != GONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwitch()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mCurrentPage == 0 && dy < -mTouchSlop && !getChildAt(0).canScrollVertically(1)) {
                    mDragging = true;
                } else if (mCurrentPage == 1 && dy > mTouchSlop && !getChildAt(1).canScrollVertically(-1)) {
                    mDragging = true;
                }
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwitch()) {
            return false;
        }
        int height = getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                mDragging = true;
                int delta = (int) (mLastY - ev.getY());
                mLastY = ev.getY();
                int base = mCurrentPage * height;
                // A drag never leaves the strip between the two pages it can switch between.
                int target = getScrollY() + delta;
                target = Math.max(Math.min(target, base + (mCurrentPage == 0 ? height : 0)),
                        base - (mCurrentPage == 1 ? height : 0));
                scrollTo(0, target);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                int offset = getScrollY() - mCurrentPage * height;
                if (mCurrentPage == 0 && offset > mSwitchDistance) {
                    mCurrentPage = 1;
                } else if (mCurrentPage == 1 && offset < -mSwitchDistance) {
                    mCurrentPage = 0;
                }
                smoothScrollTo(mCurrentPage * height);
                return true;
        }
        return true;
    }

    private void smoothScrollTo(int y) {
        mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), ANIMATION_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }
}
