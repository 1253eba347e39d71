/*
 * Shows a pull-to-refresh list of discount entries fetched page by page over HTTP, plus an avatar
 * button that opens the personal center. onCreateView runs initView, initData and initEvents in
 * that order, because loading and the listeners use the views found first. Pull down goes back to
 * page 1 and replaces the list, while pull up asks for the next page only while the server's
 * HasNext flag reads "true". Each response fills the shared mList and refreshes the adapter, then
 * posts a delayed runnable whose Handler message ends the refresh animation.
 */
package com.lorlania.sibalu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.YouHuiAdapter;
import com.lorlania.sibalu.bean.YouhuiBean;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.ui.PersonalCenterActivity;
import com.lorlania.sibalu.youhui.ui.YouHuiDetailActivity;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;

/**
 * 优惠fragment
 * 
 */
public class TabHost_YouHuiFragment extends Fragment {
	private View mContentView;
	private PullToRefreshListView mListViewYouhui;
	private ImageView mImageViewLeftImg;
	private ImageView mImageViewRightImg;
	private List<YouhuiBean> mList = new ArrayList<YouhuiBean>();
	private BaseAdapter mAdapter;
	/**
	 * Last page requested, starting at 1. It goes up before each pull-up request and is lowered
	 * again when that page fails to parse.
	 */
	private int page = 1;
	/**
	 * Copied as text from the response's HasNext field. Only the exact string "true" allows
	 * another pull-up request.
	 */
	String hasNext = "false";
	/**
	 * The widget that started the current refresh. It stays null until the first pull, so the
	 * initial load never tries to end a refresh animation.
	 */
	PullToRefreshBase<ListView> refreshView1 = null;
	/**
	 * Message 2 ends a pull-down refresh and message 3 a pull-up one. Each refreshes the adapter
	 * and stops the indicator, then drops any pending copy of its runnable.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 2:
					//下拉刷新
					if(refreshView1 != null){
						mAdapter.notifyDataSetChanged();
						refreshView1.onRefreshComplete();
					}
					mHandler.removeCallbacks(mRunDown);
				break;
				case 3:
					//上拉加载
					if(refreshView1 != null){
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.activity_tabhost_youhui, container, false);

		initView();
		initData();
		initEvents();
		return mContentView;
	}
	private void initEvents() {
		mListViewYouhui.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),YouHuiDetailActivity.class);
				Bundle mBun = new Bundle();
				// Positions count the list's header row, so the first item arrives as 1 and maps
				// to mList index 0.
				mBun.putSerializable("data", mList.get(arg2-1));
				intent.putExtras(mBun);
				startActivity(intent);
			}
		});
		mListViewYouhui.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshView1 = refreshView;
				page = 1;
				requestData(page,true);
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView1 = refreshView;
				if("true".equals(hasNext)){
					page++;
					requestData(page,false);
				}else{
					// With no further page the indicator still has to be stopped, so this takes
					// the same delayed message path as a finished load.
					mHandler.postDelayed(mRunUp, 500);
					Toast.makeText(getActivity(), "已经没有数据了", Toast.LENGTH_LONG).show();
				}
			}
		});
		// 跳转到个人中心页面
		mImageViewLeftImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
				startActivity(intent);
			}
		});
		mImageViewRightImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_LONG).show();
			}
		});
	}
	public void initView() {
		mListViewYouhui = (PullToRefreshListView)mContentView.findViewById(R.id.ListViewYouhui);
		mImageViewLeftImg = (ImageView)mContentView.findViewById(R.id.ImageViewLeftImg);
		mImageViewRightImg = (ImageView)mContentView.findViewById(R.id.ImageViewRightImg);
	}
	public void initData() {
		// The adapter is built once and reused when the view is recreated, so it stays bound to
		// the same mList.
		if(mAdapter == null){
			mAdapter = new YouHuiAdapter(getActivity(), mList, mHandler);
		}
		mListViewYouhui.setAdapter(mAdapter);
		requestData(page,true);
	}
	/**
	 * Avatar options: the login placeholder shows while loading and on failure, images are cached
	 * in memory and on disk, and a 500-pixel corner radius rounds them.
	 */
	public static final DisplayImageOptions options_cover = 
	        new DisplayImageOptions.Builder()
			  .showImageOnLoading(R.drawable.gonglue_user_login)
		      .considerExifParams(true)
		      .displayer(new RoundedBitmapDisplayer(500))
		      .showImageOnFail(R.drawable.gonglue_user_login)
		      .cacheInMemory(true)
		      .cacheOnDisk(true)
		      .build();
	/**
	 * statue true means a first or refresh load that replaces the list, and false means a pull-up
	 * that appends. The parameter page shadows the field, so the field is changed through the
	 * outer instance.
	 */
	private void requestData(final int page,final boolean statue) {
		RequestParams mParams = new RequestParams();
		// The timestamp is in whole seconds and the page size is fixed at 10, so page 3 covers
		// rows 21 to 30.
		Yu.Http().get(getActivity(), "http://203.0.113.10/services/discounts.aspx?timestamp="+System.currentTimeMillis()/1000+"&nonce=nonce&appid=123&page="+page+"&pagesize=10", mParams,new HttpResponseBase() {
			@Override
			public void onSuccess(JSONObject json) {
				JSONArray mJsonArray;
				try {
					if(statue){
						mList.clear();
					}
					// If a field is missing the rest of the parse is skipped, but rows already
					// added in this loop stay in mList.
					hasNext = json.getString("HasNext");
					mJsonArray = json.getJSONArray("Discounts");
					for (int i = 0; i < mJsonArray.length(); i++) {
						JSONObject mJso = mJsonArray.getJSONObject(i);
						mList.add(new YouhuiBean(mJso.getString("ID"),mJso.getString("Title"),mJso.getString("ImageUrl"),mJso.getString("AddTime"),mJso.getString("Price"),mJso.getString("Context"),mJso.getString("Stat")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// a page that could not be read is asked for again by the next pull up
					if(!statue){
						TabHost_YouHuiFragment.this.page--;
					}
				}
				mAdapter.notifyDataSetChanged();
				// The 500 ms delay passes through mRunDown or mRunUp to the Handler. On the
				// initial load refreshView1 is still null, so no message is sent.
				if(refreshView1 != null && statue){
					mHandler.postDelayed(mRunDown, 500);
				}else if(refreshView1 != null && !statue){
					mHandler.postDelayed(mRunUp, 500);
				}
				super.onSuccess(json);
			}
		});
	}
	@Override
	public void onResume() {
		// A logged-in user with no stored picture keeps whatever image the button already shows.
		if(UserInfo.getInstance().getIs_Login()){
			if(UserInfo.getInstance().getUserPicture() != null && !UserInfo.getInstance().getUserPicture().equals("")){
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(UserInfo.getInstance().getUserPicture(), mImageViewLeftImg, options_cover);
			}
		}else{
			mImageViewLeftImg.setImageResource(R.drawable.gonglue_user_login);
		}
		super.onResume();
	}
}
