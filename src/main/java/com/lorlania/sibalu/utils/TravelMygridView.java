/*
 * Adds nothing to MyGridView; it inherits the measuring of all rows at full height.
 */
package com.lorlania.sibalu.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.lorlania.sibalu.third.MyGridView;

// GridView that shows all its cells, for use inside a list row.
public class TravelMygridView extends MyGridView {

	public TravelMygridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
