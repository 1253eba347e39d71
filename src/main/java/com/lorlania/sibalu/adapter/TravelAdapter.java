/*
 * Binds each TravelDataBean to a row: its location and summary text, and a nested picture grid.
 * The entry's path string holds paths joined by '#', so "a.jpg#b.jpg" gives two grid cells and a
 * string without '#' gives one. The grid's adapter is rebuilt on every bind.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.widget.GridView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.TravelDataBean;
import com.lorlania.sibalu.utils.ViewHolder;

import java.util.Arrays;
import java.util.List;

/** Travel entries of one day: place, text and the entry's '#'-joined pictures. */
public class TravelAdapter extends CommonAdapter<TravelDataBean> {

	public TravelAdapter(Context con, List<TravelDataBean> list) {
		super(con, list, R.layout.listview_item_travel);
	}

	@Override
	public void convert(ViewHolder helper, TravelDataBean bean) {
		helper.setText(R.id.TextViewLocal, bean.getLocaltion());
		helper.setText(R.id.TextViewTraveJianJie, bean.getYouji_jianjie());
		((GridView) helper.getView(R.id.GridViewImg)).setAdapter(
				new MyTravelGridViewAdapter(mContext, Arrays.asList(bean.getPath().split("#"))));
	}
}
