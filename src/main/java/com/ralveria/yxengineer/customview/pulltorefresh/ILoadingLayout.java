package com.ralveria.yxengineer.customview.pulltorefresh;

/**
 * Contract for a loading view: it reports its content size and State, and accepts a pull scale and
 * a new State.
 */
public interface ILoadingLayout {
	public static enum State {

		/**
		 * The initial state
		 */
		NONE,

		RESET,

		/**
		 * The state after the list has been pulled down, but the refresh has
		 * not yet been triggered
		 */
		PULL_TO_REFRESH,

		/**
		 * This state is when the list has been pulled down to the refresh point
		 */
		RELEASE_TO_REFRESH,

		/**
		 * This state is for triggering the refresh
		 */
		REFRESHING,

		@Deprecated
		LOADING,

		NO_MORE_DATA;
	}

	public int getContentSize();

	public State getState();

	public void onPull(float scale);


	public void setState(State state);
}
