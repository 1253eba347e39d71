/*
 * Binds a list of HouDongBean entries to list rows, using one listview_item_houdong layout per
 * entry. getView reuses a recycled row when it is given one. It may resize the row's RelItem
 * container to a width and height stored as strings in the UserInfo singleton. It then fills the
 * background image, title, date, counts and address from the bean at that position. The background
 * goes through a LoadImageItemBg created once per adapter, and each of the two status icons is
 * chosen by comparing a bean string with "true".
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
import com.lorlania.sibalu.bean.HouDongBean;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.test.BaseViewHolder;
import com.lorlania.sibalu.test.LoadImageItemBg;
import com.lorlania.sibalu.utils.CircleBitmapDisplayer;
import com.lorlania.sibalu.utils.ScaleRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class HouDongAdapter extends BaseAdapter {
	private Context mCon;
	private List<HouDongBean> mList;
	public LoadImageItemBg loadimgItemBg;
	DisplayImageOptions options;
	DisplayImageOptions options2;

	public HouDongAdapter(Context con, List<HouDongBean> list, Handler handler) {
		// The list is kept by reference, not copied, so getCount and getView read whatever the
		// caller's list holds when they run.
		mCon = con;
		mList = list;
		loadimgItemBg = new LoadImageItemBg(mCon);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.img_error)
				.showImageOnFail(R.drawable.img_error)
				.showImageOnLoading(null)
				.cacheOnDisk(true)
				.displayer(new ScaleRoundedBitmapDisplayer(12)).build();

		options2 = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.public_user_logo_default)
				.showImageOnFail(R.drawable.public_user_logo_default)
				.showImageOnLoading(R.drawable.public_user_logo_default)
				.cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever entries are inserted or removed.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A row is inflated only when the list has no recycled one; either way every field below
		// is rebound, so a reused row shows nothing of its previous entry.
		if (convertView == null)
			vi = LayoutInflater.from(mCon).inflate(
					R.layout.listview_item_houdong, null);

		// Resizing happens only when both stored sizes are non-empty strings. Each is parsed as a
		// pixel count, so "480" and "300" give a row 480 wide and 300 high. A value that is not a
		// plain integer makes parseInt throw NumberFormatException.
		if (!"".equals(UserInfo.getInstance().getHuoDongHeight())
				&& !"".equals(UserInfo.getInstance().getHuoDongWidth())) {
			RelativeLayout RelItem = (RelativeLayout) BaseViewHolder.get(vi,
					R.id.RelItem);
			ViewGroup.LayoutParams lp = RelItem.getLayoutParams();

			lp.height = Integer.parseInt(UserInfo.getInstance()
					.getHuoDongHeight());
			lp.width = Integer.parseInt(UserInfo.getInstance()
					.getHuoDongWidth());
			RelItem.setLayoutParams(lp);
		}

		ImageView mImageViewContentBg = (ImageView) BaseViewHolder.get(vi,
				R.id.ImageViewContentBg);
		ImageView mImageViewAttend = (ImageView) BaseViewHolder.get(vi,
				R.id.ImageViewRen);
		ImageView mImageViewAttention = (ImageView) BaseViewHolder.get(vi,
				R.id.ImageViewLike);

		TextView mTextViewTitle = (TextView) BaseViewHolder.get(vi, R.id.TextViewTitle);
		TextView mTextViewDate = (TextView) BaseViewHolder.get(vi, R.id.TextViewDate);
		TextView mTextViewAddress = (TextView) BaseViewHolder
				.get(vi, R.id.TextViewdizhi);
		TextView mTextViewLike = (TextView) BaseViewHolder.get(vi, R.id.TextViewLike);
		TextView mTextViewRen = (TextView) BaseViewHolder.get(vi, R.id.TextViewRen);
		View mViewBottonLine = BaseViewHolder.get(vi, R.id.ViewBottonLine);

		// Only the last row shows the bottom line. The GONE branch is still needed because a
		// recycled row that was last before may still have the line visible.
		if (position == mList.size() - 1) {
			mViewBottonLine.setVisibility(View.VISIBLE);
		} else {
			mViewBottonLine.setVisibility(View.GONE);
		}

		loadimgItemBg.DisplayImage(mList.get(position).getMainUrl(),
				mImageViewContentBg);

		mTextViewTitle.setText(mList.get(position).getTitle());

		// Keeps the first ten characters of the date, so a value shaped yyyy-MM-dd HH:mm becomes
		// yyyy-MM-dd. A string shorter than ten characters throws StringIndexOutOfBoundsException.
		String gonglue_date = mList.get(position).getDate().substring(0, 10);
		// Five spaces separate the date from the day count, and the day count is followed by the 天
		// unit.
		mTextViewDate.setText(gonglue_date + "     "
				+ mList.get(position).getDay() + "天");

		mTextViewLike.setText(mList.get(position).getLike());
		mTextViewAddress.setText(mList.get(position).getAddress());
		mTextViewRen.setText(mList.get(position).getCanyu());

		//关注过
		if (mList.get(position).getIsLover().equals("true")){
			// Only the exact lowercase string "true" selects the clicked icon; any other value
			// gets the plain one. Both branches set an icon so a recycled row never keeps the
			// previous entry's state. A null flag throws NullPointerException from equals.
			mImageViewAttention.setImageResource(R.drawable.attention_click);
		}else{
			mImageViewAttention.setImageResource(R.drawable.attention);
		}
		//参与 
		if (mList.get(position).getIsJoin().equals("true")){
			// The join icon follows the same rule as the attention icon above.
			mImageViewAttend.setImageResource(R.drawable.ren_click);
		}else{
			mImageViewAttend.setImageResource(R.drawable.ren);
		}
		return vi;
	}

	class ViewHolder {
		ImageView mImageViewUserLogo;
		ImageView mImageViewContentBg;
		ImageView mImageViewRen;
		ImageView mImageViewLike;
		ImageView mImageViewPingLun;
		TextView mTextViewTitle;
		TextView mTextViewDate;
		TextView mTextViewAddress;
		TextView mTextViewLike;
		TextView mTextViewRen;
		TextView mTextViewNickName;
		TextView mTextViewPingLun;
	}

}
