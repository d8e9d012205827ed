package com.zenrotor.zenrotor.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 无限轮播的ViewPager.
 *
 * With two or more pages the adapter given to setAdapter is wrapped with one extra page at each end:
 * item 0 shows the last page, items 1..N the real pages and item N+1 the first page again. The pager
 * starts on item 1, and whenever it comes to rest on an end item it jumps, without animation, to the
 * real page that item copies, so paging goes round in a loop. Positions seen by callers
 * (setCurrentItem, the page-change listener) are these wrapped positions, 1-based for the real pages
 * as CycleViewPagerHelper counts them. With fewer than two pages nothing is added.
 */
public class CycleViewPager extends ViewPager {

	public CycleViewPager(Context context) {
		super(context);
		init();
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/** The last state reported to the page-change listeners. */
	private int mScrollState = SCROLL_STATE_IDLE;

	/**
	 * Jumps off an end item some time after it was selected, in case the scroll to it never reports
	 * that it came to rest (a host that draws no frames finishes no smooth scroll). Normally the
	 * jump has already happened by then and this does nothing.
	 */
	private final Runnable mJumpFromEdge = new Runnable() {
		@Override
		public void run() {
			if (mScrollState != SCROLL_STATE_DRAGGING) {
				jumpFromEdge();
			}
		}
	};

	private void init() {
		// Added to the listener list, so a listener set with setOnPageChangeListener still gets
		// every event.
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				removeCallbacks(mJumpFromEdge);
				if (isEdge(position)) {
					postDelayed(mJumpFromEdge, 1000);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				mScrollState = state;
				if (state == SCROLL_STATE_IDLE) {
					jumpFromEdge();
				}
			}
		});
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		if (adapter == null) {
			super.setAdapter(null);
			return;
		}
		CycleAdapter cycleAdapter = new CycleAdapter(adapter);
		super.setAdapter(cycleAdapter);
		if (cycleAdapter.isCycle()) {
			setCurrentItem(1, false);
		}
	}

	/** Whether position is one of the two added end items. */
	private boolean isEdge(int position) {
		if (!(getAdapter() instanceof CycleAdapter) || !((CycleAdapter) getAdapter()).isCycle()) {
			return false;
		}
		return position == 0 || position == ((CycleAdapter) getAdapter()).getRealCount() + 1;
	}

	/** On the copy of the last page go to the last page, on the copy of the first to the first. */
	private void jumpFromEdge() {
		int item = getCurrentItem();
		if (!isEdge(item)) {
			return;
		}
		int count = ((CycleAdapter) getAdapter()).getRealCount();
		setCurrentItem(item == 0 ? count : 1, false);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mJumpFromEdge);
		super.onDetachedFromWindow();
	}

	/**
	 * Shows the pages of the given adapter with a copy of the last one before them and a copy of the
	 * first one after them. Each copy is a separate page made by the inner adapter.
	 */
	private static class CycleAdapter extends PagerAdapter {

		private final PagerAdapter adapter;

		CycleAdapter(PagerAdapter adapter) {
			this.adapter = adapter;
		}

		int getRealCount() {
			return adapter.getCount();
		}

		boolean isCycle() {
			return getRealCount() >= 2;
		}

		/** Wrapped position to the inner adapter's position. */
		private int toRealPosition(int position) {
			if (!isCycle()) {
				return position;
			}
			int count = getRealCount();
			return (position - 1 + count) % count;
		}

		@Override
		public int getCount() {
			return isCycle() ? getRealCount() + 2 : getRealCount();
		}

		@Override
		public boolean isViewFromObject(android.view.View view, Object object) {
			return adapter.isViewFromObject(view, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return adapter.instantiateItem(container, toRealPosition(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			adapter.destroyItem(container, toRealPosition(position), object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			adapter.startUpdate(container);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			adapter.finishUpdate(container);
		}
	}
}
