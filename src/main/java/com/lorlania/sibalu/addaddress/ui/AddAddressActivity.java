/*
 * Hosts a two-page area picker in which two tab labels move a pager between an AddressLeft page
 * and an AddressRight page. onCreate finds the pager in initView before initData gives it an
 * adapter, and only then are the tab clicks wired in initEvents. Fragments can register
 * MyTouchListener callbacks, and every touch that reaches the activity goes to each registered
 * listener before normal dispatch. Sessions for three analytics services open in onResume and
 * close in onPause.
 */
package com.lorlania.sibalu.addaddress.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.TabHostViewPageAdapter;
import com.lorlania.sibalu.third.TabHostViewPage;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

/*这里用到了yolayout中的YuActivity*/
public class AddAddressActivity extends YuActivity {
	private ImageView mImageViewLeftImg;// 左边返回箭头
	private TextView textviewLeft;// tabhost中左边标签
	private TextView textviewRight;// tabhost中右边标签
	TabHostViewPage mViewPageContent; // 主要内容
	private TabHostViewPageAdapter mViewPagerAdapter; // 主要内容适配器
	/**
	 * The list order sets the page index: AddressLeft is page 0 and AddressRight is page 1. The
	 * tab handlers rely on these indices.
	 */
	private List<Fragment> mListF = new ArrayList<Fragment>();// 视图
	/**
	 * Registered touch callbacks are kept in registration order, and duplicates are allowed.
	 */
	private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<MyTouchListener>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabhost_address);
		mImageViewLeftImg = (ImageView) findViewById(R.id.ImageViewLeftImg);
		initView();
		initData();
		initEvents();
	}

	// 数据初始化
	private void initData() {
		mListF.add(new AddressLeft());
		mListF.add(new AddressRight());
		mViewPagerAdapter = new TabHostViewPageAdapter(
				getSupportFragmentManager(), mListF);
		mViewPageContent.setAdapter(mViewPagerAdapter);
		// The picker always opens on page 0, which matches the left label's selected look.
		mViewPageContent.setCurrentItem(0);
	}

	// 视图初始化
	private void initView() {
		textviewLeft = (TextView) findViewById(R.id.TextViewCenterLeftText);
		textviewRight = (TextView) findViewById(R.id.TextViewCenterRightText);
		mViewPageContent = (TabHostViewPage) findViewById(R.id.ViewPagerContent);
		mViewPageContent.setCanScroll(false);
	}

	// 事件初始化
	private void initEvents() {
		// Each click sets the background and text colour of both labels, so only the clicked one
		// looks selected, and then moves the pager to that label's page.
		textviewLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textviewLeft.setBackgroundResource(R.drawable.left_corner);
				textviewRight.setBackgroundResource(R.drawable.right_corner);
				textviewLeft.setTextColor(getResources().getColor(
						R.color.huodong_269));
				textviewRight.setTextColor(getResources().getColor(
						R.color.gonglue_title));
				mViewPageContent.setCurrentItem(0);

			}
		});
		textviewRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textviewLeft.setBackgroundResource(R.drawable.left_corner_none);
				textviewRight
						.setBackgroundResource(R.drawable.right_corner_none);
				textviewLeft.setTextColor(getResources().getColor(
						R.color.gonglue_title));
				textviewRight.setTextColor(getResources().getColor(
						R.color.huodong_269));
				mViewPageContent.setCurrentItem(1);

			}
		});
	}

	/**
	 * Closes the activity when the clicked view is the back arrow. Every other id is ignored.
	 */
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:// 关闭
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Callback through which a fragment receives each raw touch event that the activity
	 * dispatches.
	 */
	public interface MyTouchListener {
		public void onTouchEvent(MotionEvent event);
	}

	/**
	 * 提供给Fragment通过getActivity()方法来注册自己的触摸事件的方法
	 * 
	 * @param listener
	 */
	public void registerMyTouchListener(MyTouchListener listener) {
		// Because this is an ArrayList, registering the same listener twice means it gets every
		// event twice.
		myTouchListeners.add(listener);
	}

	/**
	 * 提供给Fragment通过getActivity()方法来取消注册自己的触摸事件的方法
	 * 
	 * @param listener
	 */
	public void unRegisterMyTouchListener(MyTouchListener listener) {
		// Removes only the first matching entry, so a listener registered twice needs two calls to
		// be removed.
		myTouchListeners.remove(listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Listeners see each event before the views do, and what they do cannot stop normal
		// dispatch. A listener must not register or unregister during onTouchEvent, because
		// changing the list while this loop iterates throws ConcurrentModificationException.
		for (MyTouchListener listener : myTouchListeners) {
			listener.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		// Each session opened here is closed in onPause under the same page name, so the two stay
		// paired.
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("启动闪屏（AdsActivity）"); // 统计页面
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("启动闪屏（AdsActivity）"); // 保证 onPageEnd
		super.onPause();
	}

}
