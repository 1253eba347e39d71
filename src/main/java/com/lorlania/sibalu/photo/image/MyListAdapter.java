package com.lorlania.sibalu.photo.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.MyTravelGridViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

/** Message rows: avatar, text and a grid of the message's pictures. */
public class MyListAdapter extends BaseAdapter {

	private Context mCon;
	private List<MyBean> mList;

	public MyListAdapter(Context con, List<MyBean> list) {
		mCon = con;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mList.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mCon).inflate(R.layout.list_item, parent, false);
		}
		MyBean bean = mList.get(position);
		ImageLoader.getInstance().displayImage(bean.avator, (ImageView) convertView.findViewById(R.id.avator));
		((TextView) convertView.findViewById(R.id.content)).setText(bean.content);
		((GridView) convertView.findViewById(R.id.gridView)).setAdapter(
				new MyTravelGridViewAdapter(mCon, Arrays.asList(bean.urls)));
		return convertView;
	}
}
