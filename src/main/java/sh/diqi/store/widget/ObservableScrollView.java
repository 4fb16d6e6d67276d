/*
 * ScrollView that reports scrolling on two channels. A single ScrollListener gets position, top
 * and bottom callbacks, but only during ACTION_MOVE touch events. A list of
 * ObservableScrollViewListener gets scroll deltas from every onScrollChanged, including flings,
 * and is also told about child focus requests.
 */
package sh.diqi.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

public class ObservableScrollView extends ScrollView {

	private ScrollListener scrollListener;
	/**
	 * addListener skips duplicates, so each listener gets each event once.
	 */
	private ArrayList<ObservableScrollViewListener> listeners = new ArrayList<ObservableScrollView.ObservableScrollViewListener>();

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (ObservableScrollViewListener listener : listeners) {
			// Passes deltas, not positions; scrolling from y=100 to y=130 gives yMove 30.
			listener.onScrollChanged(l - oldl, t - oldt);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (this.scrollListener != null) {
				boolean isBottom = false;

				// Reads the first child as the content, as a ScrollView holds only one child.
				int contentHeight = getChildAt(0).getHeight();
				int scrollViewHeight = getHeight();
				int scrollTop = this.getScrollY();

				// onScroll fires on every move, before the bottom and top checks.
				this.scrollListener.onScroll(scrollTop);

				// Example: content 1000, view 600, scrollTop 400 gives 1000>=1000, so the view is
				// at the bottom. Content shorter than the view always counts as bottom.
				if (scrollTop + scrollViewHeight >= contentHeight
						|| contentHeight <= scrollViewHeight) {
					isBottom = true;
				}else {
					this.scrollListener.notBottom();
				}
				if (isBottom)
					this.scrollListener.onScrollToBottom();
				// Checked separately, so content that fits the view reports both bottom and top on
				// the same move.
				if (scrollTop == 0) {
					this.scrollListener.onScrollToTop();
				}
			}
			break;
		default:
			break;
		}
		boolean result = super.onTouchEvent(ev);
		// After normal handling, re-allows parents to intercept later touch events.
		requestDisallowInterceptTouchEvent(false);
		return result;
	}

	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	public static interface ScrollListener {
		void onScroll(int scrollY);

		void onScrollToTop();

		void onScrollToBottom();

		void notBottom();
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		for (ObservableScrollViewListener listener : listeners) {
			listener.onRequestChildFocus(child, focused);
		}
	}

	public interface ObservableScrollViewListener {
		void onScrollChanged(int xMove, int yMove);

		void onRequestChildFocus(View child, View focused);

	}

	/**
	 * Uses equals via contains, so adding the same listener twice has no effect.
	 */
	public void addListener(ObservableScrollViewListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
}
