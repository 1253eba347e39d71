/*
 * Base for list adapters that use one layout per row. getView asks ViewHolder for a row of the
 * item layout, reusing convertView when one is given. It then passes that row and the position's
 * item to the subclass's convert and returns the holder's row view.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorlania.sibalu.utils.ViewHolder;

import java.util.List;

/** One row of itemLayoutId per item; subclasses fill it in convert. */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/**
	 * The caller's list is kept by reference, not copied, so later changes to it appear after
	 * notifyDataSetChanged.
	 */
	private final List<T> mDatas;
	private final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		mContext = context;
		this.mDatas = mDatas;
		mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item);
}
