// Stand-in for the in-house wheel widget, on Android's NumberPicker.
package com.view.WheelView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		String[] values = new String[adapter.getItemsCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = adapter.getItem(i);
		}
		// NumberPicker needs one row, so an empty list shows one blank row.
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(Math.max(values.length - 1, 0));
		setDisplayedValues(values.length > 0 ? values : new String[] { "" });
	}

	// NumberPicker always shows three rows, so the count is not used.
	public void setVisibleItems(int count) {
	}

	public void setCyclic(boolean cyclic) {
		setWrapSelectorWheel(cyclic);
	}

	public int getCurrentItem() {
		return getValue();
	}
}
