/*
 * ScrollView that forwards every change of its vertical offset to one registered listener.
 */
package com.lorlania.sibalu.third;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

// ScrollView that reports its vertical scroll position.
public class MyScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	/**
	 * Only one listener is held; setting another replaces it, and null stops the callbacks.
	 */
	private OnScrollListener mListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener l) {
		mListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			// t is the new scrollY in pixels from the top of the content; the horizontal offset is
			// not passed on.
			mListener.onScroll(t);
		}
	}
}
