package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.TravelDataBean;

import java.util.Arrays;
import java.util.List;

/** Travel entries of one day: place, text and the entry's '#'-joined pictures. */
public class TravelAdapter extends BaseAdapter {

	private Context mCon;
	private List<TravelDataBean> mList;

	public TravelAdapter(Context con, List<TravelDataBean> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mCon).inflate(R.layout.listview_item_travel, parent, false);
		}
		TravelDataBean bean = mList.get(position);
		((TextView) convertView.findViewById(R.id.TextViewLocal)).setText(bean.getLocaltion());
		((TextView) convertView.findViewById(R.id.TextViewTraveJianJie)).setText(bean.getYouji_jianjie());
		((GridView) convertView.findViewById(R.id.GridViewImg)).setAdapter(
				new MyTravelGridViewAdapter(mCon, Arrays.asList(bean.getPath().split("#"))));
		return convertView;
	}
}
