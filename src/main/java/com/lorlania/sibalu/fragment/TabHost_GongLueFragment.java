/*
 * Shows a paged list of travel guides loaded over HTTP into the shared static mList, which the
 * adapter displays. Pull-down and pull-up call requestMyGongLue in refresh or append mode, and the
 * response fills mList. A delayed runnable then sends a handler message that ends the refresh
 * indicator and shows or hides the empty tip. A popup menu sets GongLueAttentionState to pick
 * which list endpoint is queried and reloads page one. The header buttons open other screens, most
 * of them only after a login check, and onResume refreshes the avatar and the followed areas
 * stored in UserInfo.
 */
package com.lorlania.sibalu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.GongLueAdapter;
import com.lorlania.sibalu.app.App;
import com.lorlania.sibalu.bean.TravelDataBean;
import com.lorlania.sibalu.database.TravelDataBaseManager;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.gonglue.ui.AddGonglueActivity;
import com.lorlania.sibalu.gonglue.ui.GongLueDetailActivity2;
import com.lorlania.sibalu.gonglue.ui.GuanZhuSetting;
import com.lorlania.sibalu.gonglue.ui.MyGonglueActivity;
import com.lorlania.sibalu.ui.MainActivity;
import com.lorlania.sibalu.ui.PersonalCenterActivity;
import com.lorlania.sibalu.utils.GongLueAttentionState;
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

public class TabHost_GongLueFragment extends Fragment{

	private View mContentView;
	private View mContentView_gonglue;
	private ImageView mImageViewLeftImg;			//头像
	private ImageView mImageViewRightImg;			//关注
	private ImageView mImageViewRightMapImg;		//图片
	/**
	 * Static and public, so every instance of this fragment and the adapter work on one list.
	 * Refresh mode clears it in place and load-more appends to it, so the adapter never needs a
	 * new list.
	 */
	public static List<TravelDataBean> mList = new ArrayList<TravelDataBean>(); 			//攻略的数据
	private PullToRefreshListView mListViewGongLue;
	/**
	 * Static, but onCreateView replaces it each time the view is built, so it always points at the
	 * adapter of the newest view.
	 */
	public static BaseAdapter mAdapter;
	public static final DisplayImageOptions options_cover;							//头像显示图片的参数
	/**
	 * Next page to request when loading more. It goes back to 1 before each refresh and is raised
	 * after each successful parse, unless a load-more adds no rows.
	 */
	private int pageNum = 1;
	/**
	 * Row count taken just before a response is parsed. Comparing it with the count afterwards
	 * shows whether the page added anything.
	 */
	private int listSize;
	private String hasNext = "true";
	/**
	 * Null until the first pull gesture. Until then, the first load and filter reloads never call
	 * onRefreshComplete, and a failed request posts nothing.
	 */
	PullToRefreshBase<ListView> refreshView1 = null;
	private PopupWindow mPopupWindow;												//Popup
	private TextView attentionAll;													//全部
	private TextView attentionDiqu;													//地区
	private TextView attentionZhanghao;												//账号
	private ImageView gonglueDown;													//下拉图片
	/**
	 * Set on ACTION_DOWN to whether the popup was open then. MyListener ignores a tap whose press
	 * started while the popup was showing.
	 */
	private static boolean touchState = false; 										//listener点击状态；
	private LinearLayout mLineCenter;    											//中间图层，附popup
	/**
	 * Computed in onCreateView after initView has run. MyListener rebuilds the popup with it on
	 * every open, so by then it holds the screen-based width.
	 */
	private int widthWindow = 0; 													//Popup的宽度
	private TextView mTextView_tip;													//提示，如果没有数据的话
	RelativeLayout gongLueRel; 														//整个攻略部分的关系图，为了点击监听
	
