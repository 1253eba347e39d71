package com.lorlania.sibalu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.third.TabHostViewPage;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import yu.ji.layout.ui.activity.YuActivity;

public class MyAttention extends YuActivity{
	private RelativeLayout leftRel, rightRel;
	private ImageView leftLine, rightLine, back;
	private TextView leftText, rightText;
	private TabHostViewPage ViewPageContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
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
				leftRel.setBackgroundColor(getResources().getColor(R.color.huodong_e1e1));
				rightRel.setBackgroundColor(getResources().getColor(R.color.public_center_text_color));
				rightText.setTextColor(getResources().getColor(R.color.huodong_9F9f));
				leftText.setTextColor(getResources().getColor(R.color.huodong_269));
				leftLine.setBackgroundResource(R.color.huodong_269);
				rightLine.setBackgroundResource(R.color.huodong_e1e1);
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
			}
		});
	}
	
	private void initData() {
		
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
