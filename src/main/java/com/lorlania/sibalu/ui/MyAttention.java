/*
 * Shows what the user follows on two pages of a custom pager: followed accounts in a four-column
 * grid and followed areas in a three-column grid. Two header tabs switch pages and swap their
 * highlight colours; the back image closes the screen. initData builds both grids as plain views
 * and fills them from two requests. Analytics agents bracket resume and pause.
 */
package com.lorlania.sibalu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.GridViewGuanZhuDiQuAdapter;
import com.lorlania.sibalu.adapter.GridViewGuanZhuZhangHaoAdapter;
import com.lorlania.sibalu.bean.GuanZhuZhaoHaoBean;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.fragment.TabHost_GongLueFragment;
import com.lorlania.sibalu.gonglue.ui.GuanZhuSetting;
import com.lorlania.sibalu.third.TabHostViewPage;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yu.ji.layout.ui.activity.YuActivity;

public class MyAttention extends YuActivity{
	private RelativeLayout leftRel, rightRel;
	private ImageView leftLine, rightLine, back;
	private TextView leftText, rightText;
	/**
	 * setCanScroll(false) is called on it in initData, so pages change here only through the
	 * header clicks.
	 */
	private TabHostViewPage ViewPageContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
		// initViews must come first, since both later calls use its fields. initEvents only
		// registers listeners, so it can safely run before initData.
		initViews();
		initEvents();
		initData();
	}
	
	private void initViews() {
		back = (ImageView)findViewById(R.id.ImageViewLeftImg);
		leftRel = (RelativeLayout)findViewById(R.id.LeftRel);
		rightRel = (RelativeLayout)findViewById(R.id.RightRel);
		leftLine = (ImageView)findViewById(R.id.LeftLine);
		rightLine = (ImageView)findViewById(R.id.RightLine);
		leftText = (TextView)findViewById(R.id.LeftText);
		rightText = (TextView)findViewById(R.id.RightText);
		ViewPageContent = (TabHostViewPage) findViewById(R.id.ViewPageContent);
	}
	
	private void initEvents() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		leftRel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sets all six header properties so that no state is left over from a click on the
				// other tab. rightRel applies the same colours mirrored.
				leftRel.setBackgroundColor(getResources().getColor(R.color.huodong_e1e1));
				rightRel.setBackgroundColor(getResources().getColor(R.color.public_center_text_color));
				rightText.setTextColor(getResources().getColor(R.color.huodong_9F9f));
				leftText.setTextColor(getResources().getColor(R.color.huodong_269));
				leftLine.setBackgroundResource(R.color.huodong_269);
				rightLine.setBackgroundResource(R.color.huodong_e1e1);
				ViewPageContent.setCurrentItem(0);
			}
		});
		rightRel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				leftRel.setBackgroundColor(getResources().getColor(R.color.public_center_text_color));
				rightRel.setBackgroundColor(getResources().getColor(R.color.huodong_e1e1));
				rightText.setTextColor(getResources().getColor(R.color.huodong_269));
				leftText.setTextColor(getResources().getColor(R.color.huodong_9F9f));
				leftLine.setBackgroundResource(R.color.huodong_e1e1);
				rightLine.setBackgroundResource(R.color.huodong_269);
				ViewPageContent.setCurrentItem(1);
			}
		});
	}
	
	// Two read-only pages, the followed accounts and the followed areas, on the follow settings' adapters.
	private void initData() {
		// These lists are final so the Runnable below can fill them. Each adapter holds the same
		// list object, so whatever a list contains is what its grid shows.
		final List<GuanZhuZhaoHaoBean> mListZhangHao = new ArrayList<GuanZhuZhaoHaoBean>();
		final List<String> mListDiQu = new ArrayList<String>();
		// Array index equals page index, matching the 0 and 1 passed to setCurrentItem by the
		// header clicks.
		final GridView[] pages = { new GridView(this), new GridView(this) };
		final GridViewGuanZhuZhangHaoAdapter mZhangHaoAdapter = new GridViewGuanZhuZhangHaoAdapter(this, mListZhangHao, new Handler());
		final GridViewGuanZhuDiQuAdapter mDiQuAdapter = new GridViewGuanZhuDiQuAdapter(this, mListDiQu, new Handler());
		pages[0].setNumColumns(4);
		pages[0].setAdapter(mZhangHaoAdapter);
		// The area grid gets no adapter yet. It receives one only in the Runnable below, after the
		// area list has been filled.
		pages[1].setNumColumns(3);
		ViewPageContent.setCanScroll(false);
		// instantiateItem attaches a prebuilt grid and returns that same view as the key, so
		// isViewFromObject can compare by identity.
		ViewPageContent.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Only detaches the view. The grid stays in pages with its adapter and is attached
				// again when the page comes back.
				container.removeView((View) object);
			}
		});
		// Receives the same list and adapter that page 0 already shows.
		GuanZhuSetting.requestGuanZhuUser(this, mListZhangHao, mZhangHaoAdapter, null);
		TabHost_GongLueFragment.requestGuanZhu(this, new Runnable() {
			@Override
			public void run() {
				// The area value is '#'-separated, so "a#b#c" becomes three grid items. The blank
				// check skips splitting an empty value, which would otherwise add one blank item.
				if (!"".equals(UserInfo.getInstance().getArea().trim())) {
					mListDiQu.addAll(Arrays.asList(UserInfo.getInstance().getArea().split("#")));
				}
				// The adapter is set after the list is filled, so the grid's first layout already
				// sees every area.
				pages[1].setAdapter(mDiQuAdapter);
			}
		});
	}
	
	@Override
	protected void onResume() {
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("我的关注");
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("我的关注");
		super.onPause();
	}
	
}
