/*
 * Lists the current user's locally saved activity drafts, read from a database through
 * HuoDongDataBaseManger and filtered by the user's phone number. requestLocalHuoDongData rebuilds
 * the shared mList on each call and notifies the adapter. Pull-down repeats the full load, and
 * pull-up does so only when hasNext is the string "true". The title bar's right button opens the
 * screen for adding an activity only when the user has no stored draft.
 */
package com.lorlania.sibalu.huodong.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.MyHuoDongAdapter;
import com.lorlania.sibalu.adapter.TabHostViewPageAdapter;
import com.lorlania.sibalu.bean.MyHuoDongBean;
import com.lorlania.sibalu.database.HuoDongDataBaseManger;
import com.lorlania.sibalu.database.UserInfo;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

public class MyHuoDongActivity extends YuActivity {

	private View mContentView; // 跟布局

	private ImageView mImageViewLeftImg; // 标题栏的左侧按钮

	private ImageView mImageViewRightImg; // 标题栏的右侧按钮

	private PullToRefreshListView mListViewHouDong; // 活动列表listview

	private BaseAdapter mAdapter; // 活动的适配器

	private TabHostViewPageAdapter mViewPagerAdapter; // 标题栏的适配器

	private List<MyHuoDongBean> mList = new ArrayList<MyHuoDongBean>(); // 列表的源

	HuoDongDataBaseManger mManager;

	private int pageNu = 1; // 请求的页码

	private int listSize;

	private List<String> urlList = new ArrayList<String>();

	PullToRefreshBase<ListView> refreshView1;

	/**
	 * Compared with the string "true"; any other value, including null, makes pull-up show the
	 * no-more-data toast.
	 */
	private String hasNext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhuodong);
		initView();
		initData();
	}

	/**
	 * inivView:初始化view. <br/>
	 */
	private void initView() {
		mImageViewRightImg = (ImageView) findViewById(R.id.ImageViewRightImg);
		mImageViewLeftImg = (ImageView) findViewById(R.id.ImageViewLeftImg);
		mManager = new HuoDongDataBaseManger(this);
		mListViewHouDong = (PullToRefreshListView) findViewById(R.id.ListViewMyHuoDong);

		// Both pull callbacks read the database synchronously and end the refresh right away, so
		// no delayed runnable is involved here.
		mListViewHouDong.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
				refreshView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if ("true".equals(hasNext)) {
					requestLocalHuoDongData();
				} else {
					showToast("已经没有更多数据了");
				}

				refreshView.onRefreshComplete();
			}
		});
	}

	/**
	 * initData:初始化数据. <br/>
	 */
	private void initData() {
		if (mAdapter == null) {
			mAdapter = new MyHuoDongAdapter(MyHuoDongActivity.this, mList, mHandler);
		}
		// The adapter is built once and reused, so later calls rebind the same instance over the
		// same mList before reloading.
		mListViewHouDong.setAdapter(mAdapter);
		requestLocalHuoDongData();

	}

	/**
	 * Dispatches clicks by view id: the left title button closes the screen, and the right one
	 * checks for an existing draft.
	 */
	public void BtnOnclickListener(View v) {
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:// 左侧按钮
			finish();
			break;
		case R.id.ImageViewRightImg:// 右侧按钮
			mManager.open();
			Cursor mCursorCount = mManager.select(UserInfo.getInstance().getPhoneNum());
			// Any draft row for this phone number blocks creating another; zero rows opens
			// AddHuoDongActivity. The manager is opened before the query and closed after either
			// branch.
			if (mCursorCount.getCount() != 0) {
				Toast.makeText(MyHuoDongActivity.this, "您还有个未发布的活动", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(MyHuoDongActivity.this, AddHuoDongActivity.class);
				startActivity(intent);
			}
			mManager.close();
			break;
		}
	}

	/**
	 * Message 1 reloads the drafts through initData, and messages 2 and 3 end a refresh on
	 * refreshView1 if one was stored. This handler is passed to MyHuoDongAdapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initData();
				break;
			case 2:
				if (refreshView1 != null) {
					mAdapter.notifyDataSetChanged();
					refreshView1.onRefreshComplete();
				}
				mHandler.removeCallbacks(mRunDown);
				break;
			case 3:
				if (refreshView1 != null) {
					mAdapter.notifyDataSetChanged();
					refreshView1.onRefreshComplete();
				}
				mHandler.removeCallbacks(mRunUp);
				break;
			}
		};
	};
	Runnable mRunDown = new Runnable() {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(2);
		}
	};
	Runnable mRunUp = new Runnable() {

		@Override
		public void run() {

			mHandler.sendEmptyMessage(3);
		}
	};

	/**
	 * requestLocalHuoDongData:从本地数据库拿草稿数据. <br/>
	 */
	private void requestLocalHuoDongData() {
		// Clearing first makes every call a full replace, so pull-up and pull-down produce the
		// same list.
		mList.clear();
		mManager.open();
		Cursor mCursor = mManager.select(UserInfo.getInstance().getPhoneNum());
		while (mCursor.moveToNext()) {
			// Cursor columns 1 through 7 fill the non-null arguments in order; column 0 is not
			// read, the other fields are null, and the last argument is fixed to "true".
			MyHuoDongBean houDongBean = new MyHuoDongBean(mCursor.getString(1), mCursor.getString(2),
					mCursor.getString(3), null, mCursor.getString(4), null, null, mCursor.getString(5),
					mCursor.getString(6), null, null, mCursor.getString(7), null, null, "true");
			mList.add(houDongBean);
		}
		// The cursor is closed before the manager, and the adapter is notified only after the list
		// is complete.
		mCursor.close();
		mManager.close();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		// Starts the analytics page session for this screen; onPause ends it with the same page
		// name.
		StatService.onResume(this);// 百度统计
		TCAgent.onResume(this); // talkingData统计
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("我的活动");
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this); // talkingData统计
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("我的活动");
		super.onPause();
	}

}
