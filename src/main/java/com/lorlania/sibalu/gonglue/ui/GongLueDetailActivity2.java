/*
 * Shows one travel guide passed in through the intent: a header with the author's logo, date,
 * title and summary, and a list of entries fetched from the server, each with images and a remark.
 * requestGongLueInfo fills several lists in step, one item per entry: mListEntity for the adapter,
 * Title and path for the image viewer, and DAY and placeRows for the route map. List row n,
 * counted after the header, therefore maps to index n-1 of Title and path. The bottom bar toggles
 * the like and follow states through the server and copies like changes into the guides tab's
 * shared list when a position was passed. The map screen returns a place number, and the list then
 * scrolls to that place's row.
 */
package com.lorlania.sibalu.gonglue.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.GongLueDetailAdapter2;
import com.lorlania.sibalu.bean.ItemEntity;
import com.lorlania.sibalu.bean.ShiJianZhouAddress;
import com.lorlania.sibalu.bean.ShiJianZhouDay;
import com.lorlania.sibalu.bean.TravelDataBean;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.fragment.TabHost_GongLueFragment;
import com.lorlania.sibalu.photo.image.ImagePagerActivity;
import com.lorlania.sibalu.test.LoadImageUserLogo;
import com.lorlania.sibalu.utils.DateChange;
import com.lorlania.sibalu.utils.RoundImageView;
import com.lorlania.sibalu.utils.UmengShareUtils;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.ui.activity.YuActivity;

public class GongLueDetailActivity2 extends YuActivity {

	// 头部
	private RoundImageView mImageViewUserLogo;
	private TextView mTextViewGongLueDate, mTextViewGongLueTitle,
			mTextViewGongLueJianJie;// 游记时间，游记标题，游记简介
	private TextView mTextViewGongLueStatue;

	// 列表
	private ListView mListViewContent;// 内容

	// 下部
	private ImageView mImageViewLeftImg, mImageViewLike, mImageViewPingLun,
			mImageViewToMap, mImageViewShare;// 返回，游记想法/点赞，游记评论，[旅行路线]，分享

	private GongLueDetailAdapter2 mAdapter = null;
	private TravelDataBean mDataBean;
	/**
	 * Rows shown by the adapter, one per entry in server order; entries are only ever added, never
	 * removed.
	 */
	private List<ItemEntity> mListEntity = new ArrayList<ItemEntity>();
	// 时间轴
	private List<ShiJianZhouDay> DAY = new ArrayList<ShiJianZhouDay>();
	// the list row of each place on the map, in the map's order
	private List<Integer> placeRows = new ArrayList<Integer>();
	/**
	 * Start index handed to the image viewer; reset to 0 on every row click, so the viewer always
	 * opens at the first image.
	 */
	private int index;
	/**
	 * One string per entry, holding all of that entry's image URLs joined with '#', in the same
	 * order as Title and mListEntity.
	 */
	List<String> path = new ArrayList<String>();
	/**
	 * The clicked entry's path split back into single URLs; MyTask reads it.
	 */
	String[] urlpath = null;
	/**
	 * The remark of each entry, used as the image viewer's title.
	 */
	private List<String> Title = new ArrayList<String>();
	String clickTitle = null;

