/*
 * RecyclerView that behaves exactly like its parent, except that stopScroll swallows a
 * NullPointerException raised inside the parent implementation.
 */
package sh.diqi.store.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HotFixRecyclerView extends RecyclerView {

	public HotFixRecyclerView(Context context) {
		super(context);
	}

	public HotFixRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotFixRecyclerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Only NullPointerException is caught; any other exception from super.stopScroll still
	 * propagates.
	 */
	@Override
	public void stopScroll() {
	    try {
	        super.stopScroll();
	    } catch (NullPointerException e) {
	        // Ignore a NullPointerException thrown from within RecyclerView.stopScroll()
	    }
	}
}
