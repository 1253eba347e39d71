/*
 * Backs a grid for picking images from one folder: each cell loads the file at folder path plus
 * "/" plus item, and a tap toggles its selection. Selections are kept as full paths in the static
 * mSelectedImage list, which is shared by all instances and across folders and holds at most ten
 * paths. convert first resets a reused cell to the unselected look and then reapplies the selected
 * look, so a cell never keeps another image's state.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorlania.sibalu.R;

import java.util.LinkedList;
import java.util.List;

public class SelectAdapter extends CommonAdapter<String>
{

	/**
	 * 用户选择的图片，存储为图片的完整路径
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();

	/**
	 * 文件夹路径
	 */
	private String mDirPath;

	public SelectAdapter(Context context, List<String> mDatas, int itemLayoutId,
			String dirPath)
	{
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
	}

	@Override
	public void convert(final com.lorlania.sibalu.utils.ViewHolder helper, final String item)
	{
		// 设置no_pic
		helper.setImageResource(R.id.id_item_image,
				R.drawable.pictures_no);
		// 设置no_selected
		helper.setImageResource(R.id.id_item_select,
				R.drawable.picture_unselected);
		// 设置图片
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);

		// Cells are reused, so the dark tint from a previously shown image must be cleared before
		// this image's state is applied.
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener()
		{
			// 选择，则将图片变暗，反之则反之
			@Override
			public void onClick(View v)
			{
				// 已经选择过该图片
				if (mSelectedImage.contains(mDirPath + "/" + item))
				{
					// The path is rebuilt from mDirPath and item, the same way it was added, so
					// the string matches and is removed.
					mSelectedImage.remove(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.picture_unselected);
					mImageView.setColorFilter(null);
				} else
				{
					// With ten paths already stored (size 10 > 9), a toast is shown and nothing is
					// added, keeping the total at ten.
					if(mSelectedImage.size()>9){
						Toast.makeText(mContext, "最多只能选10张照片",  Toast.LENGTH_LONG).show();
					}else{
					// 未选择该图片
					mSelectedImage.add(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.pictures_selected);
					mImageView.setColorFilter(Color.parseColor("#77000000"));
					}
				}

			}
		});
		// 已经选择过的图片，显示出选择过的效果
		if (mSelectedImage.contains(mDirPath + "/" + item))
		{
			// Gives the same look as a tap-select: the selected icon plus a semi-transparent black
			// tint over the image.
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}
}
