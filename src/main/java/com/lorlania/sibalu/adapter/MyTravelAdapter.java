/*
 * Supplies list rows for a trip's entries, each showing an optional day header and a grid built
 * from the strings at the same position in mGist. getView reuses a recycled row through the
 * ViewHolder stored as its tag. It shows or hides the header by comparing the entry's day with the
 * previous entry's, then attaches a new grid adapter built from a copy of that position's strings.
 * mList and mGist are read by the same position, so mGist needs an entry for every index of mList.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.MyTravelBean;
import com.lorlania.sibalu.utils.CircleBitmapDisplayer;
import com.lorlania.sibalu.utils.ScaleRoundedBitmapDisplayer;
import com.lorlania.sibalu.utils.TravelMygridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class MyTravelAdapter extends BaseAdapter {

	private List<MyTravelBean> mList;
	private Context mCon;
	private LayoutInflater inflater;
	private Handler mHandler;
	/**
	 * One list of strings per row, indexed like mList; getView copies the list at a row's position
	 * into that row's grid adapter.
	 */
	private ArrayList<List<String>> mGist;

	DisplayImageOptions options;
	DisplayImageOptions options2;

	public MyTravelAdapter(Context con, List<MyTravelBean> list,ArrayList<List<String>> mGist, Handler handler) {
		
		this.mHandler = handler;
		this.mCon = con;
		mList = list;
		this.mGist = mGist;

		// Two option sets are built once per adapter: rounded corners of radius 12 with img_error
		// as the loading, empty-URI and failure image, and a circular variant with the default
		// user logo; both cache in memory and on disk.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.img_error)
				.showImageOnFail(R.drawable.img_error)
				.showImageOnLoading(R.drawable.img_error).cacheOnDisk(true)

				.displayer(new ScaleRoundedBitmapDisplayer(12)).build();
		options2 = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.public_user_logo_default)
				.showImageOnFail(R.drawable.public_user_logo_default)
				.showImageOnLoading(R.drawable.public_user_logo_default)
				.cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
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

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder;
		// A recycled row already holds its child views in the tagged holder, so findViewById runs
		// only when a row is first inflated.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mCon

					.getSystemService(mCon.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.listview_item_mytravel,
					null);

			mHolder = new ViewHolder();
			
			mHolder. mTextViewDate= (TextView) convertView.findViewById(R.id.TextViewDate);
			mHolder.gv = (TravelMygridView) convertView.findViewById(R.id.travelGriedView);
			mHolder.dayRelative = (RelativeLayout) convertView.findViewById(R.id.DayRelative);
			mHolder.mTextViewDay = (TextView) convertView.findViewById(R.id.TextViewDay);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		
		// Entries of the same day are grouped under one header: row 0 always shows it, and later
		// rows show it only when the day differs from the previous entry's. Example: days
		// "1","1","2" give headers on rows 0 and 2 only.
		if(position==0){
			mHolder.dayRelative.setVisibility(View.VISIBLE);
			mHolder.mTextViewDate.setText(mList.get(position).getDate());
			mHolder.mTextViewDay.setText("Day"+mList.get(position).getDay());
			
		}
		else{
		if(mList.get(position).getDay().equals(mList.get(position-1).getDay())){
			// Only visibility changes here; the header text is left as it was, which is not seen
			// while the header is gone.
			mHolder.dayRelative.setVisibility(View.GONE);
		}else{
			mHolder.dayRelative.setVisibility(View.VISIBLE);
			mHolder.mTextViewDate.setText(mList.get(position).getDate());
			mHolder.mTextViewDay.setText("Day"+mList.get(position).getDay());
			
		}
		}
		
		
	
		
		// The strings are copied into a new list, so the grid adapter receives its own list rather
		// than the mGist entry itself.
		List<String> youjiMaplist=new ArrayList<String>();
		for (int i = 0; i < mGist.get(position).size(); i++) {
			youjiMaplist.add(mGist.get(position).get(i));
		}
		
		// A new grid adapter is made on every call, replacing whatever adapter a recycled row's
		// grid held.
		MyTravelGridViewAdapter ga = new MyTravelGridViewAdapter(mCon,youjiMaplist);
		ga.getCount();
		mHolder.gv.setAdapter(ga);
		
		
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views; stored as the row's tag when the row is inflated.
	 */
	class ViewHolder {
		RelativeLayout dayRelative;
		TextView mTextViewDate;
		TextView mTextViewDay;
		TravelMygridView gv;
		
	}

}
