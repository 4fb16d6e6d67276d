/*
 * Builds a search bar in code from an EditText and a cancel TextView, and moves it between two
 * states held in mEditing. While idle, a tap anywhere on the bar calls beginEdit. While editing,
 * the bar leaves that state only through the cancel button's endEdit. Each switch changes
 * focusability, the keyboard and the button, then cancels the opposite animator list and starts
 * its own. The host registers animators through addInAnimator and addOutAnimator and hears each
 * step through SearchBarListener. A count of unfinished in-animators, reset on each beginEdit,
 * decides when onInAnimationEnd is sent.
 */
package sh.diqi.store.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

import sh.diqi.store.util.DensityUtil;

/**
 * A search field with a cancel button. Tapping the idle field begins editing: the keyboard opens,
 * "取消" appears, the in-animators run (the hosts collapse their nav bar with them) and the listener
 * hears onSearchBarBeginEdit, then onInAnimationEnd once they have all finished. While editing,
 * every text change is reported. Cancel clears the text, closes the keyboard, runs the
 * out-animators and reports onSearchBarEndEdit. The views are built in code; no layout is needed.
 */
public class SearchBar extends LinearLayout {

    private static final int BAR_COLOR = 0xFFEEEEEE;
    private static final int FIELD_COLOR = 0xFFFFFFFF;
    private static final int CSHOP_BAR_COLOR = 0xFFFFFFFF;
    private static final int CSHOP_FIELD_COLOR = 0xFFEEEEEE;
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int HINT_COLOR = 0xFF999999;
    private static final int CANCEL_COLOR = 0xFF666666;

    private final EditText mEditText;
    private final TextView mCancelButton;
    /**
     * Kept as a field so setCShopItemsStyle can recolour the field in place, without building a
     * new background.
     */
    private final GradientDrawable mFieldBackground;

    private final List<ValueAnimator> mInAnimators = new ArrayList<>();
    private final List<ValueAnimator> mOutAnimators = new ArrayList<>();
    /**
     * Counts the in-animators of the current round that have not yet ended. beginEdit sets it to
     * the list size, and each onAnimationEnd lowers it, cancelled animators included.
     */
    private int mPendingInAnimators;
    /**
     * Set when any in-animator of the round is cancelled, which suppresses onInAnimationEnd for
     * that round. Cleared on each beginEdit.
     */
    private boolean mInAnimationCanceled;

