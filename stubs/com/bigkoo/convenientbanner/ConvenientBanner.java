// Stand-in for com.bigkoo:convenientbanner (not served here): only what the app's callers use.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

/**
 * 轮播控件：ViewPager 的每页由 Holder 生成，底部一排指示点。
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private ViewPager mPager;
    private LinearLayout mIndicatorRow;
    private CBViewHolderCreator<? extends Holder<T>> mCreator;
    private List<T> mDatas;
    private int[] mIndicatorIds;
    private boolean mCanLoop = true;
    private long mTurningTime;
    private final Handler mHandler = new Handler();
    // 自动翻页：到最后一页时，可循环则回到第一页，否则停止
    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            int next = mPager.getCurrentItem() + 1;
            if (next >= mDatas.size()) {
                if (!mCanLoop) return;
                next = 0;
            }
            mPager.setCurrentItem(next);
            mHandler.postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorRow = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(mIndicatorRow, lp);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        mCreator = holderCreator;
        mDatas = datas;
        mPager.setAdapter(new BannerAdapter());
        return this;
    }

    /**
     * @param ids {选中的点, 未选中的点}
     */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        mIndicatorIds = ids;
        mIndicatorRow.removeAllViews();
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(pad, 0, pad, 0);
            mIndicatorRow.addView(dot);
        }
        updateIndicator();
        return this;
    }

    /**
     * The align argument is ignored in this stub, and the row is always centred horizontally,
     * unlike the library, which positions the dots by the alignment passed in.
     */
    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        ((LayoutParams) mIndicatorRow.getLayoutParams()).addRule(CENTER_HORIZONTAL);
        mIndicatorRow.requestLayout();
        return this;
    }

    /**
     * Here the flag only decides whether auto-turning wraps from the last page back to the first;
     * swiping by hand never loops in this stub, unlike the library, whose loop mode also lets the
     * user swipe past either end.
     */
    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    public void setcurrentitem(int item) {
        mPager.setCurrentItem(item, false);
    }

    /**
     * In this stub, auto-turning keeps running while the banner is touched, unlike the library,
     * which pauses it on touch-down and resumes it on release.
     */
    public void startTurning(long turningTime) {
        mTurningTime = turningTime;
        mHandler.removeCallbacks(mTurnTask);
        mHandler.postDelayed(mTurnTask, turningTime);
    }

    public void stopTurning() {
        mHandler.removeCallbacks(mTurnTask);
    }

    private void updateIndicator() {
        if (mIndicatorIds == null) return;
        int current = mPager.getCurrentItem();
        for (int i = 0; i < mIndicatorRow.getChildCount(); i++) {
            ((ImageView) mIndicatorRow.getChildAt(i)).setImageResource(i == current ? mIndicatorIds[0] : mIndicatorIds[1]);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Holder<T> holder = mCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mDatas.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
