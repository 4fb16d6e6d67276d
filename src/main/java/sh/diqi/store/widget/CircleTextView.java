package sh.diqi.store.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView drawn on a filled circle, used as the letter bubble of the city and location
 * indexes. The circle is as large as the smaller side allows; the text sits in its centre.
 */
public class CircleTextView extends TextView {

    private static final int DEFAULT_COLOR = 0x99000000;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleTextView(Context context) {
        super(context);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(DEFAULT_COLOR);
        setGravity(Gravity.CENTER);
    }

    /**
     * Sets the circle's colour; the view's own background, if any, is left as it is.
     */
    public void setBackGroundColor(int color) {
        mCirclePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mCirclePaint);
        super.onDraw(canvas);
    }
}