    private SearchBarListener mListener;
    /**
     * True between beginEdit and endEdit. Both return at once when it already holds the value they
     * would set, so repeated clicks change nothing.
     */
    private boolean mEditing;
    // Set while the bar clears its own text, so that change is not reported.
    private boolean mIgnoreTextChange;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DensityUtil.dip2px(getContext(), 44));
        // A padding or background given in the layout is kept.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            setPadding(DensityUtil.dip2px(getContext(), 8), DensityUtil.dip2px(getContext(), 7),
                    DensityUtil.dip2px(getContext(), 8), DensityUtil.dip2px(getContext(), 7));
        }
        if (getBackground() == null) {
            setBackgroundColor(BAR_COLOR);
        }

        mEditText = new EditText(context);
        mFieldBackground = new GradientDrawable();
        mFieldBackground.setColor(FIELD_COLOR);
        mFieldBackground.setCornerRadius(DensityUtil.dip2px(getContext(), 4));
        // The field draws the shared GradientDrawable, so a later colour change on it shows up in
        // the field directly.
        mEditText.setBackgroundDrawable(mFieldBackground);
        mEditText.setPadding(DensityUtil.dip2px(getContext(), 8), DensityUtil.dip2px(getContext(), 5),
                DensityUtil.dip2px(getContext(), 8), DensityUtil.dip2px(getContext(), 5));
        mEditText.setSingleLine(true);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mEditText.setTextColor(TEXT_COLOR);
        mEditText.setHintTextColor(HINT_COLOR);
        mEditText.setCompoundDrawablesWithIntrinsicBounds(createSearchIcon(), null, null, null);
        mEditText.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 6));
        // Idle, the field only takes clicks; it becomes focusable when editing begins.
        mEditText.setFocusable(false);
        mEditText.setClickable(true);
        // Width 0 with weight 1 gives the field all the width the cancel button leaves. While the
        // button is GONE, the field spans the whole bar inside the padding.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mCancelButton = new TextView(context);
        mCancelButton.setText("取消");
        mCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mCancelButton.setTextColor(CANCEL_COLOR);
        mCancelButton.setGravity(Gravity.CENTER);
        mCancelButton.setPadding(DensityUtil.dip2px(getContext(), 10), 0, DensityUtil.dip2px(getContext(), 2), 0);
        // GONE rather than INVISIBLE, so the button takes no room while idle.
        mCancelButton.setVisibility(GONE);
        addView(mCancelButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        OnClickListener beginListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                beginEdit();
            }
        };
        // The same listener sits on the bar and on the field. The bar catches taps on its padding,
        // and the field catches taps on itself while it is not focusable. Once editing has begun,
        // further clicks reach beginEdit and return at once.
        setOnClickListener(beginListener);
        mEditText.setOnClickListener(beginListener);
        mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                endEdit();
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only changes made while editing are reported. The setText in endEdit is skipped
                // because mEditing is already false by then and mIgnoreTextChange is set.
                if (mEditing && !mIgnoreTextChange && mListener != null) {
                    mListener.onSearchBarTextChanged(s.toString());
                }
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Results follow the typing, so the search key only closes the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    return true;
                }
                // Any other action is left to the default handling.
                return false;
            }
        });
    }

    public void setListener(SearchBarListener listener) {
        mListener = listener;
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    /**
     * The look of the goods and order item screens: a white bar, whose field is grey instead.
     */
    public void setCShopItemsStyle() {
        // Replaces any background given in the layout, unlike the constructor, which only fills in
        // a missing one. The field keeps its corner radius and only changes colour.
        setBackgroundColor(CSHOP_BAR_COLOR);
        mFieldBackground.setColor(CSHOP_FIELD_COLOR);
        mEditText.invalidate();
    }

    /**
     * Runs together with the other in-animators each time editing begins.
     */
    public void addInAnimator(ValueAnimator animator) {
        mInAnimators.add(animator);
        // Ties the animator into the round count. With two in-animators, the round starts at 2,
        // the first end leaves 1 and the second leaves 0. At 0 the end is reported, unless some
        // animator of the round was cancelled.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                mInAnimationCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd follows onAnimationCancel as well, so a cancelled animator still
                // lowers the count.
                mPendingInAnimators--;
                if (mPendingInAnimators == 0 && !mInAnimationCanceled) {
                    notifyInAnimationEnd();
                }
            }
        });
    }

    /**
     * Runs together with the other out-animators each time editing ends.
     */
    public void addOutAnimator(ValueAnimator animator) {
        mOutAnimators.add(animator);
    }

    private void beginEdit() {
        if (mEditing) {
            return;
        }
        mEditing = true;
        mCancelButton.setVisibility(VISIBLE);
        // Focusable in touch mode is needed for requestFocus to succeed while the device is in
        // touch mode; without it the field would not take focus.
        mEditText.setFocusableInTouchMode(true);
        mEditText.setFocusable(true);
        mEditText.requestFocus();
        showKeyboard();

        // The listener hears the beginning before any in-animator starts.
        if (mListener != null) {
            mListener.onSearchBarBeginEdit();
        }

        // Stops any out-round still running after a quick cancel, so it does not overlap the new
        // in-round.
        for (ValueAnimator animator : mOutAnimators) {
            animator.cancel();
        }
        // Reset before any start, so the ends reported next are counted against this round's
        // total.
        mInAnimationCanceled = false;
        mPendingInAnimators = mInAnimators.size();
        // With no in-animators nothing would ever end, so the end is reported at once, still
        // inside the mEditing check.
        if (mInAnimators.isEmpty()) {
            notifyInAnimationEnd();
        } else {
            // Iterates a copy, so a change to mInAnimators made during a start cannot break the
            // loop.
            for (ValueAnimator animator : new ArrayList<>(mInAnimators)) {
                animator.start();
            }
        }
    }

    private void endEdit() {
        if (!mEditing) {
            return;
        }
        mEditing = false;
        mIgnoreTextChange = true;
        mEditText.setText("");
        mIgnoreTextChange = false;
        // The keyboard is hidden through the field's window token before focus is cleared.
        // setFocusable(false) also drops focusable-in-touch-mode, so the next tap is a plain click
        // that reaches beginEdit.
        hideKeyboard();
        mEditText.clearFocus();
        mEditText.setFocusable(false);
        mCancelButton.setVisibility(GONE);

        // Cancelling an in-round still in progress sets mInAnimationCanceled, so that round never
        // sends onInAnimationEnd.
        for (ValueAnimator animator : mInAnimators) {
            animator.cancel();
        }
        for (ValueAnimator animator : mOutAnimators) {
            animator.start();
        }

        // Unlike beginEdit, the listener hears the end only after the out-animators have been
        // started.
        if (mListener != null) {
            mListener.onSearchBarEndEdit();
        }
    }

    private void notifyInAnimationEnd() {
        if (mEditing && mListener != null) {
            mListener.onInAnimationEnd();
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT requests the keyboard without forcing it. A null input service is
            // simply skipped here and in hideKeyboard.
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * A grey magnifier, 14dp square.
     */
    private ShapeDrawable createSearchIcon() {
        // The path is drawn on a 14 by 14 grid that PathShape scales to the drawable's bounds. A
        // ring of radius 4.5 centred at (6, 6) crosses the diagonal near (9.18, 9.18), since 4.5 ×
        // cos 45° ≈ 3.18. The handle runs from just past that point, at (9.3, 9.3), to (13, 13).
        Path path = new Path();
        path.addCircle(6f, 6f, 4.5f, Path.Direction.CW);
        path.moveTo(9.3f, 9.3f);
        path.lineTo(13f, 13f);
        ShapeDrawable icon = new ShapeDrawable(new PathShape(path, 14f, 14f));
        icon.getPaint().setColor(HINT_COLOR);
        icon.getPaint().setStyle(Paint.Style.STROKE);
        // The stroke width is in grid units and scales with the path, so at the 14dp intrinsic
        // size it is drawn about 1.5dp wide.
        icon.getPaint().setStrokeWidth(1.5f);
        icon.getPaint().setStrokeCap(Paint.Cap.ROUND);
        icon.getPaint().setAntiAlias(true);
        // setCompoundDrawablesWithIntrinsicBounds in the constructor sizes the icon from these
        // values.
        icon.setIntrinsicWidth(DensityUtil.dip2px(getContext(), 14));
        icon.setIntrinsicHeight(DensityUtil.dip2px(getContext(), 14));
        return icon;
    }

    /**
     * onInAnimationEnd comes after onSearchBarBeginEdit of the same round. It is sent only while
     * still editing, and only if no in-animator of that round was cancelled.
     */
    public interface SearchBarListener {
        void onSearchBarBeginEdit();

        void onSearchBarEndEdit();

        void onSearchBarTextChanged(String text);

        void onInAnimationEnd();
    }
}
