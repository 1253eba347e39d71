/*
 * Shows one picture per grid cell through the shared ImageLoader.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** Image grid of one travel entry; each path is a local file or a URL. */
public class MyTravelGridViewAdapter extends CommonAdapter<String> {

	public MyTravelGridViewAdapter(Context con, List<String> paths) {
		super(con, paths, R.layout.gridview_item_edtravil);
	}

	@Override
	public void convert(ViewHolder helper, String path) {
		ImageLoader.getInstance().displayImage(path.startsWith("/") ? "file://" + path : path,
				(ImageView) helper.getView(R.id.gridimage));
	}
}
