/*
 * Fragment that only inflates the fragment_huodong_right layout and returns it as its view, with
 * no data or listeners attached.
 */
package com.lorlania.sibalu.huodong.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlania.sibalu.R;

public class HuoDongRight extends Fragment {

	
	View mContentView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = ViewGroup.inflate(getActivity(), R.layout.fragment_huodong_right, null);
		return mContentView;
	}
}
