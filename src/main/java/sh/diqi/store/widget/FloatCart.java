package sh.diqi.store.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import sh.diqi.store.util.DensityUtil;

/**
 * The round floating cart button. It draws a cart on a filled circle and, while the cart holds
 * anything, a red badge with the quantity at its top right ("99+" above 99). It is 60dp unless the
 * layout gives it a size.
 */
public class FloatCart extends View {

    private static final int SIZE_DP = 60;
    private static final int CIRCLE_COLOR = 0xEEFF7E00;
    private static final int ICON_COLOR = 0xFFFFFFFF;
    private static final int BADGE_COLOR = 0xFFF23030;
    private static final int BADGE_TEXT_COLOR = 0xFFFFFFFF;

    private int mQuantity;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBadgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCartPath = new Path();

    public FloatCart(Context context) {
        super(context);
        init();
    }

    public FloatCart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatCart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        mCirclePaint.setColor(CIRCLE_COLOR);
        mIconPaint.setColor(ICON_COLOR);
        mIconPaint.setStyle(Paint.Style.STROKE);
        mIconPaint.setStrokeJoin(Paint.Join.ROUND);
        mIconPaint.setStrokeCap(Paint.Cap.ROUND);
        mBadgePaint.setColor(BADGE_COLOR);
        mBadgeTextPaint.setColor(BADGE_TEXT_COLOR);
        mBadgeTextPaint.setTextAlign(Paint.Align.CENTER);
        mBadgeTextPaint.setFakeBoldText(true);
    }

    /**
     * Shows quantity on the badge; 0 or less hides it. The number is also the content description.
     */
    public void setQuantity(int quantity) {
        mQuantity = Math.max(quantity, 0);
        setContentDescription(String.valueOf(mQuantity));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = DensityUtil.dip2px(getContext(), SIZE_DP);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The button leaves a fifth of its width around it for the badge to stick out into.
        float radius = size * 0.4f;
        canvas.drawCircle(cx, cy, radius, mCirclePaint);

        drawCart(canvas, cx, cy, radius);

        if (mQuantity > 0) {
            String text = mQuantity > 99 ? "99+" : String.valueOf(mQuantity);
            mBadgeTextPaint.setTextSize(size * 0.18f);
            float badgeRadius = Math.max(size * 0.15f, mBadgeTextPaint.measureText(text) / 2f + size * 0.04f);
            float bx = Math.min(cx + radius * 0.7f, getWidth() - badgeRadius);
            float by = Math.max(cy - radius * 0.7f, badgeRadius);
            canvas.drawCircle(bx, by, badgeRadius, mBadgePaint);
            Paint.FontMetrics fm = mBadgeTextPaint.getFontMetrics();
            canvas.drawText(text, bx, by - (fm.ascent + fm.descent) / 2f, mBadgeTextPaint);
        }
    }

    /**
     * A cart outline: handle, basket and two wheels, sized to the circle.
     */
    private void drawCart(Canvas canvas, float cx, float cy, float radius) {
        float unit = radius / 10f;
        mIconPaint.setStrokeWidth(unit * 0.9f);
        mIconPaint.setStyle(Paint.Style.STROKE);

        mCartPath.reset();
        mCartPath.moveTo(cx - 5.5f * unit, cy - 4f * unit);
        mCartPath.lineTo(cx - 3.5f * unit, cy - 4f * unit);
        mCartPath.lineTo(cx - 2f * unit, cy + 2f * unit);
        mCartPath.lineTo(cx + 4f * unit, cy + 2f * unit);
        mCartPath.lineTo(cx + 5f * unit, cy - 2.5f * unit);
        mCartPath.lineTo(cx - 3f * unit, cy - 2.5f * unit);
        canvas.drawPath(mCartPath, mIconPaint);

        mIconPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx - 1.2f * unit, cy + 4.2f * unit, unit * 0.9f, mIconPaint);
        canvas.drawCircle(cx + 3.2f * unit, cy + 4.2f * unit, unit * 0.9f, mIconPaint);
    }
}
