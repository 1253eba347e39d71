/*
 * Adds nothing to PullToRefreshScrollView; its XML-inflation constructor hands context and
 * attributes straight to the parent.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

// The app's pull-to-refresh ScrollView (home page), as the library's.
public class PullToRefreshScrollView2 extends PullToRefreshScrollView {

	public PullToRefreshScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
