/*
 * A ViewPager carousel built from a plain Adapter, with optional timed advancing and a dot
 * indicator. setAdapter wraps the Adapter in a PagerAdapter that creates each page from getView.
 * Page selection and adapter changes both push the count and current page to the indicator.
 * Auto-advance is a self-reposting Runnable that runs only while attached: attaching re-arms it
 * from the autoFlow flag and detaching cancels it.
 */
package com.example.baselibrary.baseView.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 广告轮播：一次显示 Adapter 的一页，可左右滑动；setAutoFlow 后按时间自动翻到下一页（到最后一页后回到第一页），
 * setFlowIndicator 设置的指示器跟随当前页。
 */
public class ViewFlow extends ViewPager {

    /** 自动翻页间隔 */
    private static final long FLOW_INTERVAL = 3000;
    private boolean autoFlow;
    private CircleFlowIndicator indicator;

    private final Runnable flowRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With zero or one page nothing moves, but the runnable still reposts itself, so
            // paging starts once more pages exist.
            if (adapter != null && adapter.getCount() > 1) {
                // Modulo wraps back to the first page: with 4 pages, page 3 goes to (3+1)%4 = 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, FLOW_INTERVAL);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    /**
     * 设置页面来源：每页为 adapter.getView(position)
     */
    public void setAdapter(final Adapter adapter) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // convertView is passed as null, so getView builds a fresh view for every page
                // instantiated.
                View view = adapter.getView(position, null, container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        updateIndicator();
    }

    /**
     * 开启或关闭自动翻页
     */
    public void setAutoFlow(boolean autoFlow) {
        this.autoFlow = autoFlow;
        // Removing any pending post first keeps at most one runnable queued, so repeated calls do
        // not speed up paging.
        removeCallbacks(flowRunnable);
        if (autoFlow) {
            postDelayed(flowRunnable, FLOW_INTERVAL);
        }
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicator != null) {
            indicator.setPages(getAdapter() == null ? 0 : getAdapter().getCount(), getCurrentItem());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoFlow(autoFlow);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flowRunnable);
        super.onDetachedFromWindow();
    }
}
