/*
 * Feeds a grid of picked image paths followed by one trailing add cell. getCount reports one more
 * than the path list holds. getView treats the position equal to the list size as the add cell,
 * which hides the delete icon, shows an add drawable and starts SelectImg when tapped. Every lower
 * position shows the delete icon and loads its path through the ImageLoader singleton.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.selectpic.SelectImg;
import com.lorlania.sibalu.utils.ImageLoader;

import java.util.List;

public class MainAdapter extends BaseAdapter {
	Context mCon;
	List<String> mPath;

	public MainAdapter(Context con, List<String> imgPath) {
		mCon = con;
		mPath = imgPath;
	}

	public int getCount() {
		// The extra slot is the add cell, so an empty list still yields one cell: the add cell at
		// position 0.
		return mPath.size() + 1;
	}

	public Object getItem(int position) {
		// Valid only below mPath.size(); asking for the add cell's position indexes past the list
		// and throws.
		return mPath.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mCon).inflate(R.layout.grid_item2, null);
			mHolder = new ViewHolder();
			mHolder.mBg = (ImageView) convertView.findViewById(R.id.id_item_image);
			mHolder.mDel = (ImageView) convertView.findViewById(R.id.del);
			// The holder is kept as the view's tag so a recycled cell skips findViewById and reads
			// it back with getTag.
			convertView.setTag(mHolder);
		} else { 
			mHolder = (ViewHolder) convertView.getTag();
		}
		if (position == mPath.size()) {
			mHolder.mDel.setVisibility(View.GONE);
			mHolder.mBg.setBackgroundResource(R.drawable.public_add_pic);
			mHolder.mBg.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(mCon, SelectImg.class);
					mCon.startActivity(intent);
				}
			});
		} else {
			// a reused add cell becomes an image cell again
			mHolder.mDel.setVisibility(View.VISIBLE);
			mHolder.mBg.setBackgroundResource(0);
			mHolder.mBg.setOnClickListener(null);
			// setOnClickListener marks a view clickable even when passed null, so clickable is
			// cleared afterwards to keep a reused image cell from taking taps.
			mHolder.mBg.setClickable(false);
			ImageLoader.getInstance().loadImage(mPath.get(position),
					mHolder.mBg);
		}

		return convertView;
	}

}
