package sh.diqi.store.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A corner badge: a right triangle filling the view's top-left half in the set colour. With
 * setShowText(true) the view's text is drawn across the triangle, parallel to its long side, in
 * the text colour and size from the layout; otherwise only the triangle shows.
 */
public class TriangleTextView extends TextView {

    private static final int DEFAULT_COLOR = 0xFFFF7E00;

    private final Paint mTrianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTriangle = new Path();
    private boolean mShowText;

    public TriangleTextView(Context context) {
        super(context);
        init();
    }

    public TriangleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TriangleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTrianglePaint.setStyle(Paint.Style.FILL);
        mTrianglePaint.setColor(DEFAULT_COLOR);
    }

    public void setColor(int color) {
        mTrianglePaint.setColor(color);
        invalidate();
    }

    public void setShowText(boolean showText) {
        mShowText = showText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        mTriangle.reset();
        mTriangle.moveTo(0, 0);
        mTriangle.lineTo(width, 0);
        mTriangle.lineTo(0, height);
        mTriangle.close();
        canvas.drawPath(mTriangle, mTrianglePaint);

        CharSequence text = getText();
        if (!mShowText || TextUtils.isEmpty(text)) {
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is centred on the point a third of the way from the corner to the long side
        // and turned to run along that side.
        float angle = (float) Math.toDegrees(Math.atan2(height, width));
        float cx = width / 3f;
        float cy = height / 3f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.save();
        canvas.rotate(-angle, cx, cy);
        canvas.drawText(text.toString(), cx, cy - (fm.ascent + fm.descent) / 2f, paint);
        canvas.restore();
    }
}
