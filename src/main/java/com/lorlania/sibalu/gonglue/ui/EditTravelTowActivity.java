/*
 * Lists every stored travel entry and opens EditTravel for the tapped one. initData reads all rows
 * and groups runs of consecutive rows with identical date strings. It then flattens the groups
 * into mList, with an index-aligned mGist list holding each entry's '#'-split image paths, and
 * binds both to MyTravelAdapter2. A tap hands the matching bean to EditTravel in the "Data" extra
 * and finishes this screen. The right button clears the shared image selection and opens
 * AddTravel.
 */
package com.lorlania.sibalu.gonglue.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.MyTravelAdapter2;
import com.lorlania.sibalu.adapter.SelectAdapter;
import com.lorlania.sibalu.app.App;
import com.lorlania.sibalu.bean.TravelDataBean;
import com.lorlania.sibalu.database.TravelDataBaseManager;
import com.lorlania.sibalu.database.UserInfo;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

public class EditTravelTowActivity extends YuActivity {
	private ImageView mImageViewLeftImg;
	private ImageView mImageViewRightImg;
	private LinearLayout mLineContent;
	private RelativeLayout mRelTipContent;
	private ListView mListViewTravel;
	private BaseAdapter mAdapter;
	private List<TravelDataBean> mList = new ArrayList<TravelDataBean>();
	private PullToRefreshListView mListViewMyTravel;
	/**
	 * Picture path lists, one per entry, at the same index as the entry in mList.
	 */
	private ArrayList<List<String>> mGist = new ArrayList<List<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_two_travel);
		initViews();
		initData();
	}

	private List<TravelDataBean> mTravelBean = new ArrayList<TravelDataBean>();
	private List<TravelDataBean> GroupBean = new ArrayList<TravelDataBean>();
	/**
	 * Groups of beans with equal dates, built by initData; GroupBean is the group currently being
	 * filled.
	 */
	List<List<TravelDataBean>> mAllBena = new ArrayList<List<TravelDataBean>>();

	private void initData() {
		// These working lists are emptied before the rows are read.
		mAllBena.clear();
		GroupBean.clear();
		mTravelBean.clear();
		mList.clear();
		TravelDataBaseManager mManager = new TravelDataBaseManager(this);
		mManager.open();
		Cursor mCur = mManager.selectAll();
		
		// The list is shown instead of the empty-state tip when the cursor has any rows or the
		// title check holds; otherwise only the tip shows, nothing is grouped and the adapter gets
		// empty lists.
		if (UserInfo.getInstance().getTitle() == "" || mCur.getCount() != 0) {
			mRelTipContent.setVisibility(View.GONE);
			mLineContent.setVisibility(View.VISIBLE);
			while (mCur.moveToNext()) {
				// Columns 1 to 9 are passed in constructor order; column 0 is not read.
				TravelDataBean mBean = new TravelDataBean(mCur.getString(1)
						.toString(), mCur.getString(2).toString(),
						mCur.getString(3).toString(), mCur.getString(4)
								.toString(), mCur.getString(5).toString(),
						mCur.getString(6).toString(), mCur.getString(7)
								.toString(), mCur.getString(8).toString(),
						mCur.getString(9).toString());
				mTravelBean.add(mBean);

			}
			mCur.close();
			mManager.close();
			// A non-last row joins the current group and closes it when the next row's date
			// differs. The last row joins the current group when it matches the previous row, and
			// otherwise starts its own. Dates A, B, B give [A] then [B, B]; dates A, A, B give [A,
			// A] then [B].
			for (int i = 0; i < mTravelBean.size(); i++) {
				if (i != mTravelBean.size() - 1) {
					if (mTravelBean.get(i).getDate()
							.equals(mTravelBean.get(i + 1).getDate())) {
						// Each bean is copied field by field into a new TravelDataBean before it
						// goes into a group.
						TravelDataBean mBean = new TravelDataBean(
								mTravelBean.get(i).getGonglue_title(),
								mTravelBean.get(i).getGonglue_jianjie(),
								mTravelBean.get(i).getYouji_jianjie(),
								mTravelBean.get(i).getPath(),
								mTravelBean.get(i).getLocaltion(),
								mTravelBean.get(i).getLat(), mTravelBean
										.get(i).getLog(), mTravelBean
										.get(i).getDay(), mTravelBean
										.get(i).getDate());
						GroupBean.add(mBean);

					} else {
						TravelDataBean mBean = new TravelDataBean(
								mTravelBean.get(i).getGonglue_title(),
								mTravelBean.get(i).getGonglue_jianjie(),
								mTravelBean.get(i).getYouji_jianjie(),
								mTravelBean.get(i).getPath(),
								mTravelBean.get(i).getLocaltion(),
								mTravelBean.get(i).getLat(), mTravelBean
										.get(i).getLog(), mTravelBean
										.get(i).getDay(), mTravelBean
										.get(i).getDate());
						GroupBean.add(mBean);
						mAllBena.add(GroupBean);
						GroupBean = new ArrayList<TravelDataBean>();

					}
				} else {
					// A lone row forms a group by itself.
					if (i == 0) {
						GroupBean = new ArrayList<TravelDataBean>();
						TravelDataBean mBean = new TravelDataBean(
								mTravelBean.get(i).getGonglue_title(),
								mTravelBean.get(i).getGonglue_jianjie(),
								mTravelBean.get(i).getYouji_jianjie(),
								mTravelBean.get(i).getPath(),
								mTravelBean.get(i).getLocaltion(),
								mTravelBean.get(i).getLat(), mTravelBean
										.get(i).getLog(), mTravelBean
										.get(i).getDay(), mTravelBean
										.get(i).getDate());
						GroupBean.add(mBean);
						mAllBena.add(GroupBean);
					} else {
						if (mTravelBean.get(i).getDate()
								.equals(mTravelBean.get(i - 1).getDate())) {
							TravelDataBean mBean = new TravelDataBean(
									mTravelBean.get(i).getGonglue_title(),
									mTravelBean.get(i)
											.getGonglue_jianjie(),
									mTravelBean.get(i).getYouji_jianjie(),
									mTravelBean.get(i).getPath(),
									mTravelBean.get(i).getLocaltion(),
									mTravelBean.get(i).getLat(), mTravelBean
											.get(i).getLog(), mTravelBean
											.get(i).getDay(), mTravelBean
											.get(i).getDate());
							GroupBean.add(mBean);
							mAllBena.add(GroupBean);

						} else {
							GroupBean = new ArrayList<TravelDataBean>();
							TravelDataBean mBean = new TravelDataBean(
									mTravelBean.get(i).getGonglue_title(),
									mTravelBean.get(i)
											.getGonglue_jianjie(),
									mTravelBean.get(i).getYouji_jianjie(),
									mTravelBean.get(i).getPath(),
									mTravelBean.get(i).getLocaltion(),
									mTravelBean.get(i).getLat(), mTravelBean
											.get(i).getLog(), mTravelBean
											.get(i).getDay(), mTravelBean
											.get(i).getDate());
							GroupBean.add(mBean);
							mAllBena.add(GroupBean);
						}
					}
				}
			}

		} else {
			mRelTipContent.setVisibility(View.VISIBLE);
			mLineContent.setVisibility(View.GONE);
			mCur.close();
			mManager.close();
		}
		// Flattening keeps group order, so mList and mGist stay index-aligned for the adapter; for
		// example, path "a#b" gives a two-item picture list.
		for (int i = 0; i < mAllBena.size(); i++) {
			for (int j = 0; j < mAllBena.get(i).size(); j++) {
				mList.add(mAllBena.get(i).get(j));
				String[] mPaht = mAllBena.get(i).get(j).getPath().split("#");
				List<String> pictures = new ArrayList<String>();
				for (int k = 0; k < mPaht.length; k++) {
					pictures.add(mPaht[k]);
				}
				mGist.add(pictures);
			}
		}
		mAdapter = new MyTravelAdapter2(this, mList, mGist, mHandler);
		mListViewMyTravel.setAdapter(mAdapter);
	}

	/**
	 * Passed to the adapter; message 0 is accepted and does nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			}
		}
	};

	private void initViews() {
		mLineContent = (LinearLayout) findViewById(R.id.LineContent);
		mRelTipContent = (RelativeLayout) findViewById(R.id.RelTipContent);
		mListViewTravel = (ListView) findViewById(R.id.ListViewTravel);
		mListViewMyTravel = (PullToRefreshListView) findViewById(R.id.ListViewEditTravel);
		mListViewMyTravel
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The shared image selection is emptied before EditTravel refills it from
						// the passed entry.
						SelectAdapter.mSelectedImage.clear();
						Intent intent = new Intent(EditTravelTowActivity.this,
								EditTravel.class);
						Bundle mBun = new Bundle();
						// position - 1 indexes mList, because the pull-to-refresh list puts its
						// header at position 0.
						mBun.putSerializable("Data",
								mList.get(position - 1));
						App.i = 0;
						intent.putExtras(mBun);
						startActivity(intent);
						finish();
						App.Edit = true;

					}
				});
	}

	public void BtnOnclickListener(View v) {
		switch (v.getId()) {
		// The left button only closes this screen.
		case R.id.ImageViewLeftImg:
			finish();
			break;
		case R.id.ImageViewRightImg:
			// The shared selection is cleared so it is empty when AddTravel opens.
			SelectAdapter.mSelectedImage.clear();
			startActivity(AddTravel.class);
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		// The analytics agents are told the page is visible; onPause ends the same page name.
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
