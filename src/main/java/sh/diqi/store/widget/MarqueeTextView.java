/*
 * TextView that always scrolls its single line as a marquee, because it claims focus at all times.
 */
package sh.diqi.store.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
		setupMarquee();
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupMarquee();
	}
	
	private void setupMarquee() {
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setSingleLine(true);
	}

	/**
	 * Marquee scrolling normally runs only on a focused view; returning true keeps it running
	 * without real focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}

}
