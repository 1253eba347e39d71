/*
 * Shows a pull-to-refresh list of activities that are fetched page by page from a remote service,
 * and opens a detail screen when a row is tapped. Every request goes through requestHuoDong. Its
 * success callback fills the shared mList that the adapter reads, advances pageNu, and schedules a
 * delayed handler message that ends the refresh animation on refreshView1. A full reload of page
 * one runs when the view is created, on every onResume and on pull-down. Pull-up asks for the page
 * held in pageNu and appends the results.
 */
package com.lorlania.sibalu.huodong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.HouDongAdapter;
import com.lorlania.sibalu.adapter.TabHostViewPageAdapter;
import com.lorlania.sibalu.bean.HouDongBean;
import com.lorlania.sibalu.database.UserInfo;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;

/**
 * ClassName: HuoDongLeft <br/>
 * Function: 活动之活动召集ui. <br/>
 */
public class HuoDongLeft extends Fragment {

	private View mContentView; // 跟布局

	private ImageView mImageViewLeftImg; // 标题栏的左侧按钮

	private ImageView mImageViewRightMapImg; // 标题栏的右侧按钮

	private PullToRefreshListView mListViewHouDong; // 活动列表listview

	private BaseAdapter mAdapter; // 活动的适配器

	private TabHostViewPageAdapter mViewPagerAdapter; // 标题栏的适配器

	/**
	 * The same list instance is handed to HouDongAdapter, so it must be changed in place with
	 * clear and add, then followed by notifyDataSetChanged, never replaced.
	 */
	private List<HouDongBean> mList = new ArrayList<HouDongBean>(); // 列表的源

	/**
	 * Next page to ask for on pull-up; it is reset to 1 on a reload and bumped after each response
	 * that added rows.
	 */
	private int pageNu = 1; // 请求的页码

	/**
	 * Size of mList before a response's rows are appended, used to tell whether a load-more
	 * returned anything.
	 */
	private int listSize;

	private List<String> urlList = new ArrayList<String>();

