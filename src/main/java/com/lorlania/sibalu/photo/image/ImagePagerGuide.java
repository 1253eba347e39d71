/*
 * The constructor runs before onCreate, so the parent inflates these layouts instead of its own.
 */
package com.lorlania.sibalu.photo.image;

import com.lorlania.sibalu.R;

// The same pager on the guide layouts (edge-to-edge pages).
public class ImagePagerGuide extends ImagePagerActivity {
	public ImagePagerGuide() {
		mLayout = R.layout.image_guide;
		mPageLayout = R.layout.image_guide_fragment;
	}
}
