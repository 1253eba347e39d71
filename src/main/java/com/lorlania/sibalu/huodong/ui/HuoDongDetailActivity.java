/*
 * Shows one activity passed in as a serialized HouDongBean. The header fields come from the bean,
 * join and follow buttons post to the server, and a WebView shows body HTML that onResume fetches.
 * onCreate must read the bean before initData and the share helper use it. The join and follow
 * callbacks rebuild the counters from the bean's original counts and the joinState, loveState and
 * firstLoveState flags, reading only errcode from the reply. WebView progress goes from
 * MyWebChromeClient through mHandler to the progress bar, and the back key walks WebView history
 * until it reaches the page recorded in activityContextUrl.
 */
package com.lorlania.sibalu.huodong.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.HouDongBean;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.utils.UmengShareUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.ui.activity.YuActivity;

public class HuoDongDetailActivity extends YuActivity {
	/**
	 * Built once in initView: images are cached in memory and on disk, and the loading drawable is
	 * shown for an empty or failed image URI.
	 */
	DisplayImageOptions options;
	private ImageView imageMain;
	private TextView toAddress;
	private TextView fromAddress;
	private TextView startDate;
	private TextView dateAll;
	private TextView textAttend;
	private TextView textAttention;
	private TextView textLike;
	private ImageView imageAttention;
	private ImageView imageAttend;
	private TextView huoDongDetail;
	private TextView huodongtitle;
	private TextView textRenNum;
	/**
	 * Read from the "HuoDongInfo" intent extra in onCreate; initData, the request methods and the
	 * share helper all dereference it.
	 */
	public HouDongBean mHouDongBean;
	private WebView mWebView;
	private ProgressBar mProgressBar;
	String title = null;
	private boolean isFirst = true;
	private UmengShareUtils umengShareUtils;
	/**
	 * Used only as the link handed to the share helper.
	 */
	private String mStartUrl = "";
	/**
	 * Holds the "Context" string returned by the content request, which is wrapped in an HTML
	 * page. The first redirect in MyWebViewClient overwrites it with that URL, and onKeyDown
	 * treats a WebView URL equal to it as the start page.
	 */
	private String activityContextUrl = "";

	private int joinState = 0;// 是否具有参与活动的状态 0 为没有参加

	private int loveState = 0;// 是否具有关注活动的状态 0 没被关注
	private int firstLoveState = 0;// 初始时是否被关注

	private static final int UPDATE_PROGRESS = 1;
	private static final int PROGRESS_GONE = 2;

