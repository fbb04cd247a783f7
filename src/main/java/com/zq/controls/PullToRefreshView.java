/*
 * Wraps one scrollable child and turns a vertical drag past a fixed distance into a header or
 * footer refresh callback. A drag is taken from the child in onInterceptTouchEvent only when the
 * child cannot scroll further in the drag's direction. onTouchEvent then measures the whole drag
 * on release and fires at most one listener. mRefreshing blocks new intercepts and triggers until
 * the owner calls one of the complete methods, so every refresh must be ended that way before
 * another can start.
 */
package com.zq.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 包着一个可滚动视图：在顶端下拉时刷新（header），在底端上拉时加载更多（footer），
 * 完成后调用 onHeaderRefreshComplete / onFooterRefreshComplete
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Null listeners are allowed: a drag that passes the distance in that direction then does
	 * nothing and leaves mRefreshing false.
	 */
	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterRefreshListener mFooterListener;
	/**
	 * Trigger distance in pixels, fixed at construction from 60dp.
	 */
	private final int mPullDistance;
	/**
	 * Y of the last ACTION_DOWN. Both the intercept test and the release test measure from it.
	 */
	private float mDownY;
	/**
	 * True from a trigger until a complete method resets it. While it is set, drags stay with the
	 * child and releases fire nothing.
	 */
	private boolean mRefreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The value depends on density. At density 2.0 this gives 120 px, and at 1.5 it gives 90
		// px.
		mPullDistance = (int) (60 * getResources().getDisplayMetrics().density);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mHeaderListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mFooterListener = listener;
	}

	public void onHeaderRefreshComplete() {
		// Both complete methods only clear the shared flag, so either one ends whichever refresh
		// is running.
		mRefreshing = false;
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// DOWN is recorded here, never intercepted, so the child still gets the start of every
			// gesture.
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing && getChildCount() > 0) {
			float dy = ev.getY() - mDownY;
			// Only the first child is tested, so the content view must be child 0.
			View content = getChildAt(0);
			// Taken over when pulling down (dy > 0) while the child is already at its top, or
			// pulling up (dy < 0) while it is at its bottom. For example, dy = 5 on a list
			// scrolled to the top is intercepted, but the same move on a list scrolled partway is
			// not.
			return dy > 0 && !content.canScrollVertically(-1) || dy < 0 && !content.canScrollVertically(1);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && !mRefreshing) {
			float dy = ev.getY() - mDownY;
			// The test is strict: with a 120 px threshold, a drag of exactly 120 px does nothing
			// and 121 px fires the header.
			if (dy > mPullDistance && mHeaderListener != null) {
				mRefreshing = true;
				mHeaderListener.onHeaderRefresh(this);
			} else if (dy < -mPullDistance && mFooterListener != null) {
				mRefreshing = true;
				mFooterListener.onFooterRefresh(this);
			}
		}
		// Returning true for every event keeps the rest of the gesture, including the UP that is
		// measured above, coming to this view.
		return true;
	}
}
