/*
 * A FrameLayout that stacks a full-size ViewPager with a row of indicator dots along its bottom
 * edge. setPages creates one page view and one dot per data item, and each page change recolors
 * the dots through selectIndicator. Auto-play is a Runnable that reposts itself on this view's
 * message queue. start() sets running and schedules it, detaching removes it, and reattaching
 * reschedules it only if start() was called. setDuration replaces the ViewPager's internal
 * scroller by reflection so that each page change scrolls for the configured time.
 */
package com.common.myapplibrary.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.common.myapplibrary.mzbanner.holder.MZHolderCreator;
import com.common.myapplibrary.mzbanner.holder.MZViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:自动轮播的Banner,底部带指示点
 */
public class MZBannerView extends FrameLayout {

    public enum IndicatorAlign {
        LEFT, CENTER, RIGHT
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * Page views in data order. The adapter returns these same instances, so each page is created
     * once per setPages call and then reused.
     */
    private final List<View> pages = new ArrayList<>();
    private BannerPageClickListener clickListener;
    private int delayedTime = 3000;
    private int duration;
    /**
     * Records that start() was called so onAttachedToWindow can resume auto-play. Nothing sets it
     * back to false.
     */
    private boolean running;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            // With zero or one page the loop changes nothing but still reposts itself, so pages
            // added later by setPages start rotating without another start().
            if (pages.size() > 1) {
                // Wraps around: with 3 pages, item 2 goes to (2+1)%3 = 0.
                int next = (viewPager.getCurrentItem() + 1) % pages.size();
                // Forward moves animate, but the wrap back to page 0 jumps without animation
                // (smoothScroll is false when next is 0).
                viewPager.setCurrentItem(next, next != 0);
            }
            // Reposting at the end keeps the loop alive until removeCallbacks removes it. A new
            // delayedTime takes effect from the next repost.
            postDelayed(this, delayedTime);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int pad = dp(8);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setIndicatorAlign(IndicatorAlign.CENTER);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    private int dp(int dp) {
        // Converts dp to pixels, rounding to nearest. For example, 6dp at density 2.75 gives 16.5
        // + 0.5 = 17px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 自动切换的间隔(毫秒)
     */
    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    /**
     * 切换一页的动画时长(毫秒)
     */
    public void setDuration(int duration) {
        this.duration = duration;
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // The replacement scroller ignores the duration ViewPager asks for (d) and uses the
            // field instead, so every page change, whether a swipe or automatic, lasts the
            // configured time.
            field.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int d) {
                    super.startScroll(startX, startY, dx, dy, MZBannerView.this.duration);
                }
            });
        } catch (Exception e) {
            // 保持ViewPager默认的切换速度
        }
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorAlign(IndicatorAlign align) {
        // Any value other than LEFT or RIGHT, including null, centers the dots.
        indicator.setGravity(align == IndicatorAlign.LEFT ? Gravity.LEFT
                : align == IndicatorAlign.RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 设置数据,每一页由creator创建的holder生成
     */
    @SuppressWarnings("unchecked")
    public <T> void setPages(List<T> datas, MZHolderCreator creator) {
        pages.clear();
        indicator.removeAllViews();
        // A null list gives no pages and no dots. The creator is called once per item, so each
        // page has its own holder.
        for (int i = 0; datas != null && i < datas.size(); i++) {
            MZViewHolder<T> holder = creator.createViewHolder();
            View page = holder.createView(getContext());
            holder.onBind(getContext(), i, datas.get(i));
            // Each click listener captures its own index, so onPageClick reports the data position
            // of the page that was tapped.
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPageClick(v, position);
                    }
                }
            });
            pages.add(page);
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            // Each dot is 6dp square with 3dp on each side. Its fill is set only by
            // selectIndicator, so dots stay blank until that runs.
            indicator.addView(dot, lp);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as the key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Only the view's place in the container changes. destroyItem detaches it but it
                // stays in pages, so scrolling back re-adds the same instance.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Colors the first dot directly so the indicator matches the page shown right after the
        // adapter is set.
        selectIndicator(0);
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Every dot gets a fresh oval drawable on each selection: the selected position gets
            // one fixed color and all others another. A position beyond the dot count leaves every
            // dot unselected.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.parseColor("#FF961F") : Color.parseColor("#CCFFFFFF"));
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    /**
     * 开始自动轮播,重复调用不会叠加
     */
    public void start() {
        running = true;
        // Removing any pending run first keeps at most one loop scheduled, so repeated start()
        // calls restart the delay instead of adding loops.
        removeCallbacks(loop);
        postDelayed(loop, delayedTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            // Resumes with a full delay after reattachment, with the same single-loop guard as
            // start().
            removeCallbacks(loop);
            postDelayed(loop, delayedTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while detached so it does not keep posting. running stays true so
        // reattaching resumes it.
        removeCallbacks(loop);
        super.onDetachedFromWindow();
    }
}
