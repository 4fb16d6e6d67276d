/*
 * Stand-in for Android-PickerView's OptionsPopupWindow (com.bigkoo.pickerview is not served by any
 * registry here). A bottom popup with a 取消/确定 bar over one or two NumberPicker columns:
 * setPicker(list) gives one column; setPicker(list, lists, true) gives a second column that shows
 * lists.get(i) for the row i chosen in the first and starts again at its top when the first changes
 * (with linkage false it always shows lists.get(0)). 确定 reports the chosen indexes (0 for a column
 * that is absent) to the listener and dismisses; 取消, a touch outside or back only dismiss.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPopupWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker column1;
    private final NumberPicker column2;
    private List<String> items1 = Collections.emptyList();
    private List<? extends List<String>> items2;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPopupWindow(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF0F0F0);
        Button cancel = barButton(context, "取消");
        Button submit = barButton(context, "确定");
        View gap = new View(context);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(gap, new LinearLayout.LayoutParams(0, 0, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        column1 = column(context);
        column2 = column(context);
        column2.setVisibility(View.GONE);
        columns.addView(column1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        columns.addView(column2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        column1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage && items2 != null) {
                    fill(column2, secondItems(newVal), 0);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int option1 = column1.getValue();
                int option2 = items2 != null ? column2.getValue() : 0;
                dismiss();
                if (listener != null) {
                    // The third index is always 0 in this stub, which has no third column, unlike
                    // the library's OptionsPopupWindow, which can show a third column and reports
                    // its chosen row here.
                    listener.onOptionsSelect(option1, option2, 0);
                }
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setPicker(ArrayList<String> options1) {
        items1 = options1 != null ? options1 : Collections.<String>emptyList();
        items2 = null;
        linkage = false;
        fill(column1, items1, 0);
        column2.setVisibility(View.GONE);
    }

    /**
     * This stub takes at most two levels of lists, while the library also offers a setPicker
     * overload with a third level for a third linked column.
     */
    public void setPicker(ArrayList<String> options1, ArrayList<ArrayList<String>> options2, boolean linkage) {
        setPicker(options1);
        this.items2 = options2;
        this.linkage = linkage;
        if (options2 != null) {
            column2.setVisibility(View.VISIBLE);
            fill(column2, secondItems(0), 0);
        }
    }

    /** Selects row option1 of the first column and row option2 of the second (clamped to the lists). */
    public void setSelectOptions(int option1, int option2) {
        column1.setValue(clamp(option1, column1));
        if (items2 != null) {
            fill(column2, secondItems(column1.getValue()), option2);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    private List<String> secondItems(int index1) {
        int index = linkage ? index1 : 0;
        if (items2 == null || index < 0 || index >= items2.size() || items2.get(index) == null) {
            return Collections.emptyList();
        }
        return items2.get(index);
    }

    /** An empty list shows one blank row, which reports index 0. */
    private static void fill(NumberPicker picker, List<String> items, int selected) {
        String[] values = items.isEmpty() ? new String[]{""} : items.toArray(new String[items.size()]);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(false);
        picker.setValue(clamp(selected, picker));
    }

    private static int clamp(int value, NumberPicker picker) {
        return Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), value));
    }

    private static NumberPicker column(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps the keyboard away: rows are chosen by scrolling, not typed.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        fill(picker, Collections.<String>emptyList(), 0);
        return picker;
    }

    private static Button barButton(Context context, String text) {
        Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }
}
