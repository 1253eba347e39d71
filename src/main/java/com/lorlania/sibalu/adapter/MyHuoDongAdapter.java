/*
 * Lists the user's activities. Local entries load their image through ImageLoader and hide the
 * like section; remote entries load through loadimgItemBg and show it. Tapping the publish text
 * removes all locally stored activities for the current phone number and sends message 1 to the
 * handler passed in. The handler then decides what happens next.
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
import com.lorlania.sibalu.bean.MyHuoDongBean;
import com.lorlania.sibalu.database.HuoDongDataBaseManger;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.test.BaseViewHolder;
import com.lorlania.sibalu.test.LoadImageItemBg;
import com.lorlania.sibalu.utils.CircleBitmapDisplayer;
import com.lorlania.sibalu.utils.ImageLoader;
import com.lorlania.sibalu.utils.ScaleRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MyHuoDongAdapter extends BaseAdapter {
	private Context mCon;
	private List<MyHuoDongBean> mList;
	private Handler mHandler;
	DisplayImageOptions options,options2;
	public LoadImageItemBg loadimgItemBg;
	
	public MyHuoDongAdapter(Context con, List<MyHuoDongBean> list,Handler handler) {
		mCon = con;
		mList = list;
		mHandler = handler;
		loadimgItemBg = new LoadImageItemBg(mCon);
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.showImageForEmptyUri(R.drawable.img_error)
		.showImageOnFail(R.drawable.img_error)
		.showImageOnLoading(null).cacheOnDisk(true)
		.displayer(new ScaleRoundedBitmapDisplayer(12))
		.build();
		options2 = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final View vi;
		vi = convertView == null ? LayoutInflater.from(mCon).inflate(R.layout.listview_item_myhuodong, null) : convertView;
		TextView mTextViewTitle,mTextViewLike,mTextViewFabu;
		ImageView mImageViewContentBg,mImageViewLike;
		View mViewBottonLine;
		RelativeLayout mreislove;
		mImageViewContentBg = (ImageView)BaseViewHolder.get(vi, R.id.ImageViewContentBg);
		mImageViewLike = (ImageView)BaseViewHolder.get(vi, R.id.ImageViewLike);

		mTextViewTitle = (TextView)BaseViewHolder.get(vi, R.id.TextViewTitle);
		mTextViewLike = (TextView)BaseViewHolder.get(vi, R.id.TextViewLike);
		mTextViewFabu = (TextView)BaseViewHolder.get(vi, R.id.TextViewFabu);
		mViewBottonLine = BaseViewHolder.get(vi, R.id.ViewBottonLine);
		mreislove = (RelativeLayout) BaseViewHolder.get(vi, R.id.ReIslove);
		
		// Only the last row shows the bottom divider line.
		if(position == mList.size() - 1){
			mViewBottonLine.setVisibility(View.VISIBLE);
		}else{
			mViewBottonLine.setVisibility(View.GONE);
		}
		
		// Only the exact string "true" marks a local entry; null or any other value is treated as
		// remote.
		if("true".equals(mList.get(position).getIsLocation())){
			ImageLoader.getInstance().loadImage(mList.get(position).getMainUrl(), mImageViewContentBg);
			mreislove.setVisibility(View.GONE);
		}else{
			mreislove.setVisibility(View.VISIBLE);
			loadimgItemBg.DisplayImage(mList.get(position).getMainUrl(), mImageViewContentBg);
		}
		
		mTextViewTitle.setText(mList.get(position).getTitle());
		
		mTextViewFabu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletes every local activity saved under the current user's phone number, not
				// just this row, and closes the database before notifying the handler.
				HuoDongDataBaseManger huoDongBaseManger = new HuoDongDataBaseManger(mCon);
				huoDongBaseManger.open();
				huoDongBaseManger.delDataByPhone(UserInfo.getInstance().getPhoneNum());
				huoDongBaseManger.close();
				mHandler.sendEmptyMessage(1);
				
			}
		});
		return vi;
	}

}
