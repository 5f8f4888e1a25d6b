/*
 * Lets the user reorder rows by dragging one. dispatchTouchEvent sees every touch before the list
 * does and starts a drag either at once through startDragOnHandle, or later through mLongPress,
 * which calls startDrag after the long-press timeout. While a drag runs, the real row is hidden
 * and dispatchDraw paints a bitmap copy of it at mFloatY, which moves update. On up or cancel,
 * endDrag shows the row again, finds the row under the finger and reports the move.
 * setDropListener must be called first, because startDrag refuses to begin without a listener.
 */
package com.renretec.view.listview.draglist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.garteno.waimaimerchant.R;

/**
 * ListView whose rows are dragged to a new place: a drag starts on touch-down on a row's
 * drag_handle view or, for rows without one, on a long press. The row follows the finger and on
 * release DropListener.drop(from, to) gets its old position and the row position under the finger.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	/**
	 * Distance in pixels the finger may move from the down point before a pending long press is
	 * dropped.
	 */
	private final int mTouchSlop;
	/**
	 * An alpha of 200 out of 255 makes the floating copy slightly see-through, so rows under it
	 * still show.
	 */
	private final Paint mFloatPaint = new Paint();
	private DropListener mDropListener;
	private View mDragRow;
	private Bitmap mFloatBitmap;
	/**
	 * mFrom stays INVALID_POSITION until a drag starts. mOffsetY keeps the copy from jumping to
	 * the finger: a touch at y=130 on a row whose top is 100 gives 30, so a move to y=200 draws
	 * the copy at 170.
	 */
	private int mFrom = INVALID_POSITION, mDownX, mDownY, mFloatY, mOffsetY;

	/**
	 * Uses the saved down point, not the current one; it is removed once the finger passes the
	 * slop, so it only fires while the finger has stayed near that point.
	 */
	private final Runnable mLongPress = new Runnable() {
		@Override
		public void run() {
			startDrag(mDownX, mDownY);
		}
	};

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mFloatPaint.setAlpha(200);
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Coordinates are relative to this list, the same frame that pointToPosition and the child
		// bounds use.
		int x = (int) ev.getX(), y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			if (!startDragOnHandle(x, y)) {
				// No handle was hit, or that drag could not start, so a drag begins only if the
				// press lasts the long-press timeout.
				postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragRow != null) {
				mFloatY = y - mOffsetY;
				invalidate();
				return true;
			}
			// Moving past the slop on either axis cancels the pending long press, so an ordinary
			// scroll never turns into a drag.
			if (Math.abs(y - mDownY) > mTouchSlop || Math.abs(x - mDownX) > mTouchSlop) {
				removeCallbacks(mLongPress);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPress);
			if (mDragRow != null) {
				endDrag(y);
				// The list gets a copy of the event turned into a cancel, not the real up, so it
				// ends whatever it was tracking since the down event. The copy comes from obtain,
				// so it is recycled after use.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		// During a drag every event is consumed here, so the list neither scrolls nor clicks under
		// the floating row.
		return mDragRow != null || super.dispatchTouchEvent(ev);
	}

	/** Starts a drag at once when the touch is on the drag_handle view of a row. */
	private boolean startDragOnHandle(int x, int y) {
		int pos = pointToPosition(x, y);
		if (pos == INVALID_POSITION) {
			return false;
		}
		// Child indexes count from the first visible row: position 12 with first visible 10 is
		// child 2.
		View row = getChildAt(pos - getFirstVisiblePosition());
		View handle = row.findViewById(R.id.drag_handle);
		if (handle == null) {
			return false;
		}
		Rect r = new Rect();
		handle.getDrawingRect(r);
		// Turns the handle's own drawing rect into this list's coordinates, so it can be compared
		// with x and y.
		offsetDescendantRectToMyCoords(handle, r);
		return r.contains(x, y) && startDrag(x, y);
	}

	private boolean startDrag(int x, int y) {
		int pos = pointToPosition(x, y);
		if (pos == INVALID_POSITION || mDropListener == null) {
			return false;
		}
		View row = getChildAt(pos - getFirstVisiblePosition());
		// A row of zero size cannot give a bitmap, because createBitmap rejects a zero width or
		// height.
		if (row.getWidth() <= 0 || row.getHeight() <= 0) {
			return false;
		}
		mFloatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(mFloatBitmap));
		mFrom = pos;
		mDragRow = row;
		mOffsetY = y - row.getTop();
		mFloatY = row.getTop();
		// INVISIBLE rather than GONE keeps the row's space, so the other rows do not shift during
		// the drag.
		row.setVisibility(INVISIBLE);
		invalidate();
		return true;
	}

	private void endDrag(int y) {
		mDragRow.setVisibility(VISIBLE);
		mDragRow = null;
		mFloatBitmap = null;
		// This is kept when the finger is below every child. Otherwise the loop picks the first
		// child whose bottom is below the finger: with bottoms 100, 200 and 300, first visible 5
		// and y=150, child 1 wins and to is 6.
		int to = getLastVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			if (y < getChildAt(i).getBottom()) {
				to = getFirstVisiblePosition() + i;
				break;
			}
		}
		// Clamps to a real position. With an empty adapter, min gives -1 and max lifts it to 0.
		to = Math.max(0, Math.min(to, getCount() - 1));
		invalidate();
		// Dropping a row on its own position calls no listener.
		if (to != mFrom) {
			mDropListener.drop(mFrom, to);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mFloatBitmap != null) {
			// Drawn after the children so the copy sits on top of them, at the left edge and the
			// finger's height.
			canvas.drawBitmap(mFloatBitmap, 0, mFloatY, mFloatPaint);
		}
	}
}