	/**
	 * Receives progress messages from MyWebChromeClient: UPDATE_PROGRESS carries the percentage as
	 * an Integer in obj, and PROGRESS_GONE hides the bar.
	 */
	Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case UPDATE_PROGRESS:
				if (msg.obj != null) {
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.setProgress((Integer) msg.obj);
				}
				break;
			case PROGRESS_GONE:
				mProgressBar.setVisibility(View.GONE);
				break;
			}
		}

	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong_detail);
		mHouDongBean = (HouDongBean) getIntent().getSerializableExtra(
				"HuoDongInfo");
		initView();
		initEvents();
		// initData reads mHouDongBean and the views found by initView, so it must run after both.
		initData();
		mStartUrl = mHouDongBean.getHuoDongLink();
		 umengShareUtils = new UmengShareUtils(this,
		 mHouDongBean.getTitle(), mStartUrl);
	}

	private void initView() {

		imageMain = (ImageView) findViewById(R.id.mainImage);
		toAddress = (TextView) findViewById(R.id.ToAddress);
		fromAddress = (TextView) findViewById(R.id.fromAddress);
		startDate = (TextView) findViewById(R.id.fromDate);
		dateAll = (TextView) findViewById(R.id.dateAll);
		huoDongDetail = (TextView) findViewById(R.id.huodongDetail);
		huodongtitle = (TextView) findViewById(R.id.huoDongTitle);
		textAttend = (TextView) findViewById(R.id.TextViewAttend);
		textAttention = (TextView) findViewById(R.id.TextViewAttention);
		textLike = (TextView) findViewById(R.id.TextViewLike);
		imageAttention = (ImageView) findViewById(R.id.ImageViewLike);
		imageAttend = (ImageView) findViewById(R.id.ImageViewRen);
		textRenNum = (TextView) findViewById(R.id.TextViewRen);

		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.img_loading)
				.showImageOnFail(R.drawable.img_loading)
				.showImageOnLoading(null).cacheOnDisk(true).build();

	}

	private void initData() {
		// 设定宽度和高度
		if (!("".equals(UserInfo.getInstance().getContentDetailHeight())
				|| "".equals(UserInfo.getInstance().getContentDetailWidth()))) {
			RelativeLayout backgImg = (RelativeLayout) findViewById(R.id.backgImg);
			ViewGroup.LayoutParams lp = backgImg.getLayoutParams();
			lp.height = Integer.parseInt(UserInfo.getInstance()
					.getContentDetailHeight());
			lp.width = Integer.parseInt(UserInfo.getInstance()
					.getContentDetailWidth());

			backgImg.setLayoutParams(lp);
		}
		ImageLoader.getInstance().displayImage(mHouDongBean.getMainUrl(),
				imageMain, options);
		toAddress.setText("目的地：" + mHouDongBean.getToAddress());
		fromAddress.setText("出发地：" + mHouDongBean.getFromAddress());

		// Takes characters 0-4, 5-7 and 8-10, skipping the separators at 4 and 7, so a value
		// shaped like YYYY-MM-DD becomes YYYY年MM月DD日; a date shorter than 10 characters throws
		// StringIndexOutOfBoundsException.
		String date = mHouDongBean.getDate().substring(0, 4) + "年"
				+ mHouDongBean.getDate().substring(5, 7) + "月"
				+ mHouDongBean.getDate().substring(8, 10) + "日";
		startDate.setText("出发日期：" + date);
		dateAll.setText("行程天数：" + mHouDongBean.getDay() + "天");
		textRenNum.setText(mHouDongBean.getCanyu());
		textLike.setText(mHouDongBean.getLike());
		huodongtitle.setText(mHouDongBean.getTitle());
		

		// The bean flags are compared with the string "true"; anything else, including null,
		// leaves the state at 0 and keeps the unselected icons.
		if ("true".equals(mHouDongBean.getIsJoin())) {
			imageAttend.setImageResource(R.drawable.ren_click);
			joinState = 1;
		}
		if ("true".equals(mHouDongBean.getIsLover())) {
			imageAttention.setImageResource(R.drawable.attention_click);
			loveState = 1;
			textAttention.setText(R.string.hasattention);
			// Records that the bean's like count already includes this user, so
			// requestLoveActivity can show the count relative to it.
			firstLoveState = 1;
		}
	}

	private void initEvents() {
		textAttend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons need login; the token sent with the request comes from the same
				// UserInfo singleton.
				if (UserInfo.getInstance().getIs_Login()) {
					requestJoinActivity();
				} else {
					showToast("您还没有登录。。");
				}
			}
		});
		textAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserInfo.getInstance().getIs_Login()) {
					requestLoveActivity();
				} else {
					showToast("您还没有登录。。");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("活动详情"); // 统计页面
		super.onResume();
		// loaded once: coming back keeps the page the user is on
		if (mWebView == null) {
			// mWebView stays null until the content request succeeds, so a failed request is tried
			// again on the next resume.
			reguestJoinActivityContext();
		}
	}

	// 根据返回按钮点击回到上一页 而不是退出应用
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否按下返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 如果url为空直接退出
			if (activityContextUrl == null || "".equals(activityContextUrl)
					|| mWebView.getUrl() == null) {
				// This also covers a WebView that has not loaded anything yet, so the key closes
				// the activity.
				finish();
				return true;
			}
			// 如果是开始页面则直接退出

			if (mWebView.getUrl().equals(activityContextUrl)) {
				finish();
				return true;
			}
			// 如果在网页时 webview返回上一页
			if (mWebView.canGoBack()) {
				mWebView.goBack(); // goBack()表示返回WebView的上一页面
				return true;
			}
		}
		// Other keys, and back with no history left, get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Dispatches clicks by view id: the left image closes the activity and the share image opens
	 * the share helper.
	 */
	public void myClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.ImageViewLeftImg:
			finish();
			break;
		//分享
		case R.id.ImageViewShare:
			umengShareUtils.share();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the user token and activity id to the join service; only errcode "1" counts as
	 * success.
	 */
	private void requestJoinActivity() {
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("acitityid", mHouDongBean.getActivityId());
		Yu.Http().post(HuoDongDetailActivity.this,
				"http://203.0.113.10/Services/joinacitity.aspx", mParams,
				new HttpResponseBase() {
					// 封装成功回调
					@Override
					public void onSuccess(JSONObject json) {
						super.onSuccess(json);
						imageAttend.setImageResource(R.drawable.ren_click);
						try {
							// getString throws JSONException when errcode is absent; it is caught
							// and printed, and the count stays unchanged.
							if (json.getString("errcode").equals("1")) {
								// Joining only goes one way here: joinState moves from 0 to 1, and
								// the shown count is the bean's original value plus one, so "12"
								// shows 13. Integer.valueOf throws NumberFormatException on a
								// non-numeric count.
								if (joinState == 0) {
									joinState = 1;
									imageAttend
											.setImageResource(R.drawable.ren_click);
									int num = Integer
											.valueOf(mHouDongBean.getCanyu());
									num++;
									textRenNum.setText(num + "");
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// 封装失败回调
					@Override
					public void onFailure() {
						super.onFailure();
					}
				});
	}

	/**
	 * Toggles following with one service call; on errcode "1" the local loveState flips and the
	 * count is rebuilt from the bean's original like count, not from the text on screen.
	 */
	private void requestLoveActivity() {
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("acitityid", mHouDongBean.getActivityId());
		Yu.Http().post(HuoDongDetailActivity.this,
				"http://203.0.113.10/Services/loveacitity.aspx", mParams,
				new HttpResponseBase() {
					// 封装成功回调
					@Override
					public void onSuccess(JSONObject json) {
						super.onSuccess(json);

						try {
							if (json.getString("errcode").equals("1")) {

								// 取消关注
								if (loveState == 1) {
									loveState = 0;
									imageAttention
											.setImageResource(R.drawable.attention);
									if (firstLoveState == 0) {
										textLike.setText(mHouDongBean.getLike());
									} else {
										int num = Integer.valueOf(mHouDongBean
												.getLike());
										num--;
										textLike.setText(num + "");
									}
									textAttention
											.setText(R.string.attention);

								} else {
									loveState = 1;
									imageAttention
											.setImageResource(R.drawable.attention_click);
									textAttention
											.setText(R.string.hasattention);
									if (firstLoveState == 0) {
										int num = Integer.valueOf(mHouDongBean
												.getLike());
										num++;
										textLike.setText(num + "");
									} else {
										textLike.setText(mHouDongBean.getLike());
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// 封装失败回调
					@Override
					public void onFailure() {
						super.onFailure();
					}
				});
	}
	
	/**
	 * Fetches the activity's body content, then sets up and fills the WebView. The WebView, its
	 * clients and mProgressBar are assigned only here, inside the success callback.
	 */
	private void reguestJoinActivityContext() {
		String uriAPI = "http://203.0.113.10/Services/wap/acitity.aspx?id="
				+ mHouDongBean.getActivityId();
		Yu.Http().get(uriAPI, new HttpResponseBase() {
			@Override
			public void onSuccess(JSONObject json) {
				try {
					// If the "Context" key is missing, the field keeps its previous value (the
					// empty string on first load), and the toast branch below runs.
					activityContextUrl = json.getString("Context");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				mWebView = (WebView) findViewById(R.id.huodong_web);
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.getSettings().setUseWideViewPort(true);
				mWebView.getSettings().setLoadWithOverviewMode(true);
				// 设置Web视图
				mWebView.setWebViewClient(new MyWebViewClient());
				mWebView.setWebChromeClient(new MyWebChromeClient());

				mProgressBar = (ProgressBar) findViewById(R.id.web_progress_bar);
				if (activityContextUrl == null
						|| "".equals(activityContextUrl)) {
					Toast.makeText(HuoDongDetailActivity.this,
							"url is wrong!", Toast.LENGTH_SHORT).show();
				}else {
					// The content is treated as an HTML body fragment and wrapped in a page with a
					// device-width viewport and images stretched to full width.
					String html = "<!doctype html><html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><style> body {font-size:16px;color:#444444;} body img{width:100%}</style></head> <body>" + activityContextUrl + "</body></html>";
					mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8",null);
				}

				super.onSuccess(json);
			}

			// 封装失败回调
			@Override
			public void onFailure() {
				// A failed fetch leaves mWebView null, so onResume sends the request again.
				showToast(R.string.timeout);
				super.onFailure();
			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes results through to the share helper so a sign-in started by sharing can complete.
		umengShareUtils.authSSO(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		// Each analytics pause call pairs with its resume call in onResume, and onPageEnd closes
		// the page that onPageStart opened under the same name.
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("活动详情");
		super.onPause();
	}

	// ///////////////////////////////////////////////////////////////////////
	// / new webview client class
	// ///////////////////////////////////////////////////////////////////////
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			mProgressBar.setVisibility(View.GONE);
			// only a redirect before the first page shows is taken as the start page, not a tapped link
			isFirst = false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every navigation in this WebView, and returning true keeps the system from
			// handling it. The first navigation before any page finishes replaces
			// activityContextUrl with its URL.
			view.loadUrl(url);

			if (isFirst) {
				isFirst = false;
				activityContextUrl = url;
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
		}
	}

	// ///////////////////////////////////////////////////////////////////////
	// / new web chrome client class
	// ///////////////////////////////////////////////////////////////////////
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			Message msg = mHandler.obtainMessage();
			// Values below 100 show the bar at that value, so 40 sends UPDATE_PROGRESS with obj
			// 40; 100 sends PROGRESS_GONE.
			if (newProgress < 100) {
				msg.obj = newProgress;
				msg.what = UPDATE_PROGRESS;
				mHandler.sendMessage(msg);
			} else {
				mHandler.sendEmptyMessage(PROGRESS_GONE);
			}
		}
	}

}
