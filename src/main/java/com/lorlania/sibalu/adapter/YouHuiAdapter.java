/*
 * Fills a list view with rows built from a list of YouhuiBean entries. Each row shows the entry's
 * title and an image that LoadImageItemBg loads from a fixed host followed by the entry's image
 * path. Row views are reused when the list hands one back, and child views are looked up through
 * BaseViewHolder. If UserInfo holds non-empty height and width strings, each row's container is
 * resized to those values. A bottom divider appears only on the final row.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.YouhuiBean;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.test.BaseViewHolder;
import com.lorlania.sibalu.test.LoadImageItemBg;

import java.util.List;

public class YouHuiAdapter extends BaseAdapter{
	/** 商家列表 */
	public List<YouhuiBean> mList;

	private Context mCon;
	private Handler mHandler;
	// Adapter中的变量
	private LayoutInflater inflater;
	// 下载加载背景
	public LoadImageItemBg loadimgItemBg;
	
	/**
	 * The caller's list is kept by reference, not copied, so the adapter reads whatever that list
	 * holds when getCount and getView run.
	 */
	public YouHuiAdapter(Context con, List<YouhuiBean> list, Handler handler) {
		mHandler = handler;
		mCon = con;
		mList = list;
		loadimgItemBg = new LoadImageItemBg(mCon);
		
		inflater = (LayoutInflater) mCon
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The position doubles as the id, so ids are stable only while the list order stays the
		// same.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A row is inflated only when no recycled view is passed in, so every later step must
		// reset all state it changes.
		if (vi == null)
			vi = inflater.inflate(R.layout.listview_item_youhui, null);
		
		// Both strings must be non-empty and hold whole numbers, because Integer.parseInt throws
		// NumberFormatException on any other text.
		if (!"".equals(UserInfo.getInstance().getHuoDongHeight())&&!"".equals(UserInfo.getInstance().getHuoDongWidth())) {
			RelativeLayout RelItem = BaseViewHolder.get(vi, R.id.RelItem);
			android.view.ViewGroup.LayoutParams lp=RelItem.getLayoutParams();
			lp.height=Integer.parseInt(UserInfo.getInstance().getHuoDongHeight());
			lp.width=Integer.parseInt(UserInfo.getInstance().getHuoDongWidth());
			RelItem.setLayoutParams(lp);
		}
		
		ImageView ImageViewContentBg = BaseViewHolder.get(vi,R.id.ImageViewContentBg);
		View ViewBottonLine = BaseViewHolder.get(vi, R.id.ViewBottonLine);
		TextView TextViewTitle = BaseViewHolder.get(vi, R.id.TextViewTitle);
		loadimgItemBg.DisplayImage("http://203.0.113.148"+mList.get(position).getImageUrl(), ImageViewContentBg);
		TextViewTitle.setText(mList.get(position).getTitle());
		// With five entries, only position 4 shows the divider. The else branch hides it again on
		// recycled rows that showed it earlier.
		if (position==mList.size()-1) {
			ViewBottonLine.setVisibility(View.VISIBLE);
		}else {
			ViewBottonLine.setVisibility(View.GONE);
		}
		return vi;
	}
}
