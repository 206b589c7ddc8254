/*
 * Stacks a header, the subclass's scrollable view and a footer vertically. Touch interception
 * decides whether a drag becomes a pull. A downward drag at the top is taken over and then sized
 * in onTouchEvent. An upward drag at the end starts loading more without taking over the gesture.
 * Both refreshing and loading are reported to OnRefreshListener and ended by the matching complete
 * call.
 */
package com.ralveria.yxengineer.customview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralveria.yxengineer.customview.pulltorefresh.ILoadingLayout.State;

/**
 * 竖直排列的头部、可刷新的View和底部：在顶部下拉并松开时刷新，滑到底部时加载更多。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final LoadingLayout mHeader;
	private final LoadingLayout mFooter;
	private final T mRefreshableView;
	private final int mTouchSlop;
	private OnRefreshListener<T> mListener;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = new LoadingLayout(context, true);
		// The header starts at zero height and grows only through pulling or refreshing.
		addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mRefreshableView = createRefreshableView(context);
		// Weight 1 gives the refreshable view all the space left over by the header and footer.
		addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		mFooter = new LoadingLayout(context, false);
		mFooter.setVisibility(GONE);
		// The footer has a fixed height and is shown only while more is loading.
		addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFooter.getContentSize()));
	}

	protected abstract T createRefreshableView(Context context);

	/** 可刷新的View已滚动到顶部 */
	protected abstract boolean isReadyForPullDown();

	/** 可刷新的View为空或已显示最后一项 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	/** 延迟delayMillis后开始下拉刷新 */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mHeader.getState() != State.REFRESHING) {
					startRefreshing();
				}
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		if (mHeader.getState() == State.REFRESHING) {
			mHeader.setState(State.RESET);
			setHeaderHeight(0);
		}
	}

	public void onPullUpRefreshComplete() {
		if (mFooter.getState() == State.REFRESHING) {
			mFooter.setState(State.RESET);
			mFooter.setVisibility(GONE);
		}
	}

	/** 滑到底部或在底部上拉时开始加载更多 */
	protected void startLoading() {
		// Load-more needs a listener, and it does not start while a refresh or an earlier load is
		// running.
		if (mListener != null && mHeader.getState() != State.REFRESHING && mFooter.getState() != State.REFRESHING) {
			mFooter.setVisibility(VISIBLE);
			mFooter.setState(State.REFRESHING);
			mListener.onPullUpToRefresh(this);
		}
	}

	private void startRefreshing() {
		// The header stays open at its full content size until onPullDownRefreshComplete.
		setHeaderHeight(mHeader.getContentSize());
		mHeader.setState(State.REFRESHING);
		if (mListener != null) {
			mListener.onPullDownToRefresh(this);
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
		lp.height = height;
		mHeader.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mHeader.getState() != State.REFRESHING
				&& ev.getY() - mDownY > mTouchSlop && isReadyForPullDown()) {
			// Resetting the start point makes onTouchEvent measure the pull from where
			// interception began.
			mDownY = ev.getY();
			return true;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mDownY - ev.getY() > mTouchSlop && isReadyForPullUp()) {
			mDownY = ev.getY();
			startLoading();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeader.getState() == State.REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// The header grows by half the drag distance. For example, with a 180 px content
				// size, a 360 px drag gives height 180 and scale 1, which switches the header to
				// release-to-refresh.
				int height = (int) Math.max(0, (ev.getY() - mDownY) / 2);
				setHeaderHeight(height);
				mHeader.onPull(height / (float) mHeader.getContentSize());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing before full height, or a cancelled gesture, snaps the header closed.
				if (mHeader.getState() == State.RELEASE_TO_REFRESH) {
					startRefreshing();
				} else {
					mHeader.setState(State.RESET);
					setHeaderHeight(0);
				}
				break;
		}
		return true;
	}
}