	/**
	 * Last refresh view reported by a pull gesture; it stays null until the user first pulls, so
	 * the initial load never tries to end a refresh animation.
	 */
	PullToRefreshBase<ListView> refreshView1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = ViewGroup.inflate(getActivity(), R.layout.fragment_huodong_left, null);
		// Drops items left from an earlier view so the recreated list starts empty before the
		// first reload.
		mList.clear();
		initView();
		initData();
		return mContentView;
	}

	/**
	 * initData:初始化数据. <br/>
	 */
	private void initData() {
		requestHuoDong(0, 1);
		mListViewHouDong.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Kept so the asynchronous response can later stop this view's refresh animation.
				refreshView1 = refreshView;

				pageNu = 1;
				requestHuoDong(0, pageNu);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView1 = refreshView;
				requestHuoDong(1, pageNu);
			}
		});

		mListViewHouDong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), HuoDongDetailActivity.class);
				Bundle mBundle = new Bundle();
				// Row positions include the list's header row, so one is subtracted to index
				// mList: tapping position 1 opens mList.get(0).
				intent.putExtra("position", position - 1);
				mBundle.putSerializable("HuoDongInfo", mList.get(position - 1));

				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * inivView:初始化view. <br/>
	 */
	private void initView() {
		mListViewHouDong = (PullToRefreshListView) mContentView.findViewById(R.id.listviewhoudong);
		// The adapter is created once per fragment instance and reused when the view is recreated,
		// so it stays bound to the same mList.
		if (mAdapter == null) {
			mAdapter = new HouDongAdapter(getActivity(), mList,mHandler);
		}
		mListViewHouDong.setAdapter(mAdapter);

	}

	/**
	 * requestHuoDong:请求服务器的数据. <br/>
	 * 
	 * @param statue 0表示刚进入界面或下拉刷新请求数据，1表示上拉加载更多
	 * @param pageNum
	 */
	private void requestHuoDong(final int statue, final int pageNum) {
		RequestParams mParams = new RequestParams();
		// Logged-in users are identified by their token; otherwise the request carries signature,
		// a timestamp in whole seconds, nonce and appid. Both forms send the page number with a
		// fixed page size of 10.
		if (UserInfo.getInstance().getIs_Login()) {
			mParams.put("accesstoken", UserInfo.getInstance().getToken());
			mParams.put("page", pageNum);
			mParams.put("pagesize", 10);
		} else {
			mParams.put("signature", "YOUR_SIGNATURE"); // 加密的签名数据
			mParams.put("timestamp", System.currentTimeMillis() / 1000 + ""); // 当前时间
			mParams.put("nonce", "nonce");
			mParams.put("appid", "YOUR_APP_ID");
			mParams.put("page", pageNum);
			mParams.put("pagesize", 10);
		}

		Yu.Http().post(getActivity(), "http://203.0.113.10/Services/acititys.aspx", mParams, new HttpResponseBase() {
			@Override
			public void onSuccess(JSONObject json) {
				super.onSuccess(json);
				// A reload (statue 0) replaces the list instead of appending to it.
				if (statue == 0) {
					mList.clear();
					pageNu = 1;
				}
				listSize = mList.size();
				try {
					JSONArray mArray = json.getJSONArray("acititys");
					for (int i = 0; i < mArray.length(); i++) {
						JSONObject mObject = mArray.getJSONObject(i);
						HouDongBean mHouDongBean = new HouDongBean(mObject.getString("Title"),
								mObject.getString("StartDateTime"), mObject.getString("TotalDay"),
								mObject.getString("Address"), "http://203.0.113.10" + mObject.getString("BackgroundUrl"),
								mObject.getString("UserCount"), mObject.getString("LoveCount"),
								mObject.getString("FromAddress"), mObject.getString("ToAddress"),
								mObject.getString("IsJoin"), mObject.getString("IsLover"),
								mObject.getString("Context"), mObject.getString("AcitityID"),
								"http://203.0.113.10" + mObject.getString("LinkUrl"));
						mList.add(mHouDongBean);
					}
					// Example: after page 1 returns 10 rows, pageNu is 2. A pull-up for page 2
					// that returns no rows leaves the size at 10, shows the toast and keeps pageNu
					// at 2, so the next pull asks for the same page. A reload always increments,
					// even when it is empty.
					if (listSize == mList.size() && statue == 1) {
						Toast.makeText(getActivity(), "已经没有数据了", Toast.LENGTH_SHORT).show();
					} else {
						pageNu++;
					}

				} catch (JSONException e) {
					// A missing key or malformed entry stops parsing there; rows added before it
					// stay in mList, and pageNu is not advanced.
					e.printStackTrace();
				}
				mAdapter.notifyDataSetChanged();

				// The refresh end is delayed 500 ms by posting a runnable that sends message 2 or
				// 3 to mHandler, which then calls onRefreshComplete.
				if (refreshView1 != null && statue == 0) {
					mHandler.postDelayed(mRunDown, 500);
				} else if (refreshView1 != null && statue == 1) {
					mHandler.postDelayed(mRunUp, 500);
				}
			}

			// 请求网络失败时关闭刷新动画
			@Override
			public void onFailure() {
				if (refreshView1 != null) {
					// Failure uses mRunUp for both directions; message 3 ends the refresh the same
					// way message 2 does.
					mHandler.postDelayed(mRunUp, 1000);
				}
				super.onFailure();
			};

		});
	}

	/**
	 * Handles messages on the thread that created the fragment. Messages 2 and 3 both refresh the
	 * adapter and stop the pull animation, each removing its own pending runnable. This handler is
	 * also passed to HouDongAdapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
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

	@Override
	public void onResume() {
		// Reloads page one each time the fragment resumes, then reports the page start to the
		// Baidu, TalkingData and Umeng analytics libraries.
		requestHuoDong(0, 1);
		StatService.onResume(this);// 百度统计
		TCAgent.onResume(getActivity());// talkingData统计
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("活动召集");
		super.onResume();
	}

	@Override
	public void onPause() {
		// Closes the analytics page session that onResume opened, using the same page name.
		StatService.onPause(this);
		TCAgent.onPause(getActivity());// talkingData统计
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("活动召集");
		super.onPause();
	}

}
