package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

// The app's pull-to-refresh ScrollView (home page): pulled down from the top, over-scroll aware.
public class PullToRefreshScrollView2 extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs) {
			@Override
			protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
					int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
				boolean r = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
						maxOverScrollX, maxOverScrollY, isTouchEvent);
				OverscrollHelper.overScrollBy(PullToRefreshScrollView2.this, deltaX, scrollX, deltaY, scrollY,
						scrollRange(this), isTouchEvent);
				return r;
			}
		};
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	private static int scrollRange(ScrollView sv) {
		View child = sv.getChildAt(0);
		return child == null ? 0 : Math.max(0, child.getHeight() - (sv.getHeight() - sv.getPaddingBottom() - sv.getPaddingTop()));
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View child = mRefreshableView.getChildAt(0);
		return child != null && mRefreshableView.getScrollY() >= child.getHeight() - getHeight();
	}
}
