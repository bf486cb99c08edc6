// Stand-in for haibin's CalendarView: a month grid (swipe for other months); picking a day tells the listener.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalendarView extends LinearLayout {

    public interface OnDateSelectedListener {
        /** isClick: the user tapped the day (false when it was selected by showing another month or at the start). */
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    private static final int SELECTED_COLOR = 0xFFFF961F;

    private final TextView[] days = new TextView[42];
    private final java.util.Calendar shown = java.util.Calendar.getInstance();
    private final java.util.Calendar firstCell = java.util.Calendar.getInstance();
    private java.util.Calendar selected = java.util.Calendar.getInstance();
    private OnDateSelectedListener listener;
    private final int touchSlop;
    private float downX, downY;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * attrs only goes to the super constructor, and the colours, week start and grid are fixed;
     * the library's CalendarView reads its own XML attributes to set these.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        String[] week = {"日", "一", "二", "三", "四", "五", "六"};
        LinearLayout header = new LinearLayout(context);
        for (String name : week) {
            header.addView(cell(name, Color.GRAY), new LayoutParams(0, dp(32), 1));
        }
        addView(header);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                final int index = row * 7 + column;
                days[index] = cell("", Color.DKGRAY);
                days[index].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        java.util.Calendar day = (java.util.Calendar) firstCell.clone();
                        day.add(java.util.Calendar.DATE, index);
                        select(day, true);
                    }
                });
                line.addView(days[index], new LayoutParams(0, dp(40), 1));
            }
            addView(line);
        }
        shown.set(java.util.Calendar.DAY_OF_MONTH, 1);
        render();
    }

    private TextView cell(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Sets the listener and tells it the day selected now (today at first). */
    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
        notifySelected(false);
    }

    private void select(java.util.Calendar day, boolean isClick) {
        selected = day;
        shown.set(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), 1);
        render();
        notifySelected(isClick);
    }

    private void notifySelected(boolean isClick) {
        if (listener != null) {
            listener.onDateSelected(new Calendar(selected.get(java.util.Calendar.YEAR),
                    selected.get(java.util.Calendar.MONTH) + 1, selected.get(java.util.Calendar.DAY_OF_MONTH)), isClick);
        }
    }

    /** Shows the month moved by delta and selects today in it, else its first day. */
    private void showMonth(int delta) {
        java.util.Calendar day = (java.util.Calendar) shown.clone();
        day.add(java.util.Calendar.MONTH, delta);
        java.util.Calendar today = java.util.Calendar.getInstance();
        boolean thisMonth = today.get(java.util.Calendar.YEAR) == day.get(java.util.Calendar.YEAR)
                && today.get(java.util.Calendar.MONTH) == day.get(java.util.Calendar.MONTH);
        select(thisMonth ? today : day, false);
    }

    private void render() {
        firstCell.setTimeInMillis(shown.getTimeInMillis());
        firstCell.add(java.util.Calendar.DATE, 1 - shown.get(java.util.Calendar.DAY_OF_WEEK));
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar day = (java.util.Calendar) firstCell.clone();
        for (TextView view : days) {
            view.setText(String.valueOf(day.get(java.util.Calendar.DAY_OF_MONTH)));
            boolean isSelected = sameDay(day, selected);
            int color = day.get(java.util.Calendar.MONTH) != shown.get(java.util.Calendar.MONTH) ? Color.LTGRAY
                    : sameDay(day, today) ? SELECTED_COLOR : Color.DKGRAY;
            view.setTextColor(isSelected ? Color.WHITE : color);
            if (isSelected) {
                GradientDrawable mark = new GradientDrawable();
                mark.setColor(SELECTED_COLOR);
                mark.setCornerRadius(dp(8));
                view.setBackground(mark);
            } else {
                view.setBackground(null);
            }
            day.add(java.util.Calendar.DATE, 1);
        }
    }

    private static boolean sameDay(java.util.Calendar a, java.util.Calendar b) {
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR)
                && a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            // The month changes only on release, after a swipe wider than a sixth of the view, and
            // the grid does not follow the finger; the library's month pager follows the finger.
            if (Math.abs(dx) > getWidth() / 6f) {
                showMonth(dx < 0 ? 1 : -1);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        return true;
    }
}
