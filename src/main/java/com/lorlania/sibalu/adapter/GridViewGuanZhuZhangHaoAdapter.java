/*
 * Shows followed accounts in a grid, each cell with a nickname, a circular avatar and a cancel
 * control. Tapping cancel posts the account id and the current user's access token through
 * Yu.Http(). A successful reply sends a Message to the Handler given at construction. The adapter
 * never removes the entry from its own list.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.GuanZhuZhaoHaoBean;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.utils.CircleBitmapDisplayer;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;

public class GridViewGuanZhuZhangHaoAdapter extends BaseAdapter {
	

	private Context mCon;
	private List<GuanZhuZhaoHaoBean> mList;
	private Handler mHandler;
	
	public GridViewGuanZhuZhangHaoAdapter(Context con,List<GuanZhuZhaoHaoBean> list,Handler handler){
		mCon  = con;
		mList = list;
		mHandler = handler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder mHolder;
		if(convertView == null){
			mHolder = new ViewHolder();
			convertView = View.inflate(mCon, R.layout.gridview_setting_guanzhuzhanghao, null);
			mHolder.mImageViewUserLogo = (ImageView) convertView.findViewById(R.id.ImageViewUserLogo);
			mHolder.mTextViewNickName = (TextView) convertView.findViewById(R.id.TextViewNickName);
			mHolder.mTextViewCancel = (TextView) convertView.findViewById(R.id.TextViewCancel);
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder) convertView.getTag();
		}
		mHolder.mTextViewNickName.setText(mList.get(position).getNickName());
		// The avatar path is appended to a fixed server prefix and loaded with options2.
		ImageLoader.getInstance().displayImage("http://203.0.113.10"+mList.get(position).getUserLogoPath(), mHolder.mImageViewUserLogo, options2);
		
		// Reattached on each bind so a recycled cell cancels the account now at its position. The
		// id is read from the list at click time, not at bind time.
		mHolder.mTextViewCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestCancelGuanZhu(mList.get(position).getId());
			}
		});
		return convertView;
	}
	
	/**
	 * Sends the access token as accesstoken and the followed account's id as userid. Only
	 * onSuccess is overridden, so a failed request sends nothing to the Handler.
	 */
	private void requestCancelGuanZhu(String id){
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("userid", id);
		Yu.Http().post(mCon, "http://203.0.113.10/Services/gzuser/deletegz.aspx", mParams, new HttpResponseBase(){

			@Override
			public void onSuccess(JSONObject json) {
				Bundle mBun = new Bundle();
				Message mg = new Message();
				// The Message carries no data, and super.onSuccess runs only after the Handler has
				// been notified.
				mHandler.sendMessage(mg);
				mg.what=2;
				super.onSuccess(json);
			}
		});
	}
	
	class ViewHolder{
		ImageView mImageViewUserLogo;
		TextView mTextViewNickName;
		TextView mTextViewCancel;
	}
	
	 /**
	  * Crops avatars to a circle and shows the default logo while loading, for empty paths and on
	  * failure. As an instance field it is initialised before the constructor body runs, so it is
	  * ready for the first getView.
	  */
	 DisplayImageOptions options2 = new DisplayImageOptions.Builder()
     	.cacheInMemory(true)
         .showImageForEmptyUri(R.drawable.public_user_logo_default)
         .showImageOnFail(R.drawable.public_user_logo_default)
         .showImageOnLoading(R.drawable.public_user_logo_default)
         .cacheOnDisk(true)
         .displayer(new CircleBitmapDisplayer())
         .build();
}
