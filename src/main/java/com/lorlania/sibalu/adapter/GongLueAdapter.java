/*
 * Shows a list of TravelDataBean guides. Each row has a background image, a round user logo, a
 * title, and a line combining the date with the day count. Images go through one LoadImageItemBg
 * and one LoadImageUserLogo, both created once per adapter. Child views are looked up with
 * BaseViewHolder.get on every bind rather than through a holder class.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.TravelDataBean;
import com.lorlania.sibalu.test.BaseViewHolder;
import com.lorlania.sibalu.test.LoadImageItemBg;
import com.lorlania.sibalu.test.LoadImageUserLogo;
import com.lorlania.sibalu.utils.RoundImageView;
import com.lorlania.sibalu.utils.UmengShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GongLueAdapter extends BaseAdapter {

	DisplayImageOptions options;
	DisplayImageOptions options2;

	private Context mCon;
	private List<TravelDataBean> mList;
	private LayoutInflater inflater;
	
	/**
	 * Created in the constructor and public, so callers can reach the same loaders the rows use.
	 */
	public LoadImageItemBg loadimgItemBg;
	public LoadImageUserLogo loadimgUserLogo;
	
	private UmengShareUtils umengShareUtils;
	
	public GongLueAdapter(Context con,List<TravelDataBean> list,Handler handler,PullToRefreshListView listview){
		mCon = con;
		mList = list;
		inflater = (LayoutInflater) mCon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		loadimgItemBg = new LoadImageItemBg(mCon);
		loadimgUserLogo = new LoadImageUserLogo(mCon);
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
		
		View vi=convertView;
		if(convertView==null){
			vi = inflater.inflate(R.layout.listview_item_gonglue, null);
		}
		ImageView image = (ImageView) BaseViewHolder.get(vi, R.id.ImageViewContentBg);
		RoundImageView imageUserLogo = (RoundImageView) BaseViewHolder.get(vi, R.id.ImageViewUserLogo);
		TextView mTextViewTitle = (TextView) BaseViewHolder.get(vi, R.id.TextViewTitle);
		TextView mTextViewDate = (TextView) BaseViewHolder.get(vi, R.id.TextViewDate);
		
		View mViewBottonLine = BaseViewHolder.get(vi, R.id.ViewBottonLine);
		// Only the final row shows the bottom separator and every other row hides it. This also
		// clears the separator from a recycled view that was once the last row.
		if(position == mList.size()-1){
			mViewBottonLine.setVisibility(View.VISIBLE);
		}else{
			mViewBottonLine.setVisibility(View.GONE);
		}
		loadimgItemBg.DisplayImage(mList.get(position).getPath(),image);
		loadimgUserLogo.DisplayImage(mList.get(position).getUserlogo(), imageUserLogo);
		mTextViewTitle.setText(mList.get(position).getGonglue_title());
		// Takes the first ten characters of the date, so getDate must return at least ten. The day
		// count follows after five spaces with 天 appended, so a 3-day guide ends in "3天".
		String gonglue_date = mList.get(position).getDate().substring(0,10);
		mTextViewDate.setText(gonglue_date+"     "+mList.get(position).getDay()+"天");
		
		return vi;
	}
}
