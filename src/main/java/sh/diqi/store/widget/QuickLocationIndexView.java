/*
 * Measuring, drawing and touch handling share two pieces of state: the letter array and the index
 * of the letter under the finger. The preferred height comes from the number of letters, and
 * drawing splits whatever height the view actually gets into equal cells. A touch maps the
 * finger's y position to one of those cells and stores that index. onDraw then uses the index to
 * highlight that letter and to tint the whole strip, until the finger lifts and the index is
 * cleared.
 */
package sh.diqi.store.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import sh.diqi.store.util.DensityUtil;

/**
 * The letter strip beside the city and location lists. The letters share the height evenly, top to
 * bottom. Touching or sliding over the strip reports each letter the finger reaches, once per
 * change; lifting the finger reports onActionUp. A label wider than the strip (such as "热门城市")
 * is drawn smaller so it fits.
 */
public class QuickLocationIndexView extends View {

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_TEXT_COLOR = 0xFF333333;
    private static final int TOUCHED_BACKGROUND = 0x22000000;
    private static final int TEXT_SIZE_SP = 12;
    private static final int WIDTH_DP = 24;

    /**
     * This array is never null, because setLetters replaces null with an empty array. That lets
     * drawing and touch handling check only its length.
     */
    private String[] mLetters = new String[0];
    /**
     * A value of -1 means no finger is on the strip. Otherwise it is the index of the last letter
     * reported, and it is used both to skip repeated reports and to pick the highlighted letter.
     */
    private int mChoose = -1;
    private OnTouchingLetterChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTextSize;

    public QuickLocationIndexView(Context context) {
        this(context, null);
    }

    public QuickLocationIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickLocationIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(String[] letters) {
        mLetters = letters != null ? letters : new String[0];
        // Clearing the choice here keeps an index from the old array from pointing past the end of
        // the new one.
        mChoose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = DensityUtil.dip2px(getContext(), WIDTH_DP);
        // Each letter is given 1.6 times the text size. For example, 27 letters at 24px give 27 ×
        // 24 × 1.6 = 1036.8, which truncates to 1036 before padding is added. resolveSize lets an
        // exact or at-most size from the parent override this value.
        int height = (int) (mLetters.length * mTextSize * 1.6f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.length == 0) {
            return;
        }
        if (mChoose >= 0) {
            canvas.drawColor(TOUCHED_BACKGROUND);
        }
        int top = getPaddingTop();
        float cellHeight = (getHeight() - top - getPaddingBottom()) / (float) mLetters.length;
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + availableWidth / 2f;
        for (int i = 0; i < mLetters.length; i++) {
            String letter = mLetters[i] == null ? "" : mLetters[i];
            // The text is capped at 80% of the cell height so that neighbouring letters do not
            // touch. A label wider than the strip is then scaled down in proportion: a 60px label
            // in 40px of width at size 24 becomes size 16.
            float size = Math.min(mTextSize, cellHeight * 0.8f);
            mPaint.setTextSize(size);
            float textWidth = mPaint.measureText(letter);
            if (textWidth > availableWidth && textWidth > 0) {
                mPaint.setTextSize(size * availableWidth / textWidth);
            }
            mPaint.setColor(i == mChoose ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            mPaint.setFakeBoldText(i == mChoose);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float centerY = top + cellHeight * i + cellHeight / 2f;
            // Because ascent is negative, subtracting half of ascent plus descent puts the middle
            // of the glyphs on centerY.
            canvas.drawText(letter, x, centerY - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // This keeps a scrolling parent from taking over the gesture while the finger
                    // slides along the strip.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
                // For example, with 500px of content, 25 letters and a finger 120px below the top
                // padding, 120 / 500 × 25 = 6. A finger above or below the strip is clamped to the
                // first or last letter.
                int index = contentHeight <= 0 ? 0
                        : (int) ((event.getY() - getPaddingTop()) / contentHeight * mLetters.length);
                index = Math.max(0, Math.min(index, mLetters.length - 1));
                // The listener is called only when the letter changes, so a finger held still on
                // one cell reports it once.
                if (index != mChoose) {
                    mChoose = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(mLetters[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                invalidate();
                if (mListener != null) {
                    mListener.onActionUp();
                }
                return true;
        }
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);

        void onActionUp();
    }
}
