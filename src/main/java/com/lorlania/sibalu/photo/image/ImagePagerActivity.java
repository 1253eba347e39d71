/*
 * Reads the URL array and start index from the intent, then builds page views on demand. Each page
 * is inflated from mPageLayout, its image loaded through the shared ImageLoader, and its loading
 * view hidden once the load ends, whether it succeeds or fails. mLayout and mPageLayout are
 * protected so a subclass can swap layouts before onCreate runs. The indicator text is refreshed
 * on every page change.
 */
package com.lorlania.sibalu.photo.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

// Full-screen pager over the extras "image_urls" from "image_index", with "n/total" and the optional "title".
public class ImagePagerActivity extends Activity {
	/**
	 * Read in onCreate, so a subclass must set it no later than in its constructor.
	 */
	protected int mLayout = R.layout.image_detail_pager;
	protected int mPageLayout = R.layout.image_detail_fragment;
	private String[] mUrls;
	private TextView mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mLayout);
		mUrls = getIntent().getStringArrayExtra("image_urls");
		mIndicator = (TextView) findViewById(R.id.indicator);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mUrls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's own view is the key that instantiateItem returns, so identity is the
				// match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = View.inflate(ImagePagerActivity.this, mPageLayout, null);
				final View loading = page.findViewById(R.id.loading);
				ImageLoader.getInstance().displayImage(mUrls[position], (ImageView) page.findViewById(R.id.image),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								loading.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								loading.setVisibility(View.GONE);
							}
						});
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		// setCurrentItem reports no change when the index equals the pager's current 0, so the
		// indicator is set directly.
		showIndex(index);
	}

	private void showIndex(int position) {
		// Positions count from 0 and the text from 1: position 2 of 5 URLs shows "3/5".
		mIndicator.setText((position + 1) + "/" + mUrls.length);
	}
}
