/*
 * Shows recommended items: each row carries a sign-up count, a date line with day count, a
 * location, a signed-up flag, a like count, a title and a background image. getView builds the row
 * from listview_sy_tebietuijian with View.inflate and fills a ViewHolder. It binds text from the
 * bean at the position, then loads the image URL through the ImageLoader singleton with the
 * options built in the constructor.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.TuiJianDataBean;
import com.lorlania.sibalu.utils.ScaleRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TuiJianListViewAdapter extends BaseAdapter {

	private Context mCon;
	private DisplayImageOptions options;
	private List<TuiJianDataBean> mList;

	public TuiJianListViewAdapter(Context con, List<TuiJianDataBean> list) {
		mCon = con;
		mList = list;
		// The displayer uses corner radius 0, img_error shows for an empty URI or a failed load,
		// and no image is shown while loading; results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.img_error)
				.showImageOnFail(R.drawable.img_error).showImageOnLoading(null)
				.cacheOnDisk(true).displayer(new ScaleRoundedBitmapDisplayer(0))
				.build();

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
		// A new row view is inflated on every call; recycled views are not reused.
		ViewHolder mHolder = null;
		if (mHolder == null) {
			
			mHolder = new ViewHolder();
			
			convertView = View.inflate(mCon,
					R.layout.listview_sy_tebietuijian, null);
			mHolder.mImageViewContentBg = (ImageView) convertView
					.findViewById(R.id.ImageViewContentBg);
			mHolder.mTextViewBaoMing = (TextView) convertView
					.findViewById(R.id.TextViewBaoMing);
			mHolder.mTextViewDate = (TextView) convertView
					.findViewById(R.id.TextViewDate);
			mHolder.mTextViewdizhi = (TextView) convertView
					.findViewById(R.id.TextViewdizhi);
			mHolder.mTextViewIsBaoMing = (TextView) convertView
					.findViewById(R.id.TextViewIsBaoMing);
			mHolder.mTextViewLike = (TextView) convertView
					.findViewById(R.id.TextViewLike);
			mHolder.mTextViewTitle = (TextView) convertView
					.findViewById(R.id.TextViewTitle);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		
		// Every text view is set on each bind, so no value from an earlier row remains.
		mHolder.mTextViewBaoMing.setText(mList.get(position).getBaoMingCount());
		// The date line is tdata, four spaces, then the day count followed by 天.
		mHolder.mTextViewDate.setText(mList.get(position).getTdata()+"    "+mList.get(position).getDay()+"天");
		mHolder.mTextViewdizhi.setText(mList.get(position).getLocaltion());
		// Only the exact string "0" counts as not signed up (未报名); any other value, null and an
		// empty string included, shows 已报名.
		if("0".equals(mList.get(position).getIsBaoMing())){
			mHolder.mTextViewIsBaoMing.setText("未报名");
		}else {
			mHolder.mTextViewIsBaoMing.setText("已报名");
		}
		mHolder.mTextViewLike.setText(mList.get(position).getLikeCount());
		mHolder.mTextViewTitle.setText(mList.get(position).getTitle());
		
		
		// The same options object is passed for every row, so all images share one placeholder and
		// caching setup.
		ImageLoader.getInstance().displayImage(mList.get(position).getUrl(),
				mHolder.mImageViewContentBg, options);
		

		return convertView;
	}

	/**
	 * Caches the row's image and six text views; stored as the row's tag.
	 */
	class ViewHolder {
		ImageView mImageViewContentBg;
		TextView mTextViewBaoMing;
		TextView mTextViewDate;
		TextView mTextViewdizhi;
		TextView mTextViewIsBaoMing;
		TextView mTextViewLike;
		TextView mTextViewTitle;
	}
}
