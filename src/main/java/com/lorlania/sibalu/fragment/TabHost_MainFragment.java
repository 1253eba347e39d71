/*
 * Builds the home tab: it inflates the layout, fills each list with blank entries so its rows
 * exist before any response arrives, then sends HTTP requests whose callbacks refill those lists
 * and notify their adapters. onCreateView must run initView before initData, because the response
 * callbacks call notifyDataSetChanged on adapters that initView creates. The static mList and
 * mBannerList hold the loaded data, and the click listeners index them by position. Pulling down
 * the scroll view runs initData again, and onResume refreshes the avatar and the user's VIP and
 * integral fields in UserInfo.
 */
package com.lorlania.sibalu.fragment;

import android.content.Intent;
import android.os.AsyncTask;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView2;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.TuiJianGongLueAdapter;
import com.lorlania.sibalu.adapter.TuiJianListViewAdapter;
import com.lorlania.sibalu.adapter.TuiJianNiuRenAdapter;
import com.lorlania.sibalu.adapter.YouHuiAdapter;
import com.lorlania.sibalu.app.App;
import com.lorlania.sibalu.bean.BannerBean;
import com.lorlania.sibalu.bean.TravelDataBean;
import com.lorlania.sibalu.bean.TuiJianDataBean;
import com.lorlania.sibalu.bean.TuiJianNiuRenDataBean;
import com.lorlania.sibalu.bean.YouhuiBean;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.gonglue.ui.GongLueDetailActivity2;
import com.lorlania.sibalu.huodong.ui.BannerDetailActivityKyuYi;
import com.lorlania.sibalu.huodong.ui.HuoDongDetailActivity;
import com.lorlania.sibalu.third.GongLueDetailListView;
import com.lorlania.sibalu.third.MyGridView;
import com.lorlania.sibalu.ui.PersonalCenterActivity;
import com.lorlania.sibalu.utils.MyAdGallery;
import com.lorlania.sibalu.utils.ScaleRoundedBitmapDisplayer;
import com.lorlania.sibalu.youhui.ui.YouHuiDetailActivity;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;

public class TabHost_MainFragment extends Fragment{
	
	private MyAdGallery gallery;
	
	private ImageView mImageViewRightImg,mImageViewLeftImg;
	private GongLueDetailListView mListViewTuiJianGongLue;
	private LinearLayout ovalLayout;
	private GongLueDetailListView mTuiJianListView;
	private MyGridView mTuiJianNiuRenGridView;
	private PullToRefreshScrollView2 mScrollViewMain;
	
	
	
	private TuiJianListViewAdapter mTuiJianAdapter = null;
	private List<TuiJianDataBean> mTuiJianDataBean = new ArrayList<TuiJianDataBean>();
	private List<YouhuiBean> mListYouHui = new ArrayList<YouhuiBean>();
	private YouHuiAdapter mTuiJianYouHuiAdapter = null;
	private List<TuiJianNiuRenDataBean> mTuiJianNiuRenDataBean = new ArrayList<TuiJianNiuRenDataBean>();
	private TuiJianNiuRenAdapter mTuiJianNiuRenAdapter = null;
	/**
	 * Static, so its contents outlive this fragment instance; initView appends to it and only the
	 * raider-list response clears it.
	 */
	public static List<TravelDataBean> mList = new ArrayList<TravelDataBean>();
	/**
	 * Rebuilt only when the banner response is non-empty; the banner click handler reads it by
	 * gallery index, so its order must match imageUrlsList.
	 */
	public static List<BannerBean> mBannerList = new ArrayList<BannerBean>();
	View mContentView;
	
	/**
	 * Array form of imageUrlsList, rebuilt on each non-empty banner response because gallery.start
	 * takes a String array.
	 */
	private String imageUrls[];
	public List<String> imageUrlsList = new ArrayList<String>();
	
	private BaseAdapter mAdapter = null;
	
	DisplayImageOptions options;
	

