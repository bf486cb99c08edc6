// Stand-in for evrencoskun's TableView: a grid of cells under column headers and beside row headers that stay in view while it scrolls both ways.
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.listener.ITableViewListener;

import java.util.ArrayList;
import java.util.List;

public class TableView extends ViewGroup {

    private final OverScroller scroller;
    private final int touchSlop;
    private AbstractTableAdapter adapter;
    private ITableViewListener listener;

    private final List<View> columnHeaders = new ArrayList<>();
    private final List<View> rowHeaders = new ArrayList<>();
    private final List<List<View>> cells = new ArrayList<>();
    private View corner;
    /** Grid sizes; index 0 is the header row / row-header column. */
    private int[] widths = new int[1];
    private int[] heights = new int[1];

    private VelocityTracker velocity;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTableViewListener(ITableViewListener listener) {
        this.listener = listener;
    }

    public void setAdapter(AbstractTableAdapter adapter) {
        this.adapter = adapter;
        adapter.setTableView(this);
        build();
    }

    /** Hides the column's header and cells; the items stay in the adapter. */
    public void hideColumn(int column) {
        if (column < columnHeaders.size()) {
            columnHeaders.get(column).setVisibility(GONE);
        }
        for (List<View> row : cells) {
            if (column < row.size()) {
                row.get(column).setVisibility(GONE);
            }
        }
        requestLayout();
    }

    /** Makes a view for every item of the adapter through its holders; headers are added last to lie over the cells. */
    public void build() {
        removeAllViews();
        columnHeaders.clear();
        rowHeaders.clear();
        cells.clear();
        scrollTo(0, 0);
        List<? extends List<?>> cellItems = adapter.getCellItems();
        for (int row = 0; row < cellItems.size(); row++) {
            List<View> views = new ArrayList<>();
            List<?> items = cellItems.get(row);
            for (int column = 0; column < items.size(); column++) {
                AbstractViewHolder holder = adapter.onCreateCellViewHolder(this, adapter.getCellItemViewType(column));
                adapter.onBindCellViewHolder(holder, items.get(column), column, row);
                views.add(add(holder, 0, column, row));
            }
            cells.add(views);
        }
        List<?> columnItems = adapter.getColumnHeaderItems();
        for (int column = 0; column < columnItems.size(); column++) {
            AbstractViewHolder holder = adapter.onCreateColumnHeaderViewHolder(this, adapter.getColumnHeaderItemViewType(column));
            adapter.onBindColumnHeaderViewHolder(holder, columnItems.get(column), column);
            columnHeaders.add(add(holder, 1, column, -1));
        }
        List<?> rowItems = adapter.getRowHeaderItems();
        for (int row = 0; row < rowItems.size(); row++) {
            AbstractViewHolder holder = adapter.onCreateRowHeaderViewHolder(this, adapter.getRowHeaderItemViewType(row));
            adapter.onBindRowHeaderViewHolder(holder, rowItems.get(row), row);
            rowHeaders.add(add(holder, 2, -1, row));
        }
        corner = adapter.onCreateCornerView();
        if (corner != null) {
            addView(corner);
        }
        requestLayout();
    }

