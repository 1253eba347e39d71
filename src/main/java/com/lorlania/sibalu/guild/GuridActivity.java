/*
 * Builds the pager's pages in order: one GuidePage per drawable in GUIDES, then SecondFragment
 * last, plus one indicator dot per page. The page-change listener redraws the dots so only the
 * current page's dot uses point_select. Adding a drawable to GUIDES adds both a page and a dot.
 */
package com.lorlania.sibalu.guild;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.TabHostViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

// First-run guide: image pages, then SecondFragment whose button opens MainActivity; dots follow the page.
public class GuridActivity extends YuActivity {
	private static final int[] GUIDES = { R.drawable.guide1 };
	private LinearLayout mPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guird);
		List<Fragment> pages = new ArrayList<Fragment>();
		for (int img : GUIDES) {
			Fragment page = new GuidePage();
			Bundle args = new Bundle();
			args.putInt("img", img);
			page.setArguments(args);
			pages.add(page);
		}
		pages.add(new SecondFragment());
		mPoint = (LinearLayout) findViewById(R.id.point);
		// Dots are counted from pages, not from GUIDES, so the closing SecondFragment gets a dot
		// too; with one guide image there are two dots.
		for (int i = 0; i < pages.size(); i++) {
			ImageView dot = new ImageView(this);
			dot.setPadding(8, 0, 8, 0);
			mPoint.addView(dot);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.guidePages);
		pager.setAdapter(new TabHostViewPageAdapter(getSupportFragmentManager(), pages));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPoint(position);
			}
		});
		// The pager reports no page change for its first page, so the dots for page 0 are set
		// here.
		showPoint(0);
	}

	private void showPoint(int position) {
		for (int i = 0; i < mPoint.getChildCount(); i++) {
			((ImageView) mPoint.getChildAt(i)).setImageResource(i == position ? R.drawable.point_select : R.drawable.point_defatul);
		}
	}

	public static class GuidePage extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ImageView image = new ImageView(getActivity());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The drawable id comes from the arguments rather than a field, so a GuidePage the
			// framework recreates through its no-argument constructor still shows its image.
			image.setImageResource(getArguments().getInt("img"));
			return image;
		}
	}
}
