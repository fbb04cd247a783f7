/*
 * Stand-in for the SlidingMenu library (not on a registry): a small working replacement written from
 * what MainActivity and the fragments call. A content view slides aside to uncover a menu on the left
 * or a secondary menu on the right; toggle and showSecondaryMenu move it at once, and
 * with touch mode TOUCHMODE_FULLSCREEN a horizontal drag on the content opens a menu too.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingMenu extends ViewGroup {
	/** A drag anywhere on the content opens a menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** The content cannot be dragged open (an open menu still closes on a touch of the content). */
	public static final int TOUCHMODE_NONE = 2;

	private View mMenu, mSecondaryMenu, mContent;
	private int mTouchModeAbove = TOUCHMODE_FULLSCREEN;
	/** Width of the content still seen beside an open menu. */
	private final int mBehindOffset;
	private final int mTouchSlop;
	/** How far the content is moved: above 0 the left menu shows, below 0 the secondary one. */
	private float mOffset;
	private float mDownX, mDownY, mDownOffset;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		super(context);
		mBehindOffset = (int) (60 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenu(View menu) {
		mMenu = replace(mMenu, menu);
		apply(mOffset);
	}

	public void setSecondaryMenu(View menu) {
		mSecondaryMenu = replace(mSecondaryMenu, menu);
		apply(mOffset);
	}

	public void setContent(View content) {
		mContent = replace(mContent, content);
		apply(mOffset);
	}

	private View replace(View old, View view) {
		if (old != null) {
			removeView(old);
		}
		// the content stays the last child, drawn above the menus and the first to get touches
		addView(view, mContent == null || old == mContent ? getChildCount() : indexOfChild(mContent));
		return view;
	}

	/** TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE. */
	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	/** Shows the left menu, or the content when a menu is showing. */
	public void toggle() {
		// This stub moves the content at once, unlike the SlidingMenu library, whose toggle slides
		// the menu open or shut with an animation.
		if (mOffset != 0) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void showMenu() {
		apply(menuWidth());
	}

	public void showSecondaryMenu() {
		apply(-menuWidth());
	}

	private void showContent() {
		apply(0);
	}

	private int menuWidth() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return Math.max(0, width - mBehindOffset);
	}

	private void apply(float offset) {
		float max = mMenu == null ? 0 : menuWidth();
		float min = mSecondaryMenu == null ? 0 : -menuWidth();
		mOffset = Math.max(min, Math.min(max, offset));
		if (mContent != null) {
			mContent.setTranslationX(mOffset);
		}
		if (mMenu != null) {
			mMenu.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
		}
		if (mSecondaryMenu != null) {
			mSecondaryMenu.setVisibility(mOffset < 0 ? VISIBLE : INVISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		int menu = MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(child == mContent ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : menu, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = child == mSecondaryMenu ? width - child.getMeasuredWidth() : 0;
			child.layout(left, 0, left + child.getMeasuredWidth(), height);
		}
		if (changed && mOffset != 0) {
			apply(mOffset > 0 ? menuWidth() : -menuWidth());
		}
	}

	private boolean onContent(float x) {
		return x >= mOffset && x < mOffset + getWidth();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownOffset = mOffset;
			mDragging = false;
			// while a menu shows, the content under it takes no touches: a tap there closes the menu
			return mOffset != 0 && onContent(mDownX);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if ((mOffset != 0 || mTouchModeAbove == TOUCHMODE_FULLSCREEN) && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
			}
			return mDragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// reached when no child took the touch
			return mOffset != 0 ? onContent(ev.getX()) : mTouchModeAbove == TOUCHMODE_FULLSCREEN;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				apply(mDownOffset + ev.getX() - mDownX);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				showContent();
			} else if (Math.abs(mOffset) * 2 > menuWidth()) {
				apply(mOffset > 0 ? menuWidth() : -menuWidth());
			} else {
				showContent();
			}
			mDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			apply(mDownOffset);
			mDragging = false;
			return true;
		default:
			return true;
		}
	}
}
