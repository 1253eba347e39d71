/*
 * Shop tab: it inflates its layout and makes the top-left image open PersonalCenterActivity;
 * initData is empty, so nothing is loaded.
 */
package com.lorlania.sibalu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.ui.PersonalCenterActivity;

public class TabHost_ShangChengFragment extends Fragment{
	
	View mContentView;
	
	private ImageView ImageViewUserCenter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.activity_tabhost_shangcheng, container, false);
		initView();
		initData();
		initEvents();
		return mContentView;
	}
	
	private void initView(){
		// Reuses the ImageViewLeftImg id, which the home tab layout also uses for its user-center
		// button.
		ImageViewUserCenter = (ImageView) mContentView.findViewById(R.id.ImageViewLeftImg);
	}
	private void initData(){
		
	}
	private void initEvents(){
		ImageViewUserCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),PersonalCenterActivity.class);
				startActivity(intent);
			}
		});
	}
}
