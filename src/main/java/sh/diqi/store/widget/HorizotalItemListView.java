/*
 * Horizontal row on a white background showing a strip of 40dp thumbnails, an optional "more"
 * icon, an item-count label and a trailing arrow. initViews builds the fixed children once, in
 * that left-to-right order. setCount then sets the label, works out from the screen width how many
 * thumbnails fit, and rebuilds the strip. Thumbnails load through Picasso. Paths without an http
 * prefix go through ImageUtil.getUrl, and absolute URLs go through ImageUtil.getHttpsUrl.
 */
package sh.diqi.store.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import sh.diqi.store.R;
import sh.diqi.store.util.ImageUtil;

public class HorizotalItemListView extends LinearLayout {
	/**
	 * Holds only the thumbnail images; setCount clears and refills it on every call.
	 */
	private LinearLayout thumbnailContainer;
	private ImageView moreImage;
	private TextView countText;

	public HorizotalItemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public HorizotalItemListView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		setGravity(Gravity.CENTER_VERTICAL);

		setBackgroundResource(R.drawable.bg_btn_solid_white_rect);

		// Converts 5dp to pixels; setCount uses the same 5dp as its width offset and as each
		// thumbnail's left margin.
		int paddingLeft = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources()
						.getDisplayMetrics());
		setPadding(paddingLeft, 0, 0, 0);

		int height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources()
						.getDisplayMetrics());

		thumbnailContainer = new LinearLayout(context);
		// Width 0 with weight 1 makes the strip take whatever width the wrap-content children and
		// the arrow leave over.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				0, height, 1);
		addView(thumbnailContainer, linearLayoutParams);

		moreImage = new ImageView(context);
		moreImage.setImageResource(R.drawable.order_more);
		addView(moreImage, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		countText = new TextView(context);
		countText.setTextColor(0xFF999999);
		countText.setTextSize(14);
		linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(countText, linearLayoutParams);

		ImageView arrow = new ImageView(context);
		arrow.setScaleType(ImageView.ScaleType.CENTER);
		arrow.setImageResource(R.drawable.shop_arrow);
		// The arrow slot is as wide as the row is high (40dp), the same amount setCount subtracts
		// as thumbnailWidth.
		addView(arrow, new LinearLayout.LayoutParams(height,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The count is shown as given and need not equal thumbnails.size(); only the list decides how
	 * many images are drawn.
	 */
	public void setCount(List<String> thumbnails, int count) {
		String str = "共" + count + "项";
		countText.setText(str);

		// Measures the label at 14sp, which is the size TextView.setTextSize(14) uses, so
		// textWidth matches the label on screen.
		Paint paint = new Paint();
		paint.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 14, getResources()
						.getDisplayMetrics()));
		int textWidth = (int) Math.ceil(paint.measureText(str));

		int thumbnailWidth = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
						.getDisplayMetrics());

		int paddingLeft = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
						.getDisplayMetrics());
		// Uses the full screen width rather than this view's measured width, so the fit check
		// holds only while the row spans the screen.
		int width = getResources().getDisplayMetrics().widthPixels
				- paddingLeft;
		int moreWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 68, getResources()
						.getDisplayMetrics());
		int marginLeft = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 45, getResources()
						.getDisplayMetrics());

		int displayCount = 0;

		// Each thumbnail costs marginLeft, 45dp (40dp image plus 5dp margin). Example at density 1
		// on a 360px screen: width is 355, and a 42px label leaves 355-40-42=273. Five thumbnails
		// need 5*45+5=230, which is under 273, so all are shown and "more" is hidden.
		if (thumbnails.size() * marginLeft + paddingLeft < width
				- thumbnailWidth - textWidth) {
			displayCount = thumbnails.size();
			moreImage.setVisibility(View.GONE);
		} else {
			// Continuing the example, ten thumbnails need 455, so displayCount=(355-40-42-68)/45=4
			// and "more" appears. This is always fewer than the list size. On a very narrow screen
			// the result can be zero or negative, and the loop then adds nothing.
			displayCount = (width - thumbnailWidth - textWidth - moreWidth)
					/ marginLeft;
			moreImage.setVisibility(View.VISIBLE);
		}

		// Clearing first keeps repeated calls from stacking old thumbnails.
		thumbnailContainer.removeAllViews();
		Context context = getContext();
		for (int i = 0; i < displayCount; i++) {
			ImageView thumbnailImage = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					thumbnailWidth, LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(paddingLeft, 0, 0, 0);
			thumbnailContainer.addView(thumbnailImage, layoutParams);
			// An empty entry shows the placeholder drawable instead of loading a URL.
			if (thumbnails.get(i).isEmpty()) {
				Picasso.with(getContext()).load(R.drawable.thunbnail_none)
						.into(thumbnailImage);
			} else {
				String url = thumbnails.get(i);
				// The "http" check alone also covers "https". Strings without that prefix are
				// passed to getUrl together with the target pixel width.
				if (!url.startsWith("https") && !url.startsWith("http")) {
					url = ImageUtil.getUrl(url, thumbnailWidth);
				} else {
					url = ImageUtil.getHttpsUrl(url, thumbnailWidth);
				}
				Picasso.with(getContext()).load(url)
						.error(R.drawable.image_failed).into(thumbnailImage);
			}
		}
	}
}
