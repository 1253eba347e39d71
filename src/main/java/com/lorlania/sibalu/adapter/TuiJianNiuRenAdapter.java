/*
 * Backs a grid of recommended users: each cell shows an avatar, a nickname, a like count and a
 * not-like count. getView reuses recycled cells through the ViewHolder stored as the cell's tag.
 * It binds the bean at the position and loads the avatar URL via ImageLoader with circular display
 * options.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.TuiJianNiuRenDataBean;
import com.lorlania.sibalu.utils.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TuiJianNiuRenAdapter extends BaseAdapter {

	private Context mCon;
	private List<TuiJianNiuRenDataBean> mList;
	/**
	 * Built once per adapter: circular display, the default user logo for loading, empty URI and
	 * failure, and caching in memory and on disk.
	 */
	DisplayImageOptions options2 = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.showImageForEmptyUri(R.drawable.public_user_logo_default)
			.showImageOnFail(R.drawable.public_user_logo_default)
			.showImageOnLoading(R.drawable.public_user_logo_default)
			.cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).build();

	public TuiJianNiuRenAdapter(Context con, List<TuiJianNiuRenDataBean> list) {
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

		ViewHolder mHolder;
		// Inflation and view lookups run only for a new cell; a recycled cell gets its holder back
		// from the tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(mCon,
					R.layout.gridview_sy_tuijianniuren, null);
			mHolder.mImageViewUserLogo = (ImageView) convertView
					.findViewById(R.id.ImageViewUserLogo);
			mHolder.mTextViewLike = (TextView) convertView
					.findViewById(R.id.TextViewLike);
			mHolder.mTextViewNickName = (TextView) convertView
					.findViewById(R.id.TextViewNickName);
			mHolder.mTextViewNotLike = (TextView) convertView
					.findViewById(R.id.TextViewNotLike);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// All three texts are set on every bind, so a recycled cell shows only this position's
		// values.
		mHolder.mTextViewLike.setText(mList.get(position).getLikeCount());
		mHolder.mTextViewNickName.setText(mList.get(position).getNickName());
		mHolder.mTextViewNotLike.setText(mList.get(position).getNotLickCount());

		// The avatar is drawn as a circle; the default logo fills the view until the image loads
		// or if the URL is empty or fails.
		ImageLoader.getInstance().displayImage(mList.get(position).getUrl(),
				mHolder.mImageViewUserLogo, options2);

		return convertView;
	}

	/**
	 * Caches the cell's avatar and three text views; stored as the cell's tag.
	 */
	class ViewHolder {
		ImageView mImageViewUserLogo;
		TextView mTextViewLike;
		TextView mTextViewNickName;
		TextView mTextViewNotLike;
	}

}
