/*
 * Shows the signed-in user's guides in a pull-to-refresh list: server results from the MYRAIDERS
 * endpoint, fetched ten per page, with any unpublished local draft placed first. onCreate and
 * onResume both request page 1 with status 1, which clears mList and re-adds the local draft
 * before server rows are appended; pull-up requests later pages with status 2, which only appends.
 * mList is shared by reference with MyGongLueAdapter, so every change to it is followed by
 * notifyDataSetChanged. The handler lets the adapter report a finished publish (message what 1),
 * which reloads the list and shows a toast.
 */
package com.lorlania.sibalu.gonglue.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.MyGongLueAdapter;
import com.lorlania.sibalu.bean.TravelDataBean;
import com.lorlania.sibalu.database.TravelDataBaseManager;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.http.HttpInterFace;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;
import yu.ji.layout.ui.activity.YuActivity;

public class MyGonglueActivity extends YuActivity {
	private PullToRefreshListView mListViewMyGongLue;
	private BaseAdapter mAdapter;
	private ImageView mImageViewLeftImg,mImageViewRightImg;
	private LinearLayout mLineContent;
	TravelDataBaseManager mManager;
	private Cursor mCur;
	Boolean fabu=true;
	private TextView mTextViewTipNoData,mTextViewNum;
	private List<TravelDataBean> mList=new ArrayList<TravelDataBean>();
	/**
	 * One-based page number sent to the server; reset to 1 on pull-down and on resume, and
	 * incremented on pull-up only when hasNext is "true".
	 */
	private int pageNum=1;
	/**
	 * Raw "hasNextPage" string from the last successful response; it stays null until a response
	 * arrives, so a pull-up before then shows the no-more-data toast.
	 */
	private String hasNext=null;
	private Handler mHandler= new Handler() {  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case 1:  
            	initData(1);
            	showToast("发布成功");  
                break;  
            default:  
                break;  
            }  
        };  
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygonglue);
		 
		  mManager=new TravelDataBaseManager(this);
		  initView();
		  initData(1);
		
	}
	
	/**
	 * Builds a new adapter over the same mList each time and rebinds the item click listener
	 * before requesting, passing statue through unchanged.
	 */
	private void initData(int statue) {
		mAdapter=new MyGongLueAdapter(this, mList,mHandler);
		mListViewMyGongLue.setAdapter(mAdapter);
		mListViewMyGongLue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				// position 1 is the first row after the pull-to-refresh header; a local draft opens the editor
				if(postion==1&&mList.get(0).getIsLocaltion().equals("0")){
					startActivity(EditTravelTowActivity.class);
				}else{
					Intent intent=new Intent(MyGonglueActivity.this,GongLueDetailActivity2.class);
					Bundle mBundle=new Bundle();
					mBundle.putSerializable("GongLueInfo", mList.get(postion-1));
					intent.putExtras(mBundle);
					startActivity(intent);
				}
			}
		});
		requestMyGongLue(statue);
	}
	
	/**
	 * A staue of 1 replaces the list; any other value appends the page to the existing rows.
	 */
	private void requestMyGongLue(final int staue){
		RequestParams mParams=new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("page", pageNum );
		mParams.put("pagesize", 10);
		Yu.Http().post(this, HttpInterFace.MYRAIDERS, mParams, new HttpResponseBase(){
			@Override
			public void onSuccess(JSONObject json) {
				try {
					JSONArray mArray=json.getJSONArray("raiders");
					hasNext=json.getString("hasNextPage");
					TravelDataBean mTravelDataBean=null;
					// Clearing and adding the local draft before the loop keeps the draft at index
					// 0, which the click handler and the count text both depend on.
					if(staue==1){
						mList.clear();
						requestLocalData();
					}
						for (int i=0;i<mArray.length();i++){
							JSONObject mOj=mArray.getJSONObject(i);
							JSONObject mOj2=mOj.getJSONObject("raider");
							 // Avatar, day count, start date and counters come from the outer
							 // item, while id, title, remark and picture come from its nested
							 // "raider" object; the avatar path becomes an absolute URL by
							 // prefixing a fixed host.
							 mTravelDataBean=new TravelDataBean("","http://203.0.113.10"+mOj.getString("HeadUrl"), 
									 mOj2.getString("ID"),mOj2.getString("title"), mOj2.getString("remark"), 
									 null, mOj2.getString("picture"),null, null, null,
									 mOj.getString("DayCount"),mOj.getString("startDate"),mOj.getString("DownCount"),
									 mOj.getString("LoveCount"),"1", "0", mOj.getString("CommentCount"),"0");
							  mList.add(mTravelDataBean);
							}
						if(mList.size()==0){
							mTextViewTipNoData.setVisibility(View.VISIBLE);
							mLineContent.setVisibility(View.GONE);
							mTextViewNum.setVisibility(View.GONE);
						}else{
							mTextViewTipNoData.setVisibility(View.GONE);
							mLineContent.setVisibility(View.VISIBLE);
							mTextViewNum.setVisibility(View.VISIBLE);
							// A local draft counts toward the total but not toward the published
							// number, e.g. a draft plus 3 server guides shows 4 in total and 3
							// published.
							if("0".equals(mList.get(0).getIsLocaltion())){
								mTextViewNum.setText("共"+mList.size()+"篇攻略，已发布"+(mList.size()-1)+"篇");
							}else{
								mTextViewNum.setText("共"+mList.size()+"篇攻略，已发布"+mList.size()+"篇");
							}
						}
						mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(json);
			}
			
		});
	}
	
	
	public void initView(){
		mListViewMyGongLue=(PullToRefreshListView) findViewById(R.id.ListViewMyGongLue);
		mImageViewLeftImg=(ImageView) findViewById(R.id.ImageViewLeftImg);
		mImageViewRightImg=(ImageView) findViewById(R.id.ImageViewRightImg);
		mLineContent=(LinearLayout)findViewById(R.id.LineContent);
		mTextViewTipNoData=(TextView) findViewById(R.id.TextViewTipNoData);
		mTextViewNum=(TextView) findViewById(R.id.TextViewNum);
		mImageViewLeftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		// Starting a new guide is allowed only when the local draft table has no rows and the
		// stored draft title is empty; otherwise a toast asks the user to publish first.
		mImageViewRightImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mManager.open();
				mCur = mManager.selectAll();
				if(mCur.getCount() == 0&&"".equals(UserInfo.getInstance().getTitle())){
				mManager.close();
				Intent intent=new Intent(MyGonglueActivity.this,AddGonglueActivity.class);
				startActivity(intent);
				}else{
					mManager.close();
					showToast("您有未发布攻略，请发布后在添加");
				}
				mCur.close();
			}
		});
		
		mListViewMyGongLue.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum=1;
				initData(1);
				// Completion is signalled right away, before the asynchronous request returns, so
				// the refresh indicator stops without waiting for the data.
				refreshView.onRefreshComplete();
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if("true".equals(hasNext)){
					 pageNum++;
					 // Status 2 keeps the current rows and appends the next page after them.
					 requestMyGongLue(2);
				}else{
					showToast("已经没有更多数据了");
				}
				refreshView.onRefreshComplete();
			}
		});
		
	
}
	
	// Adds the unpublished local guide, if any, as the first list entry
	private void requestLocalData(){
		// The draft entry is added only when the stored title is neither empty nor null. With no
		// draft rows it is built from the stored title and date alone.
		mManager.open();
		mCur=mManager.selectAll();
		if("".equals(UserInfo.getInstance().getTitle())||UserInfo.getInstance().getTitle()==null){
		}else{
			String path="";
			String day="1";
			String date="";
			if(mCur.getCount() == 0){
				mList.add(new TravelDataBean(UserInfo.getInstance().getTitle(),
						"", 
						"", 
						"", 
						"", 
						"",
						"",
						"0",
						"0",
						 UserInfo.getInstance().getDate()));
			}else{
				// Path and date come from the first row of the draft table.
				if (mCur.moveToFirst()) {
					 path =mCur.getString(mCur.getColumnIndex("path"));
					 date=mCur.getString(mCur.getColumnIndex("date"));
				}
				// Day is read from column 8 of the last row, and the cursor stays on that row, so
				// the column reads in the constructor below also use the last row.
				if (mCur.moveToLast()){
					day =mCur.getString(8);
				}
				mList.add(new TravelDataBean(UserInfo.getInstance().getTitle(),
						UserInfo.getInstance().getJianJie(), 
						mCur.getString(3), 
						path, 
						mCur.getString(5), 
						mCur.getString(6), 
						day, 			
						mCur.getString(8),
						"0",
						date));
			}
			mAdapter.notifyDataSetChanged();
		}
		mManager.close();
	}
	@Override
	protected void onResume() {
		// Reports the resume to three analytics services and starts page timing under this
		// screen's page name; onPause ends both in the same way.
		StatService.onResume(this);
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("我的攻略");
		// Resuming reloads page 1, so changes made in other screens, such as a newly saved draft,
		// appear when the user returns.
		pageNum=1;
		requestMyGongLue(1);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		StatService.onPause(this);
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("我的攻略");
		super.onPause();
	}
}
