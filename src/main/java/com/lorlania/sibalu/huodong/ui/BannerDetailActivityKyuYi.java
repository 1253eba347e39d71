/*
 * Every setContentView call, including the one from HuoDongDetailActivity2, loads the banner
 * layout instead of the layout it was given.
 */
package com.lorlania.sibalu.huodong.ui;

import com.lorlania.sibalu.R;

/**
 * A home banner's web page: HuoDongDetailActivity2's web view with progress, back and share, on
 * its own layout without the activity parts.
 */
public class BannerDetailActivityKyuYi extends HuoDongDetailActivity2 {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.activity_banner_detail_kyuyi);
	}
}
