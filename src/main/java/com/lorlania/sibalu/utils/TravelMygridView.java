package com.lorlania.sibalu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

// GridView that shows all its cells, for use inside a list row.
public class TravelMygridView extends GridView {

	public TravelMygridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
