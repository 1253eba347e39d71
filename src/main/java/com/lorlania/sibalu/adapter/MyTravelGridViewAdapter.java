package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlania.sibalu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** Image grid of one travel entry; each path is a local file or a URL. */
public class MyTravelGridViewAdapter extends BaseAdapter {

	private Context mCon;
	private List<String> mPaths;

	public MyTravelGridViewAdapter(Context con, List<String> paths) {
		mCon = con;
		mPaths = paths;
	}

	@Override
	public int getCount() {
		return mPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return mPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mCon).inflate(R.layout.gridview_item_edtravil, parent, false);
		}
		String path = mPaths.get(position);
		ImageLoader.getInstance().displayImage(path.startsWith("/") ? "file://" + path : path,
				(ImageView) convertView.findViewById(R.id.gridimage));
		return convertView;
	}
}
