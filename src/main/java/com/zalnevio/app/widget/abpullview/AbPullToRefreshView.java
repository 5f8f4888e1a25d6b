/*
 * Turns vertical drags on the wrapped content into movement of the header's top margin, which is
 * the only scroll state the view keeps. onInterceptTouchEvent takes over a drag once it passes the
 * touch slop and canPull accepts its direction. onTouchEvent then moves the margin by half the
 * finger travel and switches the header or footer between normal and ready. On release it either
 * starts a refresh or load, which sets a busy flag and calls the listener, or slides back. While a
 * flag is set no new pull starts, so the caller must end each run with onHeaderRefreshFinish or
 * onFooterLoadFinish.
 */
package com.zalnevio.app.widget.abpullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Vertical layout around one AdapterView or ScrollView: pulling down at the top shows the header
 * and refreshes, pulling up at the bottom shows the footer and loads more. The header sits above
 * the content with a negative top margin; moving that margin moves header, content and footer.
 */
public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	/**
	 * mPullState is set only by canPull and goes back to PULL_NONE on ACTION_UP or ACTION_CANCEL.
	 */
	private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

	private AbListViewHeader mHeaderView;
	private AbListViewFooter mFooterView;
	private View mContentView;
	private int mHeaderHeight, mFooterHeight, mTouchSlop;
	private int mLastY, mDownY, mPullState = PULL_NONE;
	private boolean mRefreshing, mLoading;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		// Heights are in pixels: at density 2 the header is 120 px and the footer 100 px.
		mHeaderHeight = (int) (60 * density);
		mFooterHeight = (int) (50 * density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = new AbListViewHeader(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// A top margin of minus the header height keeps the header just above the visible area,
		// its resting place.
		lp.topMargin = -mHeaderHeight;
		addView(mHeaderView, lp);
		// The footer is not added here; onFinishInflate appends it after the XML children so it
		// lies below the content.
		mFooterView = new AbListViewFooter(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The header is child 0 and matches neither type; if several children match, the last one
		// becomes the content.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView || child instanceof ScrollView) {
				mContentView = child;
			}
		}
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = mDownY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// dy is measured from the down point, so the slop applies to the whole travel, not to
			// one move.
			int dy = y - mDownY;
			if (Math.abs(dy) > mTouchSlop && canPull(dy)) {
				// Starting mLastY here keeps the header from jumping by the slop distance on the
				// first move in onTouchEvent.
				mLastY = y;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = mDownY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			// A drag that reaches this view without interception still needs canPull to choose a
			// direction; if it refuses, the event goes to the superclass.
			if (mPullState == PULL_NONE && !canPull(y - mDownY)) {
				break;
			}
			// Halving the travel makes the header lag the finger: at margin -120, a 40 px move
			// down gives -100.
			int top = getHeaderTopMargin() + (y - mLastY) / 2;
			mLastY = y;
			if (mPullState == PULL_DOWN) {
				// Clamping at the resting margin stops a downward pull that reverses from dragging
				// the content upward; ready means the header is fully shown.
				top = Math.max(top, -mHeaderHeight);
				mHeaderView.setState(top >= 0 ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
			} else {
				// With a 120 px header and 100 px footer, ready is reached at -220 or below, when
				// the footer is fully shown.
				top = Math.min(top, -mHeaderHeight);
				mFooterView.setState(top <= -mHeaderHeight - mFooterHeight
						? AbListViewFooter.STATE_READY : AbListViewFooter.STATE_NORMAL);
			}
			setHeaderTopMargin(top);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The state is copied first because it is reset before the thresholds are checked.
			int state = mPullState;
			mPullState = PULL_NONE;
			top = getHeaderTopMargin();
			if (state == PULL_DOWN && top >= 0) {
				headerRefreshing();
			} else if (state == PULL_UP && top <= -mHeaderHeight - mFooterHeight) {
				footerLoading();
			} else if (!mRefreshing && !mLoading) {
				setHeaderTopMargin(-mHeaderHeight);
			}
			return true;
		}
		return super.onTouchEvent(e);
	}

	/** Whether a move of dy starts a pull: down at the top of the content, up at its bottom. */
	private boolean canPull(int dy) {
		// While a refresh or load runs, or there is no content, no pull starts in either
		// direction.
		if (mRefreshing || mLoading || mContentView == null) {
			return false;
		}
		// A null listener turns that direction off; dy of zero starts nothing.
		if (dy > 0 && mOnHeaderRefreshListener != null && isAtTop()) {
			mPullState = PULL_DOWN;
			return true;
		}
		if (dy < 0 && mOnFooterLoadListener != null && isAtBottom()) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	private boolean isAtTop() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View first = list.getChildAt(0);
			// Since && binds tighter than ||, an empty list counts as at the top; otherwise the
			// first item must be visible and not scrolled above the top padding.
			return first == null || list.getFirstVisiblePosition() == 0
					&& first.getTop() >= list.getPaddingTop();
		}
		// Any content other than an AdapterView is a ScrollView here, at the top when not
		// scrolled.
		return mContentView.getScrollY() <= 0;
	}

	private boolean isAtBottom() {
		if (mContentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View last = list.getChildAt(list.getChildCount() - 1);
			// An empty list counts as at the bottom; otherwise the last item must be visible and
			// end above the bottom padding.
			return last == null || list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		ScrollView scroll = (ScrollView) mContentView;
		View child = scroll.getChildAt(0);
		// At the bottom when the scrolled child's height fits within scrollY plus the view height.
		return child == null || child.getHeight() <= scroll.getScrollY() + scroll.getHeight();
	}

	private void headerRefreshing() {
		// The flag is set before the listener runs, so onHeaderRefreshFinish called straight from
		// the listener still takes effect.
		mRefreshing = true;
		setHeaderTopMargin(0);
		mHeaderView.setState(AbListViewHeader.STATE_REFRESHING);
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerLoading() {
		mLoading = true;
		// This margin keeps the footer fully visible while loading.
		setHeaderTopMargin(-mHeaderHeight - mFooterHeight);
		mFooterView.setState(AbListViewFooter.STATE_LOADING);
		mOnFooterLoadListener.onFooterLoad(this);
	}

	/** Hides the header after a refresh. */
	public void onHeaderRefreshFinish() {
		// Does nothing unless a refresh is running, so repeated calls have no effect.
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderView.setState(AbListViewHeader.STATE_NORMAL);
			setHeaderTopMargin(-mHeaderHeight);
		}
	}

	/** Hides the footer after loading more. */
	public void onFooterLoadFinish() {
		// Does nothing unless a load is running, so repeated calls have no effect.
		if (mLoading) {
			mLoading = false;
			mFooterView.setState(AbListViewFooter.STATE_NORMAL);
			setHeaderTopMargin(-mHeaderHeight);
		}
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int top) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = top;
		// Setting the params again is what makes the layout run again with the new margin.
		mHeaderView.setLayoutParams(lp);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mOnFooterLoadListener = listener;
	}

	public AbListViewHeader getHeaderView() {
		return mHeaderView;
	}

	public AbListViewFooter getFooterView() {
		return mFooterView;
	}
}
