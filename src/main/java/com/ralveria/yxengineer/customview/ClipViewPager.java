/*
 * Adds tap-to-switch to a ViewPager that shows neighbouring pages in its side padding. A touch
 * that ends close to where it began selects the page under the finger.
 */
package com.ralveria.yxengineer.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 两侧露出相邻页面的ViewPager（布局中给它左右留白并设clipToPadding/clipChildren为false）。
 * 点击当前页左侧或右侧露出的页面时切换到该页。
 */
public class ClipViewPager extends ViewPager {
    private float mDownX;

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && getAdapter() != null
                && Math.abs(ev.getX() - mDownX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            // One page's width plus the gap between pages; taps to the left of the left padding
            // give a negative offset.
            int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
            // Example: width 1080, paddings 150 and margin 20 give pageWidth 800. Then x=100 gives
            // floor(-0.06) = -1 (previous page), x=1000 gives 1 (next page) and x=500 gives 0
            // (current page).
            int item = getCurrentItem() + (int) Math.floor((ev.getX() - getPaddingLeft()) / pageWidth);
            if (item >= 0 && item < getAdapter().getCount()) {
                setCurrentItem(item);
            }
        }
        return handled;
    }
}
