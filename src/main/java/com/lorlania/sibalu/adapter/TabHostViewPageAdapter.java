/*
 * Hands the ViewPager a fixed list of fragments by position. FragmentPagerAdapter keeps each
 * created fragment in the FragmentManager, so getItem is called for a position only when that
 * fragment is not there yet.
 */
package com.lorlania.sibalu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of a ViewPager, one per fragment in the given list. */
public class TabHostViewPageAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;

	public TabHostViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
