/*
 * Shows followed-region tags in a grid, with one extra cell after the last tag that acts as an add
 * button. Tapping a tag's delete mark sends a Message to the owner's Handler carrying that tag's
 * position. The Handler's owner performs the removal.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.test.BaseViewHolder;

import java.util.List;

public class GridViewGuanZhuDiQuAdapter extends BaseAdapter {

	private Context mCon;
	private Handler mHandler;
	private List<String> mlist;
	private LayoutInflater mInflater;
	
	public GridViewGuanZhuDiQuAdapter(Context con,List<String> list,Handler handler) {
		mCon = con;
		mlist = list;
		mHandler = handler;
		mInflater = (LayoutInflater) mCon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// Returns one more than the list size. With three tags, positions 0 to 2 are tags and
		// position 3 is the add cell, and an empty list still shows the add cell.
		return mlist.size()+1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View vi=convertView;
		if(convertView==null){
			vi = mInflater.inflate(R.layout.gridview_item_guanzhudiqu, null);
		}
		// a reused cell is bound again: its text, background, delete mark and position
		TextView mTextViewContent = (TextView) BaseViewHolder.get(vi, R.id.TextViewContent);
		final ImageView mImageViewDelete = (ImageView) BaseViewHolder.get(vi, R.id.ImageViewDelete);
		
		// the extra last cell is the "add" tag
		if(position == mlist.size()){
			mImageViewDelete.setVisibility(View.GONE);
			mTextViewContent.setBackgroundResource(R.drawable.add_tag);
			mTextViewContent.setText("");
		}else{
			mImageViewDelete.setVisibility(View.VISIBLE);
			mTextViewContent.setBackgroundResource(R.drawable.guanzhu_bg);
			mTextViewContent.setText(mlist.get(position));
		}
		
		// A new listener is set on every bind, so a recycled cell always reports its current
		// position. The position goes into the Bundle under the key "content". It is put there
		// after setData, which works because the Message holds that same Bundle.
		mImageViewDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle mBun = new Bundle();
				Message mg = new Message();
				mg.setData(mBun);
				mBun.putInt("content", position);
				mHandler.sendMessage(mg);
				mg.what = 1;
			}
		});
		return vi;
	}

}
