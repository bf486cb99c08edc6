// Stand-in for SmartRefreshLayout: a container whose scrolling child is pulled down to refresh and up at its end to load more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final TextView header;
    private final TextView footer;
    /** Height of header and footer; pulling past it and letting go triggers them. */
    private final int trigger;
    private final int touchSlop;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnRefreshLoadMoreListener loadMoreListener;

    private int state = IDLE;
    private boolean dragging;
    private boolean pullDown;
    private float downY;
    private float offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * The library's srl XML attributes, such as srlEnableRefresh and srlEnableLoadMore, are not
     * read; enabling goes only through the setters.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = bar("下拉可以刷新");
        footer = bar("上拉加载更多");
    }

    private TextView bar(String text) {
        TextView bar = new TextView(getContext());
        bar.setText(text);
        bar.setTextColor(Color.GRAY);
        bar.setGravity(Gravity.CENTER);
        addView(bar);
        return bar;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING) {
                    header.setText(success ? "刷新完成" : "刷新失败");
                    state = IDLE;
                    animateTo(0);
                }
            }
        }, delayed);
    }

    @Override
    public void finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == LOADING) {
                    footer.setText("加载完成");
                    state = IDLE;
                    animateTo(0);
                }
            }
        }, delayed);
    }

    /** The first child that is neither header nor footer: the content. */
    private View content() {
        // A header or footer declared in XML is taken as content here if it comes first, whereas
        // the library uses such children as its header or footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /** The first visible list, scroll view or web view in the content, or null. */
    private static View scrollTarget(View view) {
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof RecyclerView
                || view instanceof NestedScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = group.getChildAt(i).getVisibility() == VISIBLE ? scrollTarget(group.getChildAt(i)) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean canScroll(int direction) {
        View content = content();
        if (content == null) {
            return false;
        }
        View target = scrollTarget(content);
        return (target != null ? target : content).canScrollVertically(direction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = 0, height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            height = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int barWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int barHeight = MeasureSpec.makeMeasureSpec(trigger, MeasureSpec.EXACTLY);
        header.measure(barWidth, barHeight);
        footer.measure(barWidth, barHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        View content = content();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + content.getMeasuredWidth(), getPaddingTop() + content.getMeasuredHeight());
        }
        header.layout(0, -trigger, width, 0);
        footer.layout(0, height, width, height + trigger);
        applyOffset(offset);
    }

    /** Starts a drag when the finger moved beyond the slop towards an edge the content cannot scroll past. */
    private boolean startDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (state != IDLE || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0 && enableRefresh && refreshListener != null && !canScroll(-1)) {
            pullDown = true;
        } else if (dy < 0 && enableLoadMore && loadMoreListener != null && !canScroll(1)) {
            pullDown = false;
        } else {
            return false;
        }
        dragging = true;
        downY = ev.getY();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /**
     * Pulling works only through touch interception here; the library also takes part in nested
     * scrolling with its content.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || startDrag(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return state == IDLE;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(ev)) {
                    float pulled = (ev.getY() - downY) / 2;
                    applyOffset(pullDown ? Math.max(0, pulled) : Math.min(0, pulled));
                    if (pullDown) {
                        header.setText(offset >= trigger ? "释放立即刷新" : "下拉可以刷新");
                    } else {
                        footer.setText(-offset >= trigger ? "释放立即加载" : "上拉加载更多");
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (pullDown && offset >= trigger) {
            state = REFRESHING;
            header.setText("正在刷新...");
            animateTo(trigger);
            refreshListener.onRefresh(this);
        } else if (!pullDown && -offset >= trigger) {
            state = LOADING;
            footer.setText("正在加载...");
            animateTo(-trigger);
            loadMoreListener.onLoadMore(this);
        } else {
            animateTo(0);
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Moves content, header and footer together; positive shows the header, negative the footer. */
    private void applyOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }
}
