/*
 * Lists goods: each row loads the item's image URL through the ImageLoader singleton and shows the
 * goods name. getView inflates activity_shangcheng_item, fills a ViewHolder, tags the row with it,
 * and then binds the bean at the position. getCount reads the size of the list passed to the
 * constructor, so that list must not be null.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.ShangChengListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShangChengListAdapter extends BaseAdapter {
	/**
	 * Rows are read by position from this list.
	 */
	private List<ShangChengListBean> List;
	
	private LayoutInflater inflter;
	private Context context;
	private ImageLoader imageLoader;

	public ShangChengListAdapter(Context context, List<ShangChengListBean> List) {
		this.context = context;
		this.List = List;
		this.inflter = LayoutInflater.from(context);
		// The loader instance is fetched once and used for every row's image.
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return List.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so item lookups through the adapter yield no bean.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		// A new row view is inflated on every call; recycled views are not reused.
		ViewHolder holder = null;
		
		if (holder == null) {
			holder = new ViewHolder();
			view = inflter.inflate(R.layout.activity_shangcheng_item, null);

			holder.iv_url = (ImageView) view.findViewById(R.id.iv_url);
			holder.tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
			holder.tv_pay = (TextView) view.findViewById(R.id.tv_pay);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The bean is looked up by position, so position must lie within the list's range.
		ShangChengListBean shangChengListBean = List.get(position);
		String goods_name = shangChengListBean.getGoods_name();
		shangChengListBean.getGoos_price();
		String goos_url = shangChengListBean.getGoos_url();
		
		// With no options argument, the loader uses its configured default display options.
		imageLoader.displayImage(goos_url, holder.iv_url);
		holder.tv_goods_name.setText(goods_name);
		
		holder.tv_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		
		return view;
	}

	/**
	 * Caches the row's image, name and pay views; stored as the row's tag.
	 */
	class ViewHolder {
		ImageView iv_url;
		TextView tv_goods_name;
		TextView tv_pay;

	}

}
