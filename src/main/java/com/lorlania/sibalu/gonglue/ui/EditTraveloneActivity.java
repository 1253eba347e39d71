/*
 * Shows a pull-to-refresh list of travel entries built from fixed in-memory data, with a back
 * button and an add button in the header. onCreate inflates the layout and runs initView before
 * initData, because initData uses the list view that initView looks up. Tapping the right header
 * image or any row opens AddTravel with no extras. onResume and onPause report this screen to
 * three analytics services.
 */
package com.lorlania.sibalu.gonglue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.MyTravelAdapter;
import com.lorlania.sibalu.bean.MyTravelBean;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

public class EditTraveloneActivity extends YuActivity {

	/**
	 * One bean per row; mGist, built in parallel, holds that row's picture URLs at the same index,
	 * and both go to the adapter together.
	 */
	private List<MyTravelBean> mList = new ArrayList<MyTravelBean>();
	private ArrayList<List<String>> mGist = new ArrayList<List<String>>();

	private ImageView mImageViewLeftImg, mImageViewRightImg;

	private PullToRefreshListView mListViewMyTravel;
	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_travel);
		initView();
		initData();
	}
	
	
	public void initView(){
		mListViewMyTravel = (PullToRefreshListView) findViewById(R.id.ListViewEditTravel);
		mImageViewLeftImg = (ImageView) findViewById(R.id.ImageViewLeftImg);
		mImageViewRightImg = (ImageView) findViewById(R.id.ImageViewRightImg);

		
		// The left header image only closes this screen, returning to whatever started it.
		mImageViewLeftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mImageViewRightImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EditTraveloneActivity.this, AddTravel.class);
				startActivity(intent);
			}
		});
	}
	public void initData(){
		mList.add(new MyTravelBean("我有一个家", "2015-12-11", "1", "http://www.xingzuo360.cn/uploads/allimg/141104/1_141104183151_1.jpg"));
		mList.add(new MyTravelBean("我有一个家", "2015-12-11", "1", "http://www.xingzuo360.cn/uploads/allimg/141104/1_141104183151_1.jpg"));
		mList.add(new MyTravelBean("我有一个家", "2015-12-11", "2", "http://www.xingzuo360.cn/uploads/allimg/141104/1_141104183151_1.jpg"));
		mList.add(new MyTravelBean("我有一个家", "2015-12-11", "2", "http://www.xingzuo360.cn/uploads/allimg/141104/1_141104183151_1.jpg"));
		mList.add(new MyTravelBean("我有一个家", "2015-12-11", "3", "http://www.xingzuo360.cn/uploads/allimg/141104/1_141104183151_1.jpg"));
		// Five picture lists, each of six URLs, one for each of the five beans added above, so
		// mGist.get(i) belongs to mList.get(i).
		for(int i=0; i<5;i++){
			List<String> pictures = new ArrayList<String>();
			pictures.add("http://www.xingzuo360.cn/uploads/allimg/141104/1_141104183151_1.jpg");
			pictures.add("http://pic3.zhongsou.com/image/38053176b100a107fde.jpg");
			pictures.add("http://pic3.zhongsou.com/image/38053176b100a107fde.jpg");
			pictures.add("http://pic3.zhongsou.com/image/38053176b100a107fde.jpg");
			pictures.add("http://pic3.zhongsou.com/image/38053176b100a107fde.jpg");
			pictures.add("http://pic3.zhongsou.com/image/38053176b100a107fde.jpg");
			mGist.add(pictures);
		}
		
		// The adapter is built only once; calling initData again would append five more beans and
		// lists to the same collections and reuse the existing adapter.
		if (mAdapter == null) {
			mAdapter = new MyTravelAdapter(this, mList,mGist,mHandler);
		}
		mListViewMyTravel.setAdapter(mAdapter);
		// The clicked position is ignored, so every row opens the same empty AddTravel screen.
		mListViewMyTravel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(EditTraveloneActivity.this, AddTravel.class);
				startActivity(intent);
			}
		});
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		};
	};
	
	@Override
	protected void onResume() {
		// The page name passed here must equal the one passed to onPageEnd in onPause so each
		// start pairs with its end.
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("启动闪屏（AdsActivity）");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("启动闪屏（AdsActivity）");
		super.onPause();
	}
}
