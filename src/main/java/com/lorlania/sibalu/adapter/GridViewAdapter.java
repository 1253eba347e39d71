package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlania.sibalu.R;

/** Grid of hot area names, one text cell per name. */
public class GridViewAdapter extends BaseAdapter {

	private Context mCon;
	private String[] mNames;

	public GridViewAdapter(Context con, String[] names) {
		mCon = con;
		mNames = names;
	}

	@Override
	public int getCount() {
		return mNames.length;
	}

	@Override
	public Object getItem(int position) {
		return mNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mCon).inflate(R.layout.gridview_item_hotaddress, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv)).setText(mNames[position]);
		return convertView;
	}
}
