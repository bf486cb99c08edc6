// Stand-in for Android-PickerView's TimePickerView: year, month and day wheels; 确定 hands the date to the listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener listener;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private Calendar date = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
        year = wheel(1900, 2100, "年");
        month = wheel(1, 12, "月");
        day = wheel(1, 31, "日");
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
        setDate(date);
    }

    private NumberPicker wheel(int min, int max, final String unit) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + unit;
            }
        });
        content.addView(wheel, new LinearLayout.LayoutParams(0, dp(180), 1));
        return wheel;
    }

    /** Keeps the day wheel within the days of the chosen month. */
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Shows the given date on the wheels; its time of day is kept in the result. */
    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
        year.setValue(date.get(Calendar.YEAR));
        month.setValue(date.get(Calendar.MONTH) + 1);
        fitDays();
        day.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onConfirm(View v) {
        Calendar picked = (Calendar) date.clone();
        picked.set(year.getValue(), month.getValue() - 1, day.getValue());
        listener.onTimeSelect(picked.getTime(), v);
    }
}
