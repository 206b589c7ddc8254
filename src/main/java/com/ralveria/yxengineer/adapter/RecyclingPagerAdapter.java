/*
 * Pages are plain Views. instantiateItem asks the subclass for a view, passing one from the pool
 * when there is one. destroyItem detaches a view and puts it in that pool for a later request.
 */
package com.ralveria.yxengineer.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * 以View为页面的PagerAdapter：移除的页面被保存下来，作为convertView交给getView复用。
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final LinkedList<View> mRecycledViews = new LinkedList<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // poll returns null once the pool is empty, so getView must be able to build a new view.
        View view = getView(position, mRecycledViews.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is the
        // match.
        return view == object;
    }
}
