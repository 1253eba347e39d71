/*
 * Wraps the name array with Arrays.asList, which gives a fixed-size list backed by the array, and
 * writes each name into the row's text view.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.utils.ViewHolder;

import java.util.Arrays;

/** Grid of hot area names, one text cell per name. */
public class GridViewAdapter extends CommonAdapter<String> {

	public GridViewAdapter(Context con, String[] names) {
		super(con, Arrays.asList(names), R.layout.gridview_item_hotaddress);
	}

	@Override
	public void convert(ViewHolder helper, String name) {
		helper.setText(R.id.tv, name);
	}
}
