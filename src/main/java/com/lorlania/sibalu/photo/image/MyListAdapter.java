/*
 * Binds each MyBean to a row: its avatar image, its text, and a nested grid whose adapter is
 * rebuilt from the bean's urls array on every bind.
 */
package com.lorlania.sibalu.photo.image;

import android.content.Context;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.CommonAdapter;
import com.lorlania.sibalu.adapter.MyTravelGridViewAdapter;
import com.lorlania.sibalu.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

/** Message rows: avatar, text and a grid of the message's pictures. */
public class MyListAdapter extends CommonAdapter<MyBean> {

	public MyListAdapter(Context con, List<MyBean> list) {
		super(con, list, R.layout.list_item);
	}

	@Override
	public long getItemId(int position) {
		// Returns the bean's own id instead of the position, so an item keeps its id when rows are
		// added or moved.
		return getItem(position).id;
	}

	@Override
	public void convert(ViewHolder helper, MyBean bean) {
		ImageLoader.getInstance().displayImage(bean.avator, (ImageView) helper.getView(R.id.avator));
		helper.setText(R.id.content, bean.content);
		((GridView) helper.getView(R.id.gridView)).setAdapter(
				new MyTravelGridViewAdapter(mContext, Arrays.asList(bean.urls)));
	}
}
