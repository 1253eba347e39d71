/*
 * onCreate reads every image path from the media store, newest first, and groups the file names by
 * folder in mDirs. The folder with the most images is shown first. The folder-name label opens a
 * dialog listing every folder, and picking one rebuilds the grid for that folder. SelectAdapter
 * receives the bare names plus the folder path.
 */
package com.lorlania.sibalu.selectpic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.CommonAdapter;
import com.lorlania.sibalu.adapter.SelectAdapter;
import com.lorlania.sibalu.utils.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

// Photo picker: the phone's images grouped by folder; taps fill SelectAdapter.mSelectedImage.
public class SelectImg extends YuActivity {
	private GridView mGridView;
	private TextView mChooseDir, mTotalCount;
	// folder path -> file names in it, newest first
	private LinkedHashMap<String, List<String>> mDirs = new LinkedHashMap<String, List<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_img);
		mGridView = (GridView) findViewById(R.id.id_gridView);
		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mTotalCount = (TextView) findViewById(R.id.id_total_count);
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (c != null) {
			while (c.moveToNext()) {
				File f = new File(c.getString(0));
				List<String> names = mDirs.get(f.getParent());
				if (names == null) {
					names = new ArrayList<String>();
					mDirs.put(f.getParent(), names);
				}
				names.add(f.getName());
			}
			c.close();
		}
		String most = null;
		for (String dir : mDirs.keySet()) {
			// The comparison is strictly greater, so on a tie the earlier folder wins: with
			// folders of 30, 50 and 50 images, the first 50 is shown.
			if (most == null || mDirs.get(dir).size() > mDirs.get(most).size()) {
				most = dir;
			}
		}
		if (most == null) {
			showToast("没有找到图片");
		} else {
			showDir(most);
		}
	}

	private void showDir(String dir) {
		List<String> names = mDirs.get(dir);
		mGridView.setAdapter(new SelectAdapter(this, names, R.layout.grid_item, dir));
		mChooseDir.setText(new File(dir).getName());
		mTotalCount.setText(names.size() + "张");
	}

	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.id_choose_dir:
			// The keys are copied into a list so that the dialog's which index maps back to the
			// folder shown in that row.
			final List<String> dirs = new ArrayList<String>(mDirs.keySet());
			new AlertDialog.Builder(this).setAdapter(
					new CommonAdapter<String>(this, dirs, R.layout.list_dir_item) {
						@Override
						public void convert(ViewHolder helper, String dir) {
							// Each folder's first name is its newest image, which serves as the
							// folder's cover.
							helper.setImageByUrl(R.id.id_dir_item_image, dir + "/" + mDirs.get(dir).get(0));
							helper.setText(R.id.id_dir_item_name, new File(dir).getName());
							helper.setText(R.id.id_dir_item_count, mDirs.get(dir).size() + "张");
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showDir(dirs.get(which));
						}
					}).show();
			break;
		}
	}
}