	static {
		options_cover = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.gonglue_user_login)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(500))
		.showImageOnFail(R.drawable.gonglue_user_login)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();

	}

	/**
	 * Message 2 closes a pull-down refresh and message 3 closes a pull-up or a failed request.
	 * Both refresh the adapter, end the indicator only once refreshView1 is set, and show the tip
	 * only when mList is empty.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				mAdapter.notifyDataSetChanged();

				break;
			case 2:

				if (refreshView1 != null) {
					mAdapter.notifyDataSetChanged();
					refreshView1.onRefreshComplete();
				}
				
				// Drops any copy of mRunDown that is still queued, such as a second one posted by
				// a quick repeat refresh.
				mHandler.removeCallbacks(mRunDown);
				
				//检测如果没有数据，显示没有数据的界面
				if(mList.size() > 0){
					mTextView_tip.setVisibility(View.GONE);
				}else{
					mTextView_tip.setVisibility(View.VISIBLE);
				}
				
				
				break;
			case 3:
				if (refreshView1 != null) {
					mAdapter.notifyDataSetChanged();
					refreshView1.onRefreshComplete();
				}
				
				// Same as above for mRunUp, which both load-more and onFailure post.
				mHandler.removeCallbacks(mRunUp);
				

				//检测如果没有数据，显示没有数据的界面
				if(mList.size() > 0){
					mTextView_tip.setVisibility(View.GONE);
				}else{
					mTextView_tip.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Posted with a delay by requestMyGongLue. It only sends message 2 so that the handler does
	 * the view work.
	 */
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

		mContentView = inflater.inflate(R.layout.activity_tabhost_gonglue, container, false);

		initView();
		
		// Built before initData because initData starts a request whose callback calls
		// mAdapter.notifyDataSetChanged. It gets mList itself, so changes to that list show up
		// here.
		mAdapter = new GongLueAdapter(getActivity(), mList, mHandler, mListViewGongLue);
		initData();
		
		mListViewGongLue.setAdapter(mAdapter);
		
		//获取屏幕的信息
		DisplayMetrics mDm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDm);
		// Multiplying before dividing keeps the integer math close. For example, 1080 px wide
		// gives 1080 * 5 / 11 = 490.
		widthWindow = mDm.widthPixels * 5 / 11;
		
		return mContentView;
	}

	private void initData() {

		mListViewGongLue.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		

		// Also called again by the filter items and by onResume. Each call reloads page 1 in
		// refresh mode and sets the listeners again.
		pageNum = 1;
		requestMyGongLue(0, 1);
		
		mListViewGongLue.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Saved so the handler can call onRefreshComplete on this view when the delayed
				// message arrives.
				refreshView1 = refreshView;
				pageNum = 1;
				requestMyGongLue(0, pageNum);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshView1 = refreshView;
				// Uses pageNum as it stands. After a first page that added rows it is 2, so page 2
				// is appended.
				requestMyGongLue(1, pageNum);
			}
		});
		
		mListViewGongLue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(getActivity(), GongLueDetailActivity2.class);
				Bundle mBundle = new Bundle();
				// Row positions here run one ahead of mList indexes, so row 1 opens mList.get(0).
				intent.putExtra("position", position-1);
				mBundle.putSerializable("GongLueInfo", mList.get(position-1));
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});
	}

	private void initView() {
		
		mTextView_tip = (TextView) mContentView.findViewById(R.id.TextView_tip);
		mLineCenter = (LinearLayout) mContentView.findViewById(R.id.LineCenter);
		
		mListViewGongLue = (PullToRefreshListView) mContentView.findViewById(R.id.ListViewGongLue);
		mImageViewLeftImg = (ImageView) mContentView.findViewById(R.id.ImageViewLeftImg);
		mImageViewRightMapImg = (ImageView) mContentView.findViewById(R.id.ImageViewRightMapImg);
		mImageViewRightImg = (ImageView) mContentView.findViewById(R.id.ImageViewRightImg);
		gonglueDown = (ImageView) mContentView.findViewById(R.id.gongluekip);
		gongLueRel = (RelativeLayout) mContentView.findViewById(R.id.regonglue);
		
		//初始化popupwindow；
		mContentView_gonglue = LinearLayout.inflate(getActivity(), R.layout.pop_gonglue_attention, null);
		// Its items are wired below. MyListener later wraps the same mContentView_gonglue in a new
		// PopupWindow each time it opens.
		mPopupWindow = new PopupWindow(mContentView_gonglue, widthWindow, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		attentionAll = (TextView) mContentView_gonglue.findViewById(R.id.all_attention);
		attentionDiqu = (TextView) mContentView_gonglue.findViewById(R.id.diqu_attention);
		attentionZhanghao = (TextView) mContentView_gonglue.findViewById(R.id.zhuanghao_attention);
		
		attentionAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(mPopupWindow != null && mPopupWindow.isShowing()){
					attentionAll.setTextColor(getResources().getColor(R.color.text_item));
					attentionDiqu.setTextColor(getResources().getColor(R.color.text_item_none));
					attentionZhanghao.setTextColor(getResources().getColor(R.color.text_item_none));
					gonglueDown.setImageResource(R.drawable.down);
					mPopupWindow.dismiss();
				}
				// A reload happens only when the filter really changes, so tapping the current
				// choice just closes the popup.
				if(!"all".equals(GongLueAttentionState.AttentionState)){
					GongLueAttentionState.AttentionState = "all";
					initData();
				}
			}
		});
		attentionDiqu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mPopupWindow != null && mPopupWindow.isShowing()){
					gonglueDown.setImageResource(R.drawable.down);
					mPopupWindow.dismiss();
				}
				// The area and account filters need a login. When logged out, the text colours and
				// the state stay as they were and only a toast is shown.
				if(UserInfo.getInstance().getIs_Login()){
					attentionDiqu.setTextColor(getResources().getColor(R.color.text_item));
					attentionAll.setTextColor(getResources().getColor(R.color.text_item_none));
					attentionZhanghao.setTextColor(getResources().getColor(R.color.text_item_none));
					if(!"diqu".equals(GongLueAttentionState.AttentionState)){
						GongLueAttentionState.AttentionState = "diqu";
						initData();
					}
				}else{
					Toast.makeText(getActivity(), "您尚未登录，请登录", Toast.LENGTH_SHORT).show();
				}
			}
		});
		attentionZhanghao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mPopupWindow != null && mPopupWindow.isShowing()){
					gonglueDown.setImageResource(R.drawable.down);
					mPopupWindow.dismiss();
				}
				if(UserInfo.getInstance().getIs_Login()){
					attentionZhanghao.setTextColor(getResources().getColor(R.color.text_item));
					attentionAll.setTextColor(getResources().getColor(R.color.text_item_none));
					attentionDiqu.setTextColor(getResources().getColor(R.color.text_item_none));
					if(!"zhanghao".equals(GongLueAttentionState.AttentionState)){
						GongLueAttentionState.AttentionState = "zhanghao";
						initData();
					}
				}else{
					Toast.makeText(getActivity(), "您尚未登录，请登录", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//头像的监听
		mImageViewLeftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.Create = false;
				Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
				startActivity(intent);
			}
		});
		
		//我的攻略：没有本地草稿和标题时进入新建攻略
		mImageViewRightMapImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(UserInfo.getInstance().getIs_Login()){
					TravelDataBaseManager mDBManager = new TravelDataBaseManager(getActivity());
					mDBManager.open();
					Cursor mCursor = mDBManager.selectAll();
					// The user is sent to the existing-guides screen if any local draft row exists
					// or UserInfo holds a non-empty title. Otherwise App.Create is set and a new
					// guide is started.
					if(mCursor.getCount() != 0 || !"".equals(UserInfo.getInstance().getTitle())){
						Intent intent = new Intent(getActivity(), MyGonglueActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(), AddGonglueActivity.class);
						App.Create = true;
						startActivity(intent);
					}
					// The cursor and the database are closed after startActivity, which only
					// queues the launch, so both are released on either branch.
					mCursor.close();
					mDBManager.close();
				}else{
					Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//头像监听
		mImageViewLeftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
				startActivity(intent);
			}
		});
		
		//关注攻略的界面
		mImageViewRightImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(UserInfo.getInstance().getIs_Login()){
					Intent intent = new Intent(getActivity(), GuanZhuSetting.class);
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();	
				}
			}
		});

		gongLueRel.setOnClickListener(new MyListener());
		//监听屏幕，如果按了其他地方，pop消失,置为默认状态；
		MainActivity.MyTouchListener myTouchListener = new MainActivity.MyTouchListener() {
			@Override
			public void onTouchEvent(MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(mPopupWindow != null && mPopupWindow.isShowing()){
						touchState = true;
					}else{
						touchState = false;
					}
					break;
				case MotionEvent.ACTION_UP:
					if(mPopupWindow != null && mPopupWindow.isShowing()){
						gonglueDown.setImageResource(R.drawable.down);
						mPopupWindow.dismiss();
					}
					break;
				}
			}
		};


		((MainActivity)getActivity()).registerMyTouchListener(myTouchListener);
	}

	/**
	 * statue 0 means refresh, where the old rows are replaced, and 1 means append. Ten rows are
	 * requested per page, with the token from UserInfo.
	 */
	private void requestMyGongLue(final int statue, int pageNumber) {
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("page", pageNumber);
		mParams.put("pagesize", 10);
		mParams.put("startid","0");
		
		String httpUrl = "";   //攻略上面popupwindow
		// The area and account filters use their own filtered list endpoints, and any other state
		// value falls back to the unfiltered list.
		if("zhanghao".equals(GongLueAttentionState.AttentionState)){
			httpUrl = "http://203.0.113.10/services/raiderlist.aspx?gz=user";
		}else if("diqu".equals(GongLueAttentionState.AttentionState)){
			httpUrl = "http://203.0.113.10/services/raiderlist.aspx?gz=area";
		}else{
			httpUrl = "http://203.0.113.10/services/raiderlist.aspx";
		}
		Yu.Http().post(getActivity(), httpUrl, mParams,
				new HttpResponseBase() {
			@Override
			public void onSuccess(JSONObject json) {
				super.onSuccess(json);
				// The clear happens inside the callback, so the old rows stay on screen until a
				// response arrives.
				if (statue == 0) {
					mList.clear();
				}
				
				listSize = mList.size();

				try {
					JSONArray mArray = json.getJSONArray("raiders");
					for (int i = 0; i < mArray.length(); i++) {
						JSONObject mObject = mArray.getJSONObject(i);
						// The avatar and cover paths from the server are turned into full
						// addresses by adding the server host in front.
						TravelDataBean mTravelDataBean = new TravelDataBean(mObject.getString("UserName")
								, "http://203.0.113.10"+mObject.getString("HeadUrl")
								, mObject.getString("ID")
								, mObject.getString("title")
								, mObject.getString("remark")
								, null
								, "http://203.0.113.10"+mObject.getString("FirstImgUrl")
								, null
								, null 
								, null
								, mObject.getString("DayCount")
								, mObject.getString("addtime")
								, mObject.getString("DownCount")
								, mObject.getString("LoveCount")
								, "1"
								, mObject.getString("Islove")
								, mObject.getString("colltioincount")
								, "1");
						mList.add(mTravelDataBean);
					}
					// The list is refreshed at once, and the delayed message 500 ms later ends the
					// pull indicator and updates the empty tip.
					mAdapter.notifyDataSetChanged();

					if (statue == 0) {
						mHandler.postDelayed(mRunDown, 500);
					} else if (statue == 1) {
						mHandler.postDelayed(mRunUp, 500);
					}
					
					// For example, with 10 rows, a load-more that adds none leaves 10 == 10, so
					// the toast is shown and pageNum stays. A refresh always raises pageNum, even
					// when it returns no rows.
					if (listSize == mList.size() && statue == 1) {
						Toast.makeText(getActivity(), "已经没有数据了",
								Toast.LENGTH_SHORT).show();
					} else {
						pageNum++;
					}

				} catch (JSONException e) {
					// A malformed response leaves mList as it was after the optional clear, and no
					// end-of-refresh message is posted.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure() {
				// mRunUp is posted a second later whichever direction failed, so the indicator
				// still ends through message 3.
				if (refreshView1 != null) {
					mHandler.postDelayed(mRunUp, 1000);
				}
				super.onFailure();
			}

		});
	}

	@Override
	public void onResume() {
		//获取头像的信息
		if(UserInfo.getInstance().getIs_Login()){
			// An avatar is loaded only when a non-null, non-empty picture address is stored.
			// Otherwise the view keeps what it last showed.
			if(UserInfo.getInstance().getUserPicture() != null && !UserInfo.getInstance().getUserPicture().equals("")){
				ImageLoader.getInstance().displayImage(UserInfo.getInstance().getUserPicture(), mImageViewLeftImg, options_cover);
			}
		}else{
			mImageViewLeftImg.setImageResource(R.drawable.gonglue_user_login);
		}
		
		mAdapter.notifyDataSetChanged();
		
		// The flag is used once and cleared so that later resumes do not reload. Clearing mList
		// first empties the screen until page 1 returns.
		if("1".equals(App.TabHoast)){
			App.TabHoast = null;
			mList.clear();
			initData();
		}

		//初始化一下城市的数据
		requestGuanZhu();
		// The area request runs on every resume, and its reply arrives later, once the request
		// finishes.
		super.onResume();
	}

	//请求关注城市的
	private void requestGuanZhu() {
		requestGuanZhu(getActivity(), null);
	}

	// Stores the followed areas in UserInfo, then runs stored (MyAttention shows them).
	public static void requestGuanZhu(Context context, final Runnable stored) {
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		Yu.Http().post(context, "http://203.0.113.10/Services/Raiderarea/getmyarea.aspx", mParams, new HttpResponseBase(){
			@Override
			public void onSuccess(JSONObject json) {
				try {
					String area = "";
					String id = "";
					JSONArray mArray = json.getJSONArray("myareas");
					for (int i = 0; i < mArray.length(); i++) {
						// Entries are joined with '#' and no trailing separator. For areas A and B
						// with ids 3 and 7, the result is "A#B" and "3#7".
						if(i != mArray.length()-1){
							id = id + mArray.getJSONObject(i).getString("RaiderAreaID") + "#";
							area = area + mArray.getJSONObject(i).getString("AreaName") + "#";
						}else{
							area = area + mArray.getJSONObject(i).getString("AreaName");
							id = id + mArray.getJSONObject(i).getString("RaiderAreaID");
						}
					}
					UserInfo.getInstance().setArea(area);
					UserInfo.getInstance().setAreaId(id);
					// The callback runs only after both fields are stored. It is skipped when the
					// JSON cannot be read.
					if (stored != null) {
						stored.run();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(json);
			}
		});
	}
	
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			// A tap toggles the popup only if the press did not begin while it was open. Otherwise
			// the touch listener has already closed it on ACTION_UP, and this skip keeps the same
			// tap from reopening it.
			if (v == gongLueRel && !touchState ) {
				if(mPopupWindow != null && mPopupWindow.isShowing()){
					
					gonglueDown.setImageResource(R.drawable.down);
					mPopupWindow.dismiss();
				}else{
					gonglueDown.setImageResource(R.drawable.up);
					mPopupWindow = new PopupWindow(mContentView_gonglue, widthWindow, ViewGroup.LayoutParams.WRAP_CONTENT);
					mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
					// The x offset centres the popup under mLineCenter. A 1080 px bar with a 490
					// px popup gives (1080 - 490) / 2 = 295.
					int width = (mLineCenter.getWidth()-widthWindow) / 2;
					mPopupWindow.showAsDropDown(mLineCenter, width, 0);
					touchState = false;
				}
				// Reset after either branch so that the next tap starts from the closed state.
				touchState = false;
			}
		}
	}
}
