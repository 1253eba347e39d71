/*
 * Base activity for screens that share a top bar. onCreate installs activity_top and looks up the
 * title, the left and right icons and the content container. A subclass calls setContentViews
 * after super.onCreate, because the views are found only then. It passes its own layout id, a
 * title and icon resource ids; null or 0 hides the matching header element, and the inflated
 * layout is added to the container.
 */
package com.lorlania.sibalu.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlania.sibalu.R;

import yu.ji.layout.ui.activity.YuActivity;

/**
 * 顶部Activity父类 子类通过 setContentViews 加载自己的布局
 *
 */
public class TopActivity extends YuActivity {

	private String mTAG;// 子类的TAG

	private RelativeLayout mRelContent;
	private TextView mTextViewCenterText;

	private ImageView mImageViewLeftImg;
	private ImageView mImageViewRightImg;

	private View mContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top);

		initView();
	}

	private void initView() {
		mRelContent = (RelativeLayout) findViewById(R.id.RelContent);
		mTextViewCenterText = (TextView) findViewById(R.id.TextViewCenterText);
		mImageViewLeftImg = (ImageView) findViewById(R.id.ImageViewLeftImg);
		mImageViewRightImg = (ImageView) findViewById(R.id.ImageViewRightImg);
	}

	/**
	 * 子类调用设置 顶部文字、左右图标 隐藏 显示 图片
	 * 
	 * @param id
	 *            子类Layout ID
	 * @param title
	 *            顶部中间文字 没有传 null
	 * @param LeftImg
	 *            左边图标资源ID 没有传 0
	 * @param RightImg
	 *            右边图标资源ID 没有传 0
	 * @param TAG
	 *            子类的TAG
	 */
	public void setContentViews(int id, String title, int LeftImg,
			int RightImg, String TAG) {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		mTAG = TAG;
		if (title == null) {
			mTextViewCenterText.setVisibility(View.GONE);
		} else {
			mTextViewCenterText.setVisibility(View.VISIBLE);
			mTextViewCenterText.setText(title);
		}

		if (LeftImg == 0) {
			mImageViewLeftImg.setVisibility(View.GONE);
		} else {
			mImageViewLeftImg.setImageResource(LeftImg);
			mImageViewLeftImg.setVisibility(View.VISIBLE);
		}

		if (RightImg == 0) {
			mImageViewRightImg.setVisibility(View.GONE);// 隐藏
		} else {
			mImageViewRightImg.setImageResource(RightImg);
			mImageViewRightImg.setVisibility(View.VISIBLE);
		}

		// The layout is inflated with a null root, so layout_ attributes on its root element are
		// not applied. Each call appends another view, so a second call shows both layouts.
		mContentView = mLayoutInflater.inflate(id, null);
		// If the top layout has no RelContent, the inflated view is never attached.
		if (mRelContent != null) {
			mRelContent.addView(mContentView);
		}
	}

}
