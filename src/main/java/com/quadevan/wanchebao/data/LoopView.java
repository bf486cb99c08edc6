/*
 * Keeps the wheel's state as a base index, positon, plus a pixel offset, totalScrollY. Every path
 * works from those two values: getSelectItem rounds the offset to whole rows, onDraw paints the
 * rows around that point, and onScrollFinished rounds the offset onto a row boundary. Drags change
 * the offset directly. Flings and taps hand the motion to timer tasks on a java.util.Timer, and
 * startTimer cancels any previous timer first. Selection is announced by posting message 3000 to
 * handler rather than by calling notifySelection directly.
 */
package com.quadevan.wanchebao.data;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 滚轮选择控件: a vertical wheel of text items. A drag scrolls it, a fling runs LoopTimerTask every
 * 10 ms and a tap on an outer item runs MyTimerTask to that item. When the wheel stops it snaps
 * to the nearest item and reports that item to its LoopListener (through MessageHandler).
 */
public class LoopView extends View {

    /**
     * Rows shown in the measured height. onDraw paints one extra row past each edge so that partly
     * scrolled rows are not left blank.
     */
    private static final int VISIBLE_ITEMS = 7;

    /**
     * This field and the package-visible fields below are reachable from the timer tasks and the
     * handler in this package.
     */
    Handler handler;
    /** scroll offset in pixels from the item at positon; one item is spacingMultiplier * textHeight */
    int totalScrollY;
    /**
     * When true, indices wrap around the list. When false, scrolling and selection are clamped to
     * its ends.
     */
    boolean isLoop = true;
    /**
     * Base index that the offset is measured from. setList and setCurrentItem reset it; scrolling
     * in this class changes only totalScrollY.
     */
    int positon;
    /**
     * Row pitch as a multiple of the text height: a 40 px text height gives 80 px rows.
     */
    float spacingMultiplier = 2.0F;
    int textHeight;
    List<String> arrayList = new ArrayList<>();

