/*
 * Builds a two-tab screen whose header buttons switch a pager between two child fragments and
 * restyle the tab row to mark the selected tab. onCreateView inflates the layout, then initView
 * binds views and creates the database manager, initData fills the pager, and initEvents attaches
 * the listeners. That order matters because initData and initEvents use fields that initView sets.
 * A map icon opens the add screen only for a logged-in user whose phone number gives an empty
 * query result, and onResume refreshes the avatar from the shared UserInfo state.
 */
package com.lorlania.sibalu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.TabHostViewPageAdapter;
import com.lorlania.sibalu.app.App;
import com.lorlania.sibalu.bean.HouDongBean;
import com.lorlania.sibalu.database.HuoDongDataBaseManger;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.huodong.ui.AddHuoDongActivity;
import com.lorlania.sibalu.huodong.ui.HuoDongLeft;
import com.lorlania.sibalu.huodong.ui.HuoDongRight;
import com.lorlania.sibalu.third.TabHostViewPage;
import com.lorlania.sibalu.ui.PersonalCenterActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class TabHost_HuoDongFragment extends Fragment {
	private View mContentView;
	private RelativeLayout mRelLeft, mRelRight;
	private ImageView mLineLeft, mLineRight, mImageViewLeft, mImageViewRight, mImageViewLeftImg, mImageViewRightImg, mImageViewRightMapImg;
	TabHostViewPage mViewPageContent;
	private TextView mTextViewLeft, mTextViewRight;
	private BaseAdapter mAdapter;
	private List<HouDongBean> mList = new ArrayList<HouDongBean>();
	HuoDongDataBaseManger mManager;
	private TabHostViewPageAdapter mViewPagerAdapter;
	private List<Fragment> mListF = new ArrayList<Fragment>();
	 /**
	  * Static options shared by every instance: the login placeholder shows while loading and on
	  * failure, images are cached in memory and on disk, and a RoundedBitmapDisplayer radius of
	  * 500 rounds the avatar.
	  */
	 public static final DisplayImageOptions options_cover = new DisplayImageOptions.Builder()
	  .showImageOnLoading(R.drawable.gonglue_user_login) // 设置图片在下载期间显示的图片
	  .considerExifParams(true)
	  .displayer(new RoundedBitmapDisplayer(500))// 设置图片角的弧度
	  .showImageOnFail(R.drawable.gonglue_user_login)
	  .cacheInMemory(true).cacheOnDisk(true).build();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.activity_tabhost_huodong, container, false);
		// These two views are bound here rather than in initView, but still before initEvents
		// runs, which sets click listeners on both.
		mImageViewLeftImg = (ImageView) mContentView.findViewById(R.id.ImageViewLeftImg);
		mImageViewRightMapImg = (ImageView) mContentView.findViewById(R.id.ImageViewRightMapImg); //地图标志
		
		initView();
		initData();
		initEvents();
		return mContentView;
	}

	/**
	 * Sets the two pages anew on every view creation. Index 0 is HuoDongLeft and index 1 is
	 * HuoDongRight, which the tab listeners select with setCurrentItem(0) and setCurrentItem(1).
	 */
	private void initData() {
		// Fragment list
		mListF.clear();
		mListF.add(new HuoDongLeft());
		mListF.add(new HuoDongRight());

		// The adapter is built once per fragment instance from getChildFragmentManager and mListF;
		// later view creations reuse it and only clear and refill mListF.
		if (mViewPagerAdapter == null) {
			mViewPagerAdapter = new TabHostViewPageAdapter(getChildFragmentManager(), mListF);
		}
		
		mViewPageContent.setAdapter(mViewPagerAdapter);

		mViewPageContent.setCurrentItem(0);
	}

	private void initView() {
		mImageViewRightImg = (ImageView) mContentView.findViewById(R.id.ImageViewRightImg);
		mRelLeft = (RelativeLayout) mContentView.findViewById(R.id.LeftRel);
		mRelRight = (RelativeLayout) mContentView.findViewById(R.id.RightRel);
		mTextViewLeft = (TextView) mContentView.findViewById(R.id.LeftText);
		mTextViewRight = (TextView) mContentView.findViewById(R.id.RightText);

		mLineLeft = (ImageView) mContentView.findViewById(R.id.LeftLine);
		mLineRight = (ImageView) mContentView.findViewById(R.id.RightLine);
		mImageViewLeft = (ImageView) mContentView.findViewById(R.id.LeftLogo);
		mImageViewRight = (ImageView) mContentView.findViewById(R.id.RightLogo);

		mViewPageContent = (TabHostViewPage) mContentView.findViewById(R.id.ViewPageContent);
		// With setCanScroll given false, the tab listeners below change pages through
		// setCurrentItem.
		mViewPageContent.setCanScroll(false);
		// A new manager is created on each view creation; the map listener opens and closes it
		// around every query.
		mManager = new HuoDongDataBaseManger(getActivity());
	}

	private void initEvents() {
		// 推荐活动
		mRelLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The two tab handlers set the same eight views to mirrored colors and
						// icons, so a style change in one must be matched in the other to keep the
						// tabs consistent.
						mRelLeft.setBackgroundColor(getResources().getColor(R.color.huodong_e1e1));
						mRelRight.setBackgroundColor(getResources().getColor(R.color.public_center_text_color));

						mImageViewLeft.setImageResource(R.drawable.tuijian_click);
						mImageViewRight.setImageResource(R.drawable.zhaoji);
						
						mTextViewRight.setTextColor(getResources().getColor(R.color.huodong_9F9f));
						mTextViewLeft.setTextColor(getResources().getColor(R.color.huodong_269));
						mLineLeft.setBackgroundResource(R.color.huodong_269);
						mLineRight.setBackgroundResource(R.color.huodong_e1e1);

						mViewPageContent.setCurrentItem(0);
					}
				});
		// 招募中活动
		mRelRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mRelLeft.setBackgroundColor(getResources().getColor(R.color.public_center_text_color));
						mRelRight.setBackgroundColor(getResources().getColor(R.color.huodong_e1e1));

						mImageViewLeft.setImageResource(R.drawable.tuijian);
						mImageViewRight.setImageResource(R.drawable.zhaoji_click);
						mTextViewRight.setTextColor(getResources().getColor(R.color.huodong_269));
						mTextViewLeft.setTextColor(getResources().getColor(R.color.huodong_9F9f));
						mLineLeft.setBackgroundResource(R.color.huodong_e1e1);
						mLineRight.setBackgroundResource(R.color.huodong_269);

						mViewPageContent.setCurrentItem(1);
					}
				});
		// 个人中心
		mImageViewLeftImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clears the shared App.Create flag before opening the personal center.
						App.Create = false;
						Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
						startActivity(intent);
						
					}
				});
		// 地图标志
		mImageViewRightMapImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged out: only a toast. Logged in: the manager is opened and queried by phone
				// number, and both the cursor and the manager are closed after either branch.
				if(UserInfo.getInstance().getIs_Login()) {
					mManager.open();
					Cursor cursor = mManager.select(UserInfo.getInstance().getPhoneNum());
					// For example, a count of 1 shows the toast and starts nothing, while a count
					// of 0 opens AddHuoDongActivity.
					if(cursor.getCount()!=0){
						Toast.makeText(getActivity(), "您已经有个未发布活动", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent();
						intent.setClass(getActivity(), AddHuoDongActivity.class);
						startActivity(intent);
					}
					cursor.close();
					mManager.close();
				}else{
					Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
				}
					
				
			}
		});
		
		// 敬请期待
		mImageViewRightImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon has no action beyond this long toast.
				Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_LONG).show();

			}
		});
	}

	@Override
	public void onResume() {
		
		// onResume runs on every return to this screen, for example back from the personal center,
		// so a login change made elsewhere updates the avatar. If the user is logged in but the
		// picture is null or empty, the current image stays unchanged.
		if(UserInfo.getInstance().getIs_Login()){
			if(UserInfo.getInstance().getUserPicture() != null && !UserInfo.getInstance().getUserPicture().equals("")){
				ImageLoader.getInstance().displayImage(UserInfo.getInstance().getUserPicture(), mImageViewLeftImg, options_cover);
			}
			
		}else{
			mImageViewLeftImg.setImageResource(R.drawable.gonglue_user_login);
		}
		// super.onResume is called only after the avatar has been updated.
		super.onResume();
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
}
