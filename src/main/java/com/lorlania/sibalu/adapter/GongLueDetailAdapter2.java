/*
 * Lists ItemEntity travel entries in order, one row per entry, with a date header shown only where
 * a new day begins. Each row shows the day number, the date with its weekday, the address, a
 * summary and the image count. It also shows a background image fetched through LoadImageItemBg
 * from a fixed server prefix plus the entry's path. needTitle compares each entry's day with the
 * one before it, so entries must arrive grouped by day for the headers to line up.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.ItemEntity;
import com.lorlania.sibalu.test.BaseViewHolder;
import com.lorlania.sibalu.test.LoadImageItemBg;
import com.lorlania.sibalu.utils.CountWeek;
import com.lorlania.sibalu.utils.DateChange;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GongLueDetailAdapter2 extends BaseAdapter {
	
	private List<ItemEntity> mlist;
	private Context mCon;
	private LoadImageItemBg mLoadImageItemBg;
	public GongLueDetailAdapter2(Context con,List<ItemEntity> list) {
		mlist = list;
		mCon  = con;
		mLoadImageItemBg = new LoadImageItemBg(mCon);
	}
	 DisplayImageOptions options = new DisplayImageOptions.Builder()
     	.cacheInMemory(true)
         .showImageForEmptyUri(R.drawable.img_error)
         .showImageOnFail(R.drawable.img_error)
         .showImageOnLoading(null)
         .cacheOnDisk(true)
         .build();
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (null == convertView) {
			v = View.inflate(mCon, R.layout.listview_item_gongluedetail2, null);
		}
		ImageView mImageViewTravelBg = (ImageView) BaseViewHolder.get(v, R.id.ImageViewTravelBg);
		TextView mTextViewDAY = (TextView) BaseViewHolder.get(v, R.id.TextViewDAY);
		TextView mTextViewDayOfWeek = (TextView) BaseViewHolder.get(v, R.id.TextViewDayOfWeek);
		TextView mTextViewLocaltion = (TextView) BaseViewHolder.get(v, R.id.TextViewLocaltion);
		TextView mTextViewTraveJianJie = (TextView) BaseViewHolder.get(v, R.id.TextViewTraveJianJie);
		TextView mTextViewImgCount = (TextView) BaseViewHolder.get(v, R.id.TextViewImgCount);
		LinearLayout mLineDate = (LinearLayout) BaseViewHolder.get(v, R.id.LineDate);
		
		mTextViewDAY.setText("DAY"+mlist.get(position).getDay());
		// The first ten characters of the travel time are shown as the date. They are also
		// converted with DateChange.StringToStamp and passed to CountWeek.getWeek, and the weekday
		// text is appended after three spaces.
		mTextViewDayOfWeek.setText(mlist.get(position).getTravel_time().substring(0, 10)+"   "+CountWeek.getWeek(DateChange.StringToStamp(mlist.get(position).getTravel_time().substring(0, 10))));
		mTextViewLocaltion.setText(mlist.get(position).getAddress());
		mTextViewTraveJianJie.setText(mlist.get(position).getTravel_jianjie());
		mTextViewImgCount.setText(mlist.get(position).getImgCount()+"张");
		mLoadImageItemBg.DisplayImage("http://203.0.113.10"+mlist.get(position).getPath(),mImageViewTravelBg);
		// The header is toggled both ways on every bind, so a recycled row that once began a day
		// does not keep its header.
		if (needTitle(position)) {
			mLineDate.setVisibility(View.VISIBLE);
		}else {
			mLineDate.setVisibility(View.GONE);
		}
		return v;
	}
	
	/**
	 * Returns true for position 0 and wherever the day string differs from the previous entry's.
	 * Days 1, 1, 2 give headers at positions 0 and 2. Days are compared with equals, so a null day
	 * on the earlier entry throws.
	 */
	private boolean needTitle(int position){
		if (position<=0) {
			return true;
		}else {
			String lastDay = mlist.get(position-1).getDay();
			String Day = mlist.get(position).getDay();
			return !lastDay.equals(Day);
		}
	}
}