	private UmengShareUtils umengShareUtils;
	/**
	 * Running day number across day groups: 1 for the first group, then raised by the day
	 * difference between group start dates.
	 */
	int allDay = 1;
	LoadImageUserLogo mLoadImageUserLogo;
	/**
	 * Author id taken from the entries as they are parsed; it stays "0" until the detail response
	 * arrives, so follow requests sent earlier carry "0".
	 */
	private String userId = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gonglue_detail2);

		mLoadImageUserLogo = new LoadImageUserLogo(GongLueDetailActivity2.this);

		mDataBean = (TravelDataBean) getIntent().getSerializableExtra(
				"GongLueInfo");

		// initView must run first because initEvents and initData both use the views it looks up;
		// initData also needs mDataBean, which is read just above.
		initView();

		initEvents();

		initData();
	}

	private void initView() {
		mListViewContent = (ListView) findViewById(R.id.ListViewContent);
		mImageViewLeftImg = (ImageView) findViewById(R.id.ImageViewLeftImg);

		mImageViewLike = (ImageView) findViewById(R.id.ImageViewLike);
		mImageViewPingLun = (ImageView) findViewById(R.id.ImageViewPingLun);
		mImageViewToMap = (ImageView) findViewById(R.id.ImageViewToMap);
		mImageViewShare = (ImageView) findViewById(R.id.ImageViewShare);

		// The header is added as a list header view, so list position 0 is the header and every
		// entry row is shifted down by one.
		View mHeadView = View.inflate(this, R.layout.head_gonglue_detail, null);
		mListViewContent.addHeaderView(mHeadView);

		mImageViewUserLogo = (RoundImageView) mHeadView
				.findViewById(R.id.ImageViewUserLogo);
		mTextViewGongLueDate = (TextView) mHeadView
				.findViewById(R.id.TextViewGongLueDate);
		mTextViewGongLueTitle = (TextView) mHeadView
				.findViewById(R.id.TextViewGongLueTitle);
		mTextViewGongLueJianJie = (TextView) mHeadView
				.findViewById(R.id.TextViewGongLueJianJie);
		mTextViewGongLueStatue = (TextView) mHeadView
				.findViewById(R.id.TextViewGongLueStatue);

	}

	private void initData() {
		umengShareUtils = new UmengShareUtils(this,
				mDataBean.getGonglue_title(),
				"http://203.0.113.10/wap/raider.aspx?id="
						+ mDataBean.getGonglue_id());
		// only the guides tab passes its list position; the home tab and my guides pass none
		position = getIntent().getIntExtra("position", -1);
		// For a logged-in user viewing their own guide (isMy is "0" or the nickname equals the
		// author name), the follow label is hidden and both controls are made unclickable. The
		// click handlers later treat isClickable() as the ownership flag and show a toast instead
		// of sending a request.
		if (UserInfo.getInstance().getIs_Login()) {
			if (("0").equals(mDataBean.getIsMy()) || UserInfo.getInstance().getNickName().equals(mDataBean.getUsername())) {
				mTextViewGongLueStatue.setVisibility(View.GONE);
				mTextViewGongLueStatue.setClickable(false);
				mImageViewLike.setClickable(false);
			} else {
				mImageViewLike.setClickable(true);
				mTextViewGongLueStatue.setClickable(true);
				// 设置点赞图片状态
				if (("1").equals(mDataBean.getIslove()))
					mImageViewLike.setImageResource(R.drawable.public_islove);
				else
					mImageViewLike
							.setImageResource(R.drawable.gonglue_deatil_like_default);
			}
		} else
			mImageViewLike
					.setImageResource(R.drawable.gonglue_deatil_like_default);

		mLoadImageUserLogo.DisplayImage(mDataBean.getUserlogo(),
				mImageViewUserLogo);

		// The date keeps its first 10 characters, followed by the guide's day count.
		mTextViewGongLueDate.setText(mDataBean.getDate().substring(0, 10)
				+ "    " + mDataBean.getDay() + "天");
		mTextViewGongLueTitle.setText(mDataBean.getGonglue_title());
		mTextViewGongLueJianJie.setText(mDataBean.getGonglue_jianjie());

		// The entry list loads asynchronously; the header fields above are filled before it
		// arrives.
		requestGongLueInfo();
	}

	private void initEvents() {
		mImageViewLeftImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GongLueDetailActivity2.this.finish();

			}
		});

		mListViewContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header. Tapping the first entry (position 1) uses Title.get(0)
				// as the title and path.get(0) split on '#' as the images.
				if (position != 0) {
					index = 0;
					clickTitle = Title.get(position - 1);
					urlpath = path.get(position - 1).split("#");
					// MyTask only returns urlpath, then opens the viewer at index 0 on the UI
					// thread.
					new MyTask().execute();
				}
			}

		});

		mImageViewToMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GongLueDetailActivity2.this,
						GongLueTravelLine2.class);
				// DAY goes to the map as a Serializable list. Request code 1 is the one
				// onActivityResult checks to scroll the list.
				intent.putExtra("data", (Serializable) DAY);
				startActivityForResult(intent, 1);

			}
		});

		mImageViewLike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UserInfo.getInstance().getIs_Login()) {
					// A logged-in user can like only when the icon is still clickable, that is,
					// when the guide is not their own.
					if (mImageViewLike.isClickable()) {
						requestIslove();
					} else {
						showToast("自己的攻略不能收藏");
					}
				} else {
					Toast.makeText(GongLueDetailActivity2.this, "您还没有登录",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		mImageViewPingLun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(GongLueDetailActivity2.this,
						GongLuePingLun.class);
				Bundle mBun = new Bundle();
				mBun.putSerializable("data", mDataBean);

				// The current follow label text and the list position are passed on, so the
				// comment screen can show the same follow state and update the same tab item.
				intent2.putExtra("statue",
						mTextViewGongLueStatue.getText().toString());
				intent2.putExtra("position", position);

				intent2.putExtras(mBun);
				startActivity(intent2);
			}
		});

		mImageViewShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				umengShareUtils.share();
			}
		});

		mTextViewGongLueStatue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UserInfo.getInstance().getIs_Login()) {
					if (mTextViewGongLueStatue.isClickable()) {
						// The label text is the follow state: when it reads as followed, a click
						// unfollows; any other text triggers a follow.
						if (("已关注").equals(mTextViewGongLueStatue.getText()
								.toString())) {
							requestQuXiaoGuanZhuStatu();
						} else
							requestGuanZhuStatu();
					} else {
						showToast("自己的攻略不能关注");
					}

				} else {
					Toast.makeText(GongLueDetailActivity2.this, "您还没有登录",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * Index into TabHost_GongLueFragment.mList, or -1 when the opener passed no position.
	 */
	private int position;

	/**
	 * Opens the pager on the given URLs at the given start index, titled with the clicked entry's
	 * remark.
	 */
	private void imageBrower(int position, String[] urls2) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("title", clickTitle);
		startActivity(intent);
	}

	// 请求攻略内容
	private void requestGongLueInfo() {
		RequestParams mParams = new RequestParams();
		mParams.put("raiderid", mDataBean.getGonglue_id());
		// The response is an array of day groups; each group is an array of entry objects with
		// address, Coordinate, startDate, remark and images.
		Yu.Http().get(this, "http://203.0.113.10/services/raiderdetail.aspx", mParams,
				new HttpResponseBase() {
					@Override
					public void onSuccess(JSONArray array) {
						for (int i = 0; i < array.length(); i++) {
							try {
								String fristDate;
								String lastDate;
								JSONArray mDAYArray = array.getJSONArray(i);
								// Day labels: the first group is DAY1. Each later group compares
								// its first entry's startDate with the previous group's first
								// entry, and whatever DateChange.getDay returns is added. If it
								// returns 2, the second group becomes DAY3.
								if (i == 0) {
									allDay = 1;
								} else {
									fristDate = array.getJSONArray(i)
											.getJSONObject(0)
											.getString("startDate");
									lastDate = array.getJSONArray(i - 1)
											.getJSONObject(0)
											.getString("startDate");
									allDay += DateChange.getDay(
											DateChange.StringToStamp(fristDate),
											DateChange.StringToStamp(lastDate));
								}
								ShiJianZhouDay DayName = new ShiJianZhouDay();
								DayName.setDayName("DAY" + allDay);
								List<ShiJianZhouAddress> DayList = new ArrayList<ShiJianZhouAddress>();
								for (int j = 0; j < mDAYArray.length(); j++) {
									JSONObject mObj = mDAYArray.getJSONObject(j);
									// Overwritten on every entry, so the last parsed entry
									// supplies the author id used by the follow requests.
									userId = mObj.getString("UerID");
									ItemEntity mEntity;

									// Entries with the not-located placeholder address are listed,
									// but they never enter the map's day list or placeRows.
									if ("暂未定位".equals(mObj.getString("address"))) {
										mEntity = new ItemEntity(
												allDay + "",
												mDAYArray
														.getJSONObject(j)
														.getJSONArray("images")
														.getJSONObject(0)
														.getString("url"),
												mObj.getString("startDate"),
												mObj.getString("address"),
												mObj.getString("remark"),
												mDAYArray
														.getJSONObject(j)
														.getJSONArray("images")
														.length()
														+ "");
									} else {
										// 添加地点到收集集合中
										ShiJianZhouAddress AddressName = null;
										// Coordinate is split on either an ASCII or a full-width
										// comma, and its first two parts become the place's
										// coordinates. A blank value gets the placeholder name
										// with "0.00" for both.
										if (mObj.getString("Coordinate")
												.contains(",")) {
											String[] mPostion = mObj
													.getString("Coordinate")
													.split(",");

											AddressName = new ShiJianZhouAddress(
													mObj.getString("address"),
													mPostion[0], mPostion[1]);
										} else if (mObj
												.getString("Coordinate")
												.contains("，")) {
											String[] mPostion = mObj
													.getString("Coordinate")
													.split("，");
											AddressName = new ShiJianZhouAddress(
													mObj.getString("address"),
													mPostion[0], mPostion[1]);
										} else if ("".equals(mObj.getString(
												"Coordinate").trim())
												|| mObj.getString(
														"Coordinate") == null) {
											AddressName = new ShiJianZhouAddress(
													"暂未定位", "0.00", "0.00");
										}

										// Only entries whose coordinates are not "0,0" go onto the
										// map. placeRows records mListEntity.size() + 1 before
										// this entry is added, which is the entry's list position
										// counting the header. For example, the third entry (size
										// 2) is row 3.
										if (!mObj.getString("Coordinate")
												.contains("0,0")) {
											DayList.add(AddressName);
											placeRows.add(mListEntity.size() + 1);
										}
										mEntity = new ItemEntity(
												allDay + "",
												mDAYArray
														.getJSONObject(j)
														.getJSONArray("images")
														.getJSONObject(0)
														.getString("url"),
												mObj.getString("startDate"),
												mObj.getString("address"),
												mObj.getString("remark"),
												mDAYArray
														.getJSONObject(j)
														.getJSONArray("images")
														.length()
														+ "");
									}
									// 添加攻略内容到列表中
									mListEntity.add(mEntity);
									// All image URLs are joined with the host prefix and '#'
									// between them, with no trailing '#'. Two images a and b give
									// "host a#host b", which split("#") turns back into two URLs.
									JSONArray mImagePathArray = mObj
											.getJSONArray("images");
									Title.add(mObj.getString("remark"));
									String url = "";
									for (int k = 0; k < mImagePathArray.length(); k++) {

										JSONObject mPathObject = mImagePathArray
												.getJSONObject(k);
										if (k != mImagePathArray.length() - 1) {
											url += "http://203.0.113.10"
													+ mPathObject
															.getString("url")
													+ "#";
										} else {
											url += "http://203.0.113.10"
													+ mPathObject
															.getString("url");
										}
									}
									path.add(url);
								}

								// When logged in, the follow status is re-checked after each day
								// group, using the userId parsed so far.
								if (UserInfo.getInstance().getIs_Login()) {
									checkGuanZhuStatue();
								} else {
									mTextViewGongLueStatue.setText("未关注");
								}

								// The adapter holds the same mListEntity list, so later groups
								// only need a change notification instead of a new adapter.
								if (mAdapter == null) {
									mAdapter = new GongLueDetailAdapter2(
											GongLueDetailActivity2.this,
											mListEntity);
									mListViewContent.setAdapter(mAdapter);
								} else {
									mAdapter.notifyDataSetChanged();
								}
								// 最后一步，给每一天添加
								DayName.setAddressName(DayList);
								// DAY keeps the day groups in response order, which is the order
								// the map screen receives.
								DAY.add(DayName);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						super.onSuccess(array);
					}
				});
	}

	// 点赞事件
	private void requestIslove() {
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("raiderid", mDataBean.getGonglue_id());
		// The same endpoint is used to like and to unlike; the local state decides which way the
		// result is applied.
		Yu.Http().post(this, "http://203.0.113.10/Services/attention.aspx", mParams,
				new HttpResponseBase() {

					@Override
					public void onSuccess(JSONObject json) {
						// a like the server refused changes nothing
						if (!"1".equals(json.optString("errcode"))) {
							return;
						}
						// Islove "0" means not yet liked, so a successful call marks the guide
						// liked and adds one to its count ("5" becomes "6"). Otherwise it unmarks
						// it and subtracts one.
						if (("0").equals(mDataBean.getIslove())) {
							// The shared tab list is updated only when a position was passed, so
							// the guides tab shows the new count when the user returns.
							if (position >= 0) {
							TabHost_GongLueFragment.mList.get(position)
									.setLike(
											(Integer.parseInt(TabHost_GongLueFragment.mList
													.get(position).getLike()) + 1)
													+ "");
							TabHost_GongLueFragment.mList.get(position).setIslove("1");
							}
							mDataBean
									.setLike(Integer.parseInt(mDataBean
											.getLike()) + 1 + "");
							mDataBean.setIslove("1");
							mImageViewLike
									.setImageResource(R.drawable.public_islove);
						} else {
							mDataBean
									.setLike(Integer.parseInt(mDataBean
											.getLike()) - 1 + "");
							mImageViewLike
									.setImageResource(R.drawable.gonglue_deatil_like_default);
							if (position >= 0) {
							TabHost_GongLueFragment.mList.get(position)
									.setLike(
											(Integer.parseInt(TabHost_GongLueFragment.mList
													.get(position).getLike()) - 1)
													+ "");
							TabHost_GongLueFragment.mList.get(position).setIslove("0");
							}
							mDataBean.setIslove("0");
						}
						super.onSuccess(json);
					}
				});
	}

	/**
	 * Returns the prepared URL array in the background step and opens the image viewer in
	 * onPostExecute.
	 */
	class MyTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			return urlpath;
		}

		@Override
		protected void onPostExecute(String[] result) {
			imageBrower(index, result);
		}

	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.activity_null);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// The map returns a 1-based place number under "data". placeRows at number - 1
				// gives the list row, so place 2 scrolls to placeRows.get(1).
				mListViewContent.setSelection(placeRows.get(data.getIntExtra("data", 0) - 1));
			}
		}
		// 分享 SSO 授权回调
		umengShareUtils.authSSO(requestCode, resultCode, data);
		// The share helper gets every result, including request code 1, after the map handling
		// above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Follows the author by userId. The label changes to followed only when errcode is "1"; any
	 * other reply leaves it unchanged.
	 */
	private void requestGuanZhuStatu() {
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("userid", userId);
		Yu.Http().post(this, "http://203.0.113.10/Services/gzUser.aspx", mParams,
				new HttpResponseBase() {
					@Override
					public void onSuccess(JSONObject json) {
						try {
							if ("1".equals(json.getString("errcode"))) {
								mTextViewGongLueStatue.setText("已关注");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(json);
					}
				});
	}

	/**
	 * Unfollows the author by userId. The label returns to not followed only when errcode is "1".
	 */
	private void requestQuXiaoGuanZhuStatu() {
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("userid", userId);
		Yu.Http().post(this, "http://203.0.113.10/Services/gzuser/deletegz.aspx", mParams,
				new HttpResponseBase() {
					@Override
					public void onSuccess(JSONObject json) {
						try {
							if ("1".equals(json.getString("errcode"))) {
								mTextViewGongLueStatue.setText("未关注");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(json);
					}
				});
	}

	/**
	 * errcode "1" means the user already follows the author; any other value sets the label to not
	 * followed.
	 */
	private void checkGuanZhuStatue() {
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("userid", userId);
		Yu.Http().post(this, "http://203.0.113.10/Services/gzuser/isGanzhu.aspx", mParams,
				new HttpResponseBase() {

					@Override
					public void onSuccess(JSONObject json) {
						try {
							if ("1".equals(json.getString("errcode"))) {
								mTextViewGongLueStatue.setText("已关注");
							} else {
								mTextViewGongLueStatue.setText("未关注");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(json);
					}
				});
	}

	@Override
	protected void onResume() {
		// The three analytics services are resumed here and paused in onPause; page start and page
		// end use the same label so they pair up.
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
