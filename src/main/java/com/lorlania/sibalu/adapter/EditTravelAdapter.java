/*
 * Shows one row per group of TravelDataBean entries, and each row holds a nested ListView backed
 * by a fresh TravelAdapter. For each group, getView copies every entry into a new TravelDataBean
 * list and hands that list to the nested adapter. The row's day and date labels take their text
 * from the same entries.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.TravelDataBean;

import java.util.ArrayList;
import java.util.List;

public class EditTravelAdapter extends BaseAdapter {

	Context mCon;
	
	/**
	 * Replaced with a new list on each getView call so rows do not share one list. It therefore
	 * holds only the most recently bound group.
	 */
	List<TravelDataBean> mTraveBean = new ArrayList<TravelDataBean>();
	
	List<List<TravelDataBean>> mList;
	
	/**
	 * Overwritten on every bind, so it refers only to the adapter of the last row bound.
	 */
	private TravelAdapter mAdapter;
	
	public EditTravelAdapter(Context con,List<List<TravelDataBean>> alllist){
		mCon  = con;
		mList = alllist;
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
		
		ViewHolder mHolder;
		if(convertView == null){
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mCon).inflate(R.layout.list_item_edit_travel, null);
			mHolder.mListViewTravel = (ListView)convertView.findViewById(R.id.ListViewTravel);
			mHolder.mTextViewDate = (TextView)convertView.findViewById(R.id.TextViewDate);
			mHolder.mTextViewDay = (TextView)convertView.findViewById(R.id.TextViewDay);
			
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder)convertView.getTag();
		}
		// each row's nested adapter gets its own list
		mTraveBean = new ArrayList<TravelDataBean>();
		// The labels are rewritten on each pass, so the row ends up showing the day and date of
		// the group's last entry. For example, a group with days 2, 2, 3 is labeled DAY3.
		for(int j=0;j<mList.get(position).size();j++){
			mHolder.mTextViewDay.setText("DAY"+mList.get(position).get(j).getDay());
			mHolder.mTextViewDate.setText(mList.get(position).get(j).getDate());
			TravelDataBean mTravelDataBean = new TravelDataBean(mList.get(position).get(j).getGonglue_title(), mList.get(position).get(j).getGonglue_jianjie(), 
					mList.get(position).get(j).getYouji_jianjie(), mList.get(position).get(j).getPath(), mList.get(position).get(j).getLocaltion(),
					mList.get(position).get(j).getLat(),mList.get(position).get(j).getLog(),mList.get(position).get(j).getDay(),mList.get(position).get(j).getDate());
			mTraveBean.add(mTravelDataBean);
		}
		mAdapter = new TravelAdapter(mCon, mTraveBean);
		mHolder.mListViewTravel.setAdapter(mAdapter);
		return convertView;
	}
	
	
	
	class ViewHolder{
		ListView mListViewTravel;
		TextView mTextViewDay;
		TextView mTextViewDate;
	}

}