    /** Adds a holder's view (kind 0 cell, 1 column header, 2 row header) and reports its taps to the listener. */
    private View add(final AbstractViewHolder holder, final int kind, final int column, final int row) {
        View view = holder.itemView;
        addView(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (kind == 0) {
                    listener.onCellClicked(holder, column, row);
                } else if (kind == 1) {
                    listener.onColumnHeaderClicked(holder, column);
                } else {
                    listener.onRowHeaderClicked(holder, row);
                }
            }
        });
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener == null) {
                    return false;
                }
                if (kind == 0) {
                    listener.onCellLongPressed(holder, column, row);
                } else if (kind == 1) {
                    listener.onColumnHeaderLongPressed(holder, column);
                } else {
                    listener.onRowHeaderLongPressed(holder, row);
                }
                return true;
            }
        });
        return view;
    }

    /** Calls visitor for every visible view with its grid column and row (0 = headers). */
    private void forEach(Visitor visitor) {
        if (corner != null) {
            visitor.visit(corner, 0, 0);
        }
        for (int c = 0; c < columnHeaders.size(); c++) {
            visitor.visit(columnHeaders.get(c), c + 1, 0);
        }
        for (int r = 0; r < rowHeaders.size(); r++) {
            visitor.visit(rowHeaders.get(r), 0, r + 1);
        }
        for (int r = 0; r < cells.size(); r++) {
            for (int c = 0; c < cells.get(r).size(); c++) {
                visitor.visit(cells.get(r).get(c), c + 1, r + 1);
            }
        }
    }

    private interface Visitor {
        void visit(View view, int column, int row);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int columns = columnHeaders.size();
        for (List<View> row : cells) {
            columns = Math.max(columns, row.size());
        }
        widths = new int[columns + 1];
        heights = new int[Math.max(rowHeaders.size(), cells.size()) + 1];
        final int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        forEach(new Visitor() {
            @Override
            public void visit(View view, int column, int row) {
                if (view.getVisibility() != GONE) {
                    measureChild(view, unspecified, unspecified);
                    widths[column] = Math.max(widths[column], view.getMeasuredWidth());
                    heights[row] = Math.max(heights[row], view.getMeasuredHeight());
                }
            }
        });
        forEach(new Visitor() {
            @Override
            public void visit(View view, int column, int row) {
                if (view.getVisibility() != GONE) {
                    view.measure(MeasureSpec.makeMeasureSpec(widths[column], MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(heights[row], MeasureSpec.EXACTLY));
                }
            }
        });
        setMeasuredDimension(resolveSize(sum(widths, widths.length), widthMeasureSpec),
                resolveSize(sum(heights, heights.length), heightMeasureSpec));
    }

    private static int sum(int[] sizes, int count) {
        int total = 0;
        for (int i = 0; i < count; i++) {
            total += sizes[i];
        }
        return total;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        forEach(new Visitor() {
            @Override
            public void visit(View view, int column, int row) {
                int left = sum(widths, column), top = sum(heights, row);
                view.layout(left, top, left + widths[column], top + heights[row]);
            }
        });
        scrollTo(Math.min(getScrollX(), maxScrollX()), Math.min(getScrollY(), maxScrollY()));
        keepHeadersInView();
    }

    private int maxScrollX() {
        return Math.max(0, sum(widths, widths.length) - getWidth());
    }

    private int maxScrollY() {
        return Math.max(0, sum(heights, heights.length) - getHeight());
    }

    /**
     * Headers stay in view by being shifted back by the scroll offset; in the library they sit in
     * their own RecyclerViews beside the scrolled cells.
     */
    private void keepHeadersInView() {
        for (View header : columnHeaders) {
            header.setTranslationY(getScrollY());
        }
        for (View header : rowHeaders) {
            header.setTranslationX(getScrollX());
        }
        if (corner != null) {
            corner.setTranslationX(getScrollX());
            corner.setTranslationY(getScrollY());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        keepHeadersInView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = lastY = ev.getY();
            dragging = !scroller.isFinished();
            scroller.forceFinished(true);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging
                && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
            dragging = true;
            lastX = ev.getX();
            lastY = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int x = (int) Math.max(0, Math.min(maxScrollX(), getScrollX() + lastX - ev.getX()));
                int y = (int) Math.max(0, Math.min(maxScrollY(), getScrollY() + lastY - ev.getY()));
                scrollTo(x, y);
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                velocity.computeCurrentVelocity(1000);
                scroller.fling(getScrollX(), getScrollY(), (int) -velocity.getXVelocity(), (int) -velocity.getYVelocity(),
                        0, maxScrollX(), 0, maxScrollY());
                postInvalidateOnAnimation();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocity.recycle();
                velocity = null;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
