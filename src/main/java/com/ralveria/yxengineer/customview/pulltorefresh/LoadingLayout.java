/*
 * Shows a small spinner and a status line whose text follows the pull state. The pull view reports
 * progress through onPull and sets the other states directly.
 */
package com.ralveria.yxengineer.customview.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部或上拉加载的底部：一个进度条和一行状态文字。
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {
	private final boolean mIsHeader;
	private final int mContentSize;
	private final ProgressBar mProgress;
	private final TextView mText;
	private State mState = State.NONE;

	LoadingLayout(Context context, boolean isHeader) {
		super(context);
		mIsHeader = isHeader;
		// 60 dp in pixels, e.g. 180 at density 3; the text padding uses a sixth of it, which is 30
		// px there.
		mContentSize = (int) (60 * context.getResources().getDisplayMetrics().density);
		setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(mProgress);
		mText = new TextView(context);
		mText.setPadding(mContentSize / 6, 0, 0, 0);
		addView(mText);
		// mState starts as NONE, so this call is not skipped; it sets the initial text and hides
		// the spinner.
		setState(State.RESET);
	}

	@Override
	public int getContentSize() {
		return mContentSize;
	}

	@Override
	public State getState() {
		return mState;
	}

	@Override
	public void onPull(float scale) {
		// scale is the pull height divided by the content size; a value of 1 or more means the
		// pull is far enough to refresh on release.
		setState(scale >= 1 ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
	}

	@Override
	public void setState(State state) {
		// Repeated states are ignored, so the calls made on every move event do not reset the text
		// each time.
		if (state == mState) {
			return;
		}
		mState = state;
		boolean loading = state == State.REFRESHING;
		mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		if (loading) {
			mText.setText(mIsHeader ? "正在刷新..." : "加载中...");
		} else {
			mText.setText(state == State.RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
		}
	}
}