	/**
	 * Used only for the top-left avatar in onResume; the login drawable shows while the image
	 * loads and whenever loading fails.
	 */
	public static final DisplayImageOptions options_cover = new DisplayImageOptions.Builder()  
		    .showImageOnLoading(R.drawable.gonglue_user_login)//设置图片在下载期间显示的图片  
		    .considerExifParams(true)  
		    .displayer(new RoundedBitmapDisplayer(500))//是否设置为圆角，弧度为多少  
		    .showImageOnFail(R.drawable.gonglue_user_login) //设置图片加载/解码过程中错误时候显示的图片  
		    .cacheInMemory(true)//是否緩存都內存中  
		    .cacheOnDisk(true)//是否緩存到sd卡上  
		    .build();
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.activity_tabhost_main,container,false);
		
		options=new DisplayImageOptions.Builder().cacheInMemory(true).showImageForEmptyUri(R.drawable.img_error).showImageOnFail(R.drawable.img_error).showImageOnLoading(R.drawable.img_error).cacheOnDisk(true).displayer(new ScaleRoundedBitmapDisplayer(12)).build();
		
		// Passed to gallery.start together with the two point drawables.
		ovalLayout = (LinearLayout) mContentView.findViewById(R.id.vb);
		
		
		// Order matters: the request callbacks in initData use adapters and views set up by
		// initView, and initEvents needs those views too.
		initView();
		initData();
		initEvents();
		return mContentView;
	}

	private void initData() {
		// The banner size is stored as strings and applied only when both are non-empty; for
		// example width "720" and height "300" give layout params of 720 by 300 pixels, while a
		// non-numeric value makes parseInt throw NumberFormatException.
		if(!"".equals(UserInfo.getInstance().getBannerHeigth()) && !"".equals(UserInfo.getInstance().getBannerWidth())){
			ViewGroup.LayoutParams mParams = gallery.getLayoutParams();
			mParams.width = Integer.parseInt(UserInfo.getInstance().getBannerWidth());
			mParams.height = Integer.parseInt(UserInfo.getInstance().getBannerHeigth());
			gallery.setLayoutParams(mParams);
		}
		// All four requests run asynchronously and may finish in any order; each callback changes
		// only its own list and adapter.
		requestTeBieTuiJianDataHouHui();
		requestTuiJianNiuRenData();
		requestTuiJianGongLue();
		requestBannerData();
	}
	
	
	private void requestTuiJianGongLue(){
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		// Page 1 with size 5 matches the five blank rows that initView puts into mList.
		mParams.put("page", 1);
		mParams.put("pagesize", 5);
		mParams.put("startid", "0");
		Yu.Http().post(getActivity(), "http://203.0.113.10/services/raiderlist.aspx", mParams, new HttpResponseBase() {
			@Override
			public void onSuccess(JSONObject json) {
				super.onSuccess(json);
				// Cleared before parsing, so a JSONException partway through leaves only the rows
				// parsed so far; the adapter is still notified afterwards.
				mList.clear();
				try {
					JSONArray mArray = json.getJSONArray("raiders");
					for (int i = 0; i < mArray.length(); i++) {
						JSONObject mObject = mArray.getJSONObject(i);
						TravelDataBean mTravelDataBean = new TravelDataBean(
								mObject.getString("UserName"), "http://203.0.113.10"+mObject.getString("HeadUrl"),
                                mObject.getString("ID"), mObject.getString("title"),
                                mObject.getString("remark"),null, mObject.getString("FirstImgUrl"),
                                null, null, null, mObject.getString("DayCount"), mObject.getString("addtime"),
                                mObject.getString("DownCount"), mObject.getString("LoveCount"),
                                "1", mObject.getString("Islove"), mObject.getString("colltioincount"),"1");
						mList.add(mTravelDataBean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * 填充特别推荐的固定数据
	 */
	private void requestTeBieTuiJianData(){
		mTuiJianDataBean.add(new TuiJianDataBean("", "", "", "", "01", "01", "0", "http://203.0.113.10/detail/p06.jpg"));
		mTuiJianDataBean.add(new TuiJianDataBean("", "", "", "", "01", "02", "0", "http://203.0.113.10/detail/p03.jpg"));
		mTuiJianDataBean.add(new TuiJianDataBean("", "", "", "", "01", "02", "0", "http://203.0.113.10/detail/p04.jpg"));
		if (mTuiJianAdapter == null) {
			mTuiJianAdapter = new TuiJianListViewAdapter(getActivity(), mTuiJianDataBean);
		}
		mTuiJianListView.setAdapter(mTuiJianAdapter);
	}
	/**
	 * 请求特别优惠数据
	 */
	private void requestTeBieTuiJianDataHouHui(){
		RequestParams mParams = new RequestParams();
		// The timestamp is in whole seconds, because integer division drops the remainder
		// (12345678 ms becomes 12345); pagesize=2 matches the two blank entries from initView.
		Yu.Http().get(getActivity(),
				"http://203.0.113.10/services/discounts.aspx?timestamp=" + System.currentTimeMillis() / 1000 + "&nonce=nonce&appid=YOUR_APP_ID&page=1&pagesize=2",
				mParams,
				new HttpResponseBase() {
					@Override
					public void onSuccess(JSONObject json) {
						try {
							mListYouHui.clear();
							JSONArray mJsonArray = json.getJSONArray("Discounts");
							for (int i = 0; i < mJsonArray.length(); i++) {
								JSONObject mJso = mJsonArray.getJSONObject(i);
								mListYouHui.add(new YouhuiBean(mJso.getString("ID"), mJso.getString("Title"), mJso
										.getString("ImageUrl"), mJso.getString("AddTime"), mJso.getString("Price"),
										mJso.getString("Context"), mJso.getString("Stat")));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs even after a JSONException, so the list shows whatever was parsed
						// before the error.
						mTuiJianYouHuiAdapter.notifyDataSetChanged();
						super.onSuccess(json);
					}
				});
	}
	
	
	/**
	 * 推荐达人数据，当前不做请求
	 */
	private void requestTuiJianNiuRenData(){
	}
	
	/**
	 * 轮播图数据请求
	 */
	private void requestBannerData(){
		String uriAPI = "http://203.0.113.10/services/getbanners.aspx?isvip=1";
		Yu.Http().get(uriAPI, new HttpResponseBase(){
			@Override
			public void onSuccess(JSONArray array) {
				// An empty array hides the gallery and skips the rebuild below, so the previous
				// banner lists stay as they were.
				if(array.length() != 0){
					gallery.setVisibility(View.VISIBLE);
				}else{
					gallery.setVisibility(View.GONE);
				}
				
				if(array.length() != 0){
					mBannerList.clear();
					imageUrls = null;
					imageUrlsList.clear();
					for (int i = 0; i < array.length(); i++) {
						try {
							JSONObject mj = (JSONObject) array.get(i);
							// The URL and the BannerBean are appended in the same iteration, so
							// gallery index i refers to mBannerList entry i.
							imageUrlsList.add("http://203.0.113.10" + mj.getString("Url"));
							BannerBean bannerBean = new BannerBean(mj.getString("Url"),
									mj.getString("link"), mj.getString("viplink"),
									mj.getString("title"), mj.getString("ID"));
							mBannerList.add(bannerBean);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					int size = imageUrlsList.size();
					imageUrls = imageUrlsList.toArray(new String[size]);
					// adint is 0 until the first successful start; later responses first notify
					// the gallery's existing adapter and then start it again with the new array.
					if(adint == 0){
						gallery.start(getActivity(), imageUrls, 3000, ovalLayout, R.drawable.point_defatul, R.drawable.point_select);
						adint = 1;
					}else{
						gallery.adAdapter.notifyDataSetChanged();
						gallery.start(getActivity(), imageUrls, 3000, ovalLayout, R.drawable.point_defatul, R.drawable.point_select);
					}
					
					gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
						@Override
						public void onItemClick(int curIndex) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), BannerDetailActivityKyuYi.class);
							// Only a logged-in user whose is_vip is "1" gets the VIP link;
							// logged-out users and non-VIP users both get getShareUrl.
							if(UserInfo.getInstance().getIs_Login()){
								if("1".equals(UserInfo.getInstance().getIs_vip())){
									intent.putExtra("web_url", mBannerList.get(curIndex).getVipShareUrl());
								}else{
									intent.putExtra("web_url", mBannerList.get(curIndex).getShareUrl());
								}
							}else{
								intent.putExtra("web_url", mBannerList.get(curIndex).getShareUrl());
							}
							
							// String concatenation turns a null title into the text "null" rather
							// than passing null.
							intent.putExtra("title", ""+mBannerList.get(curIndex).getTitle());
							startActivity(intent);
						}
					});
				}
				
				super.onSuccess(array);
			}
		});
	}
	
	/**
	 * 0 until the banner gallery has been started once, then 1.
	 */
	public int adint = 0;//广告轮播是否已启动
	public int imageHeight = 0;//按比例显示广告的高
	private void initEvents() {
		mImageViewLeftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.Create = false;
				Intent intent = new Intent(getActivity(),PersonalCenterActivity.class);
				startActivity(intent);
			}
		});
		mImageViewRightImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			}
		});
		mTuiJianNiuRenGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			}
		});
		mListViewTuiJianGongLue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// The position indexes the static mList; a row with an empty id, such as one of
				// the blank entries, opens nothing.
				if(mList.size() > 0 && !"".equals(mList.get(arg2).getGonglue_id())){
					Intent intent = new Intent(getActivity(),GongLueDetailActivity2.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("GongLueInfo", mList.get(arg2));
					intent.putExtras(mBundle);
					startActivity(intent);
				}
				
			}
		});
		mTuiJianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),YouHuiDetailActivity.class);
				Bundle mBun = new Bundle();
				// No guard here, so tapping one of the two blank entries before the discounts load
				// still opens the detail screen with an empty bean.
				mBun.putSerializable("data", mListYouHui.get(arg2));
				intent.putExtras(mBun);
				startActivity(intent);
			}
		});
		mScrollViewMain.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// The refresh indicator is closed immediately, without waiting for the requests
				// started by initData.
				initData();
				refreshView.onRefreshComplete();
			}
		});
	}
	
	private void initView() {
		mScrollViewMain = (PullToRefreshScrollView2) mContentView.findViewById(R.id.ScrollViewMain);
		mListViewTuiJianGongLue = (GongLueDetailListView) mContentView.findViewById(R.id.ListViewTuiJianGongLue);
		mTuiJianListView = (GongLueDetailListView) mContentView.findViewById(R.id.ListViewTuiJian);
		mTuiJianNiuRenGridView = (MyGridView) mContentView.findViewById(R.id.GridViewTuiJianNiuRen);
		mImageViewLeftImg = (ImageView) mContentView.findViewById(R.id.ImageViewLeftImg);
		mImageViewRightImg = (ImageView) mContentView.findViewById(R.id.ImageViewRightImg);
		gallery=(MyAdGallery) mContentView.findViewById(R.id.myvp);
		// Two blank entries, matching the pagesize of 2 in the discounts request.
		for (int i = 0; i < 2; i++) {
			mListYouHui.add(new YouhuiBean("", "", "", "", "", "", ""));
		}
		if (mTuiJianAdapter == null) {
			// The handler lets the discount adapter ask this fragment to refresh the raider list
			// adapter.
			mTuiJianYouHuiAdapter = new YouHuiAdapter(getActivity(), mListYouHui, mHandler);
		}
		mTuiJianListView.setAdapter(mTuiJianYouHuiAdapter);
		
		// Four blank entries; requestTuiJianNiuRenData sends nothing, so these are the only items
		// this grid ever shows.
		for (int i = 0; i < 4; i++) {
			mTuiJianNiuRenDataBean.add(new TuiJianNiuRenDataBean("", "", "", ""));
		}
		if(mTuiJianNiuRenAdapter == null){
			mTuiJianNiuRenAdapter = new TuiJianNiuRenAdapter(getActivity(), mTuiJianNiuRenDataBean);
		}
		mTuiJianNiuRenGridView.setAdapter(mTuiJianNiuRenAdapter);
		
		// Five blank entries, matching the pagesize of 5 in requestTuiJianGongLue; since mList is
		// static, each call to initView appends five more until a response clears it.
		for (int i = 0; i < 5; i++) {
			TravelDataBean mTravelDataBean = new TravelDataBean(
					"", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "","","","");
			mList.add(mTravelDataBean);
		}
		
		if (mAdapter == null) {
			mAdapter = new TuiJianGongLueAdapter(getActivity(), mList, mListViewTuiJianGongLue);
		}
		mListViewTuiJianGongLue.setAdapter(mAdapter);
	}
	/**
	 * Only what == 1 is handled, and it refreshes mAdapter (the raider list), not the discount
	 * adapter that receives this handler; other message codes are ignored.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mAdapter.notifyDataSetChanged();
				break;
			}
		};
	};
	/**
	 * Loads a fixed set of three banner URLs instead of the server list; a tap on index 0, 1 or 2
	 * opens HuoDongDetailActivity with a matching page and id "1" to "3", and any other index does
	 * nothing.
	 */
	class GetListTask extends AsyncTask<String,Integer,Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				imageUrls= new String[] {
						"http://203.0.113.10/detail/p01.jpg",
						"http://203.0.113.10/detail/p03.jpg",
						"http://203.0.113.10/detail/p04.jpg", 
						};
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				gallery.start(getActivity(), imageUrls, 3000,ovalLayout,R.drawable.point_defatul,R.drawable.point_select);
				gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
					@Override
					public void onItemClick(int curIndex) {
 						Intent intent=new Intent();
						intent.setClass(getActivity(), HuoDongDetailActivity.class);
						if(curIndex==0){
							intent.putExtra("web_url", "http://www.activity-site.example/activity01.html");
							intent.putExtra("id", "1");
							startActivity(intent);
						}else if(curIndex==1){
							intent.putExtra("web_url", "http://www.activity-site.example/activity03.html");
							intent.putExtra("id", "2");
							startActivity(intent);
						}else if(curIndex==2){
							intent.putExtra("web_url", "http://www.activity-site.example/activity04.html");
							intent.putExtra("id", "3");
							startActivity(intent);
						}
					}
				});
			}
		}
	}
	/**
	 * Reacts only to the right image's id; every other view id falls through with no effect.
	 */
	public void BtnOnclickListener(View v) {
		switch (v.getId()) {
		case R.id.ImageViewRightImg:
			Toast.makeText(getActivity(), "敬请等待", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		// A logged-in user's avatar is loaded only when the stored picture is non-null and
		// non-empty; when logged out, the avatar is reset to the login drawable.
		if (UserInfo.getInstance().getIs_Login()) {
			if (UserInfo.getInstance().getUserPicture() != null
					&& !UserInfo.getInstance().getUserPicture().equals("")) {
				ImageLoader.getInstance().displayImage(UserInfo.getInstance().getUserPicture(), mImageViewLeftImg, options_cover);
			}
			// Refreshes VIP status, so a later banner click picks the link that matches the
			// current account.
			requestUserInfo();
		} else {
			mImageViewLeftImg.setImageResource(R.drawable.gonglue_user_login);
		}
		// Re-renders the raider list on every resume, so it reflects the latest mList contents.
		mAdapter.notifyDataSetChanged();
		super.onResume();
	}
	
	/**
	 * 请求用户信息
	 */
	private void requestUserInfo() {
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		Yu.Http().post(getActivity(),"http://203.0.113.10/Services/login2.aspx", mParams, new HttpResponseBase() {
			@Override
			public void onSuccess(JSONObject json) {
				try {
					// Only errcode "1" updates UserInfo; any other code leaves the stored values
					// untouched.
					if (json.getString("errcode").equals("1")) {
						JSONObject vipUath = null;
						JSONObject mj = json.getJSONObject("user");
						UserInfo.getInstance().setIs_vip(
								mj.getString("isvip"));
						// org.json returns JSON null as the text "null" from getString, so these
						// checks skip absent values instead of storing that text.
						if (!json.getString("vipUath").equals("null")) {
							vipUath = json.getJSONObject("vipUath");

							if (!vipUath.getString("RealName").equals("null")) {
								UserInfo.getInstance().setRealname(
										vipUath.getString("RealName"));
							}
							if (!vipUath.getString("IsAuth").equals("null")) {
								UserInfo.getInstance().setIsauth(
										vipUath.getString("IsAuth"));
							}
						}
						// Updated even when vipUath is null, since it comes from the user object.
						UserInfo.getInstance().setIntegral(
								mj.getString("integral"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(json);
			}

			@Override
			public void onFailure() {
				super.onFailure();
			}
		});
	}
}
