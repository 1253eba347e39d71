/*
 * Shows a web page whose URL and title arrive as the "web_url" and "title" intent extras, in the
 * same layout as the activity detail screen. onCreate wires the WebView, its clients and the
 * progress bar and sizes the background. onResume loads the start URL once, and the back key walks
 * WebView history until it returns to mStartUrl. Progress goes from MyWebChromeClient through
 * mHandler to the bar, and the share helper gets the same URL and title.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.utils.UmengShareUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import yu.ji.layout.ui.activity.YuActivity;

public class HuoDongDetailActivity2 extends YuActivity {

	private WebView mWebView;
	private ProgressBar mProgressBar;
	String title = null;
	private boolean isFirst = true;
	private UmengShareUtils umengShareUtils;
	/**
	 * Starts as the "web_url" extra, and the first redirect before any page finishes replaces it;
	 * onKeyDown closes the activity when the WebView is on this URL.
	 */
	private String mStartUrl = "";

	private static final int UPDATE_PROGRESS = 1;
	private static final int PROGRESS_GONE = 2;

	/**
	 * UPDATE_PROGRESS carries an Integer percentage in obj, and PROGRESS_GONE hides the bar.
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
		mWebView = (WebView) findViewById(R.id.youhui_web);
		// 设置Web视图
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());

		mProgressBar = (ProgressBar) findViewById(R.id.web_progress_bar);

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
		
		Intent intent = getIntent();
		mStartUrl = intent.getStringExtra("web_url");
		String title = intent.getStringExtra("title");

		// The share helper keeps the URL as it was at creation, not a later redirect target.
		umengShareUtils = new UmengShareUtils(this, title, mStartUrl);
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("活动详情"); // 统计页面
		super.onResume();
		// A missing or empty URL only shows a toast, again on every resume, and nothing is loaded.
		if (mStartUrl == null || "".equals(mStartUrl)) {
			Toast.makeText(HuoDongDetailActivity2.this, "url is wrong!",
					Toast.LENGTH_SHORT).show();
		} else if (mWebView.getUrl() == null) {
			// loaded once: coming back keeps the page the user is on
			mWebView.loadUrl(mStartUrl);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否按下返回键
		System.out.println("in back url" + mWebView.getUrl());
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 如果url为空直接退出
			if (mStartUrl == null || "".equals(mStartUrl)
					|| mWebView.getUrl() == null) {
				// Also closes the activity when nothing has loaded yet.
				finish();
				return true;
			}
			// 如果是开始页面则直接退出
			if (mWebView.getUrl().equals(mStartUrl)) {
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

	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
			finish();
			break;
		case R.id.ImageViewShare:
			umengShareUtils.share();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards results so a sign-in started from sharing can finish.
		umengShareUtils.authSSO(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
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
			// Keeps every navigation inside this WebView; the first one before any page finishes
			// records its URL as mStartUrl.
			view.loadUrl(url);

			if (isFirst) {
				isFirst = false;
				mStartUrl = url;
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
			// For example, 55 shows the bar at 55, and 100 hides it.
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