    private LoopListener listener;
    private GestureDetector gestureDetector;
    private Timer timer;
    private Paint paintOuter;
    private Paint paintCenter;
    private Paint paintLine;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new MessageHandler(this);
        // 16 sp converted to pixels, so the text follows the user's font scale.
        float textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOuter.setColor(0xFFAFAFAF);
        paintOuter.setTextSize(textSize);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        // Copies the outer paint's size and alignment, so only the colour differs between the two
        // paints. textHeight below relies on both paints sharing metrics.
        paintCenter = new Paint(paintOuter);
        paintCenter.setColor(0xFF313131);
        paintLine = new Paint();
        paintLine.setColor(0xFFD5D5D5);
        Paint.FontMetrics metrics = paintCenter.getFontMetrics();
        // Rounded up so the row height covers the full glyph box.
        textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or tap animation so the finger takes over.
                cancelTimer();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y. Dragging upward therefore
                // raises the offset and brings later items to the centre.
                totalScrollY += (int) distanceY;
                if (!isLoop) {
                    // Keeps the offset between the first and last item. With 10 items, positon 3
                    // and 80 px rows, totalScrollY stays within -240..480.
                    int top = (int) (-positon * itemHeight());
                    int bottom = (int) ((arrayList.size() - 1 - positon) * itemHeight());
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fresh Timer from startTimer is also handed to the task.
                startTimer();
                timer.schedule(new LoopTimerTask(LoopView.this, velocityY, timer), 0L, 10L);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Turns the tap's distance from the centre into whole rows: on 80 px rows, a tap
                // 170 px below the centre gives round(2.125) = 2.
                int offset = Math.round((e.getY() - getHeight() / 2F) / itemHeight());
                // A tap on the centre row, or on an empty wheel, is not consumed. onTouchEvent
                // then sees an unhandled ACTION_UP and snaps the wheel.
                if (offset == 0 || arrayList.isEmpty()) {
                    return false;
                }
                // Counted from the item currently nearest the centre rather than from positon, so
                // a tap during a partial drag is measured from what is shown.
                int target = getSelectItem(LoopView.this) + offset;
                if (!isLoop) {
                    target = Math.max(0, Math.min(arrayList.size() - 1, target));
                }
                startTimer();
                timer.schedule(new MyTimerTask(LoopView.this, target, timer), 0L, 10L);
                return true;
            }
        });
    }

    public void setList(List<String> list) {
        cancelTimer();
        // A null list becomes an empty one so later size() calls need no null check. The given
        // list is stored as is, so later changes to it appear on the next draw.
        arrayList = list == null ? new ArrayList<String>() : list;
        // positon is kept while it is still inside the new list; otherwise the wheel returns to
        // the first item. Unlike setCurrentItem, this method reports no selection.
        if (positon >= arrayList.size()) {
            positon = 0;
        }
        totalScrollY = 0;
        invalidate();
    }

    /**
     * Shows item without animation and reports it as selected, as a finished scroll does; an
     * index outside the list shows the first item.
     */
    public void setCurrentItem(int item) {
        cancelTimer();
        positon = item < 0 || item >= arrayList.size() ? 0 : item;
        totalScrollY = 0;
        invalidate();
        handler.sendEmptyMessage(3000);
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while no listener is set or the list is empty, so callers need not guard either
     * case.
     */
    void notifySelection() {
        if (listener != null && !arrayList.isEmpty()) {
            listener.onItemSelect(getSelectItem(this));
        }
    }

    /**
     * Adds the offset, rounded to whole rows, to positon, then wraps or clamps the result. With 10
     * items, positon 8, 80 px rows and a 250 px offset, round(3.125) = 3 gives 11. That wraps to 1
     * in loop mode and is clamped to 9 otherwise. An empty list returns 0.
     */
    static int getSelectItem(LoopView loopView) {
        int size = loopView.arrayList.size();
        if (size == 0) {
            return 0;
        }
        int item = loopView.positon + Math.round(loopView.totalScrollY / loopView.itemHeight());
        if (loopView.isLoop) {
            // Java's % keeps the sign of the dividend, so a negative result is shifted up by size:
            // -2 % 10 is -2, returned as 8.
            item %= size;
            return item < 0 ? item + size : item;
        }
        return Math.max(0, Math.min(size - 1, item));
    }

    /**
     * Snaps the wheel onto the nearest item, then reports it.
     */
    static void onScrollFinished(LoopView loopView) {
        // Outside loop mode, the step count comes from the clamped selection, which pulls an
        // offset past either end back to the end item. In loop mode the raw rounded offset is
        // used, so the wheel does not jump back across the wrap point.
        int steps = getSelectItem(loopView) - loopView.positon;
        if (loopView.isLoop) {
            steps = Math.round(loopView.totalScrollY / loopView.itemHeight());
        }
        // Rewrites the offset as an exact multiple of the row height so the item lands centred:
        // 250 px on 80 px rows becomes 240.
        loopView.totalScrollY = (int) (steps * loopView.itemHeight());
        loopView.invalidate();
        loopView.handler.sendEmptyMessage(3000);
    }

    private float itemHeight() {
        // textHeight is fixed in the constructor, so the pitch changes only if spacingMultiplier
        // does.
        return spacingMultiplier * textHeight;
    }

    private void startTimer() {
        cancelTimer();
        timer = new Timer();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Snaps only when the detector leaves the finger lift unhandled, which happens after a
        // drag with no fling and no consumed tap. A fling or a consumed tap starts a timer task
        // instead.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            onScrollFinished(this);
        }
        // Always consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so its tasks stop running once the view leaves the window.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. The height spec is ignored, and the height is fixed at
        // seven rows.
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, (int) (VISIBLE_ITEMS * itemHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float cy = getHeight() / 2F;
        // The two divider lines bound the centre row, one row height apart. They are drawn even
        // when the list is empty.
        canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, paintLine);
        canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, paintLine);
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        // Splits the offset into whole rows plus a remainder of at most half a row. 250 px on 80
        // px rows gives 3 rows and a 10 px residue, drawn as a 10 px upward shift.
        int steps = Math.round(totalScrollY / h);
        float residue = totalScrollY - steps * h;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = positon + steps + i;
            if (isLoop) {
                // The double modulo maps any index, negative ones included, into 0..size-1.
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            Paint paint = i == 0 ? paintCenter : paintOuter;
            // Shifting the baseline by half of descent plus ascent centres the glyphs vertically
            // on the row's centre line.
            float y = cy + i * h - residue - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(arrayList.get(index), getWidth() / 2F, y, paint);
        }
    }
}
