package com.zenrotor.zenrotor.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 横向的ListView.
 *
 * Lays the adapter's views side by side, each at its own measured width, and scrolls them
 * sideways by drag and fling. Only the views on screen are kept; views scrolled out are reused as
 * convertView. A tap on an item calls the OnItemClickListener. Give it a height in the layout (or
 * it takes the height of its first item); inside a vertical ScrollView a sideways drag keeps the
 * ScrollView from taking the touch.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** Adapter position of the first child. */
	private int mFirstPosition = 0;
	/** Views taken off screen, one list per view type, for reuse. */
	private ArrayList<View>[] mScrap;
	/** Set while a drag is under way: the touch then goes to this view, not to a child. */
	private boolean mIsScrolling = false;
	/** The touch stopped a fling, so it is not a tap on an item. */
	private boolean mStoppedFling = false;

	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;
	private int mLastFlingX;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			reset();
			requestLayout();
			invalidate();
		}
	};

	private final Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				int x = mScroller.getCurrX();
				int dx = x - mLastFlingX;
				mLastFlingX = x;
				// An edge stops the fling. Each step waits for the next frame.
				if (scrollByPixels(dx) || dx == 0) {
					ViewCompat.postOnAnimation(HorizontalListView.this, this);
				} else {
					mScroller.forceFinished(true);
				}
			}
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mStoppedFling = !mScroller.isFinished();
				mScroller.forceFinished(true);
				removeCallbacks(mFlingRunnable);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!mIsScrolling && Math.abs(distanceX) > Math.abs(distanceY)) {
					mIsScrolling = true;
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				if (mIsScrolling) {
					scrollByPixels((int) distanceX);
				}
				return mIsScrolling;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (!mIsScrolling) {
					return false;
				}
				mLastFlingX = 0;
				mScroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
				ViewCompat.postOnAnimation(HorizontalListView.this, mFlingRunnable);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mStoppedFling) {
					return false;
				}
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
							&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();
		requestLayout();
		invalidate();
	}

	@Override
	public int getFirstVisiblePosition() {
		return mFirstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		return mFirstPosition + getChildCount() - 1;
	}

	@Override
	public int getPositionForView(View view) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v == child) {
					return mFirstPosition + i;
				}
			}
		}
		return INVALID_POSITION;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Shows the item at position as the first one. */
	@Override
	public void setSelection(int position) {
		removeAllViewsInLayout();
		mFirstPosition = Math.max(0, position);
		requestLayout();
		invalidate();
	}

	@SuppressWarnings("unchecked")
	private void reset() {
		mScroller.forceFinished(true);
		removeCallbacks(mFlingRunnable);
		removeAllViewsInLayout();
		mFirstPosition = 0;
		int types = mAdapter == null ? 1 : Math.max(1, mAdapter.getViewTypeCount());
		mScrap = new ArrayList[types];
		for (int i = 0; i < types; i++) {
			mScrap[i] = new ArrayList<View>();
		}
	}

	private int getItemCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private ArrayList<View> scrapFor(int position) {
		if (mAdapter == null) {
			return null;
		}
		int type = mAdapter.getItemViewType(position);
		if (type < 0 || type >= mScrap.length) {
			return null;
		}
		return mScrap[type];
	}

	/** Gets the view for position from the adapter, reusing a scrapped one, and measures it. */
	private View obtainView(int position) {
		ArrayList<View> scrap = scrapFor(position);
		View convertView = null;
		if (scrap != null && !scrap.isEmpty()) {
			convertView = scrap.remove(scrap.size() - 1);
		}
		View child = mAdapter.getView(position, convertView, this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			child.setLayoutParams(params);
		}
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int heightSpec;
		if (params.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		}
		child.measure(widthSpec, heightSpec);
		return child;
	}

	/**
	 * Adds the view of position as the last child with its left edge at edge, or, if first, as the
	 * first child with its right edge at edge.
	 */
	private View addChild(int position, boolean first, int edge) {
		View child = obtainView(position);
		addViewInLayout(child, first ? 0 : -1, child.getLayoutParams(), true);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int top = getPaddingTop() + Math.max(0, (height - child.getMeasuredHeight()) / 2);
		int left = first ? edge - child.getMeasuredWidth() : edge;
		child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		return child;
	}

	private void recycleChild(int index) {
		View child = getChildAt(index);
		removeViewInLayout(child);
		ArrayList<View> scrap = scrapFor(mFirstPosition + index);
		if (scrap != null) {
			scrap.add(child);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			// Without a fixed height the list is as tall as its first item.
			int itemHeight = 0;
			if (getItemCount() > 0) {
				View child = mAdapter.getView(0, null, this);
				child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = child.getMeasuredHeight();
			}
			itemHeight += getPaddingTop() + getPaddingBottom();
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(itemHeight, height) : itemHeight;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mScrap == null) {
			reset();
		}
		// The children are rebuilt from the first position, keeping its scroll offset.
		int firstLeft = getChildCount() > 0 ? getChildAt(0).getLeft() : getPaddingLeft();
		while (getChildCount() > 0) {
			recycleChild(getChildCount() - 1);
		}
		int count = getItemCount();
		if (count == 0) {
			mFirstPosition = 0;
			return;
		}
		if (mFirstPosition >= count) {
			mFirstPosition = count - 1;
		}
		addChild(mFirstPosition, false, firstLeft);
		fill();
		keepInBounds();
		fill();
	}

	/**
	 * Moves the items left by dx pixels (right for a negative dx), as far as the ends allow.
	 *
	 * @return whether anything moved
	 */
	private boolean scrollByPixels(int dx) {
		if (getChildCount() == 0 || dx == 0) {
			return false;
		}
		int before = getChildAt(0).getLeft();
		int firstBefore = mFirstPosition;
		// Steps smaller than the width keep at least one child on screen to measure from.
		int step = Math.max(1, getWidth() - 1);
		int moved = 0;
		while (dx != 0) {
			int d = Math.max(-step, Math.min(step, dx));
			dx -= d;
			offsetChildren(-d);
			fill();
			int correction = keepInBounds();
			fill();
			moved += -d + correction;
			if (correction != 0) {
				break;
			}
		}
		invalidate();
		awakenScrollBars();
		return moved != 0 || mFirstPosition != firstBefore || getChildAt(0).getLeft() != before;
	}

	private void offsetChildren(int offset) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(offset);
		}
	}

	/** Drops the children that left the screen and adds the ones that came in, on both sides. */
	private void fill() {
		int count = getItemCount();
		int width = getWidth();
		while (getChildCount() > 1 && getChildAt(0).getRight() <= 0) {
			recycleChild(0);
			mFirstPosition++;
		}
		while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= width) {
			recycleChild(getChildCount() - 1);
		}
		if (getChildCount() == 0) {
			return;
		}
		int right = getChildAt(getChildCount() - 1).getRight();
		int position = mFirstPosition + getChildCount();
		while (right < width && position < count) {
			right = addChild(position, false, right).getRight();
			position++;
		}
		int left = getChildAt(0).getLeft();
		while (left > 0 && mFirstPosition > 0) {
			mFirstPosition--;
			left = addChild(mFirstPosition, true, left).getLeft();
		}
	}

	/**
	 * Keeps the first item from leaving a gap at the left and the last item from leaving one at
	 * the right (the left edge wins when all items are narrower than the list).
	 *
	 * @return the offset applied
	 */
	private int keepInBounds() {
		int childCount = getChildCount();
		if (childCount == 0) {
			return 0;
		}
		int firstLeft = getChildAt(0).getLeft();
		int lastRight = getChildAt(childCount - 1).getRight();
		int start = getPaddingLeft();
		int end = getWidth() - getPaddingRight();
		int shift = 0;
		if (mFirstPosition + childCount == getItemCount() && lastRight < end) {
			shift = end - lastRight;
		}
		if (mFirstPosition == 0 && firstLeft + shift > start) {
			shift = start - firstLeft;
		}
		if (shift != 0) {
			offsetChildren(shift);
		}
		return shift;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = mGestureDetector.onTouchEvent(ev);
		boolean childHandled = super.dispatchTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mIsScrolling = false;
		}
		return handled || childHandled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a drag starts the children get a cancel and the rest of the touch comes here.
		return mIsScrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		mScroller.forceFinished(true);
		removeCallbacks(mFlingRunnable);
		super.onDetachedFromWindow();
	}
}
