/*
 * Edits the regions the user follows and shows the accounts the user follows. Regions come from
 * UserInfo as '#'-separated name and id strings, which are split into the parallel lists mListDiQu
 * and mListDiQuId. Additions and removals are only staged in addlistid and dellistid until the
 * right button sends one request per id. The grid adapters post to mHandler: message 1 removes the
 * region at the index in the "content" bundle key, and message 2 reloads the accounts. tipSuccess
 * closes the screen only once both delSuccess and addSuccess are true.
 */
package com.lorlania.sibalu.gonglue.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.GridViewGuanZhuDiQuAdapter;
import com.lorlania.sibalu.adapter.GridViewGuanZhuZhangHaoAdapter;
import com.lorlania.sibalu.addaddress.ui.AddAddressActivity;
import com.lorlania.sibalu.bean.GuanZhuZhaoHaoBean;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.third.MyGridView;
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

/**
 * 关注设置页面
 */
public class GuanZhuSetting extends YuActivity {
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 删除地区
			case 1:
				// Order matters here. The id is read and checked against addlistid before
				// mListDiQuId.remove shifts the indices. A region that was added in this session
				// and then removed is taken out of addlistid, so no add request is sent for it.
				dellistid.add(mListDiQuId.get(msg.getData().getInt("content")));
				mListDiQu.remove(msg.getData().getInt("content"));
				String addIds = "";
				for (int i = 0; i < addlistid.size(); i++) {
					addIds = addIds + addlistid.get(i);
				}
				if (addIds.contains(mListDiQuId.get(msg.getData()
						.getInt("content")))) {
					addlistid.remove(mListDiQuId.get(msg.getData().getInt(
							"content")));
				}
				mListDiQuId.remove(msg.getData().getInt("content"));
				// Resetting the adapter and notifying it redraws the grid after the removal.
				mGridViewGuanZhuDiQu.setAdapter(mDiQuAdapter);
				mDiQuAdapter.notifyDataSetChanged();
				break;
			case 2:
				// 刷新关注的人列表
				requestGuanZhuUser();
				break;
			}

		}
	};

	private GridViewGuanZhuZhangHaoAdapter mZhangHaoAdapter;
	private GridViewGuanZhuDiQuAdapter mDiQuAdapter;
	/**
	 * Region ids staged for delete and add requests; they are sent only when the user saves.
	 */
	private List<String> dellistid = new ArrayList<String>();
	private List<String> addlistid = new ArrayList<String>();
	private List<String> mListDiQu = new ArrayList<String>();
	private List<String> mListDiQuId = new ArrayList<String>();
	private List<GuanZhuZhaoHaoBean> mListZhangHao = new ArrayList<GuanZhuZhaoHaoBean>();
	private TextView TextView_tip;
	private MyGridView mGridViewGuanZhuDiQu;
	private MyGridView mGridViewGuanZhuZhangHao;
	private ImageView mImageViewLeftImg;
	private ImageView mImageViewRightImg;
	/**
	 * Each flag becomes true when its batch is empty or when the last request of the batch
	 * succeeds.
	 */
	private boolean delSuccess = false;
	private boolean addSuccess = false;
	protected static final int REQUESTTAG = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanzhu_setting);
		initView();
		initData();
		initEvent();
		requestGuanZhuUser();

		// Names and ids split by '#' stay index-aligned: "A#B" with "1#2" gives region A with id 1
		// and region B with id 2. The loop is bounded by the id count, and an empty area string
		// adds nothing.
		String[] mZuDiQu = UserInfo.getInstance().getArea().split("#");
		String[] mZuDiQuId = UserInfo.getInstance().getAreaId().split("#");
		if (!"".equals(UserInfo.getInstance().getArea().trim())) {
			for (int i = 0; i < mZuDiQuId.length; i++) {
				mListDiQu.add(mZuDiQu[i]);
				mListDiQuId.add(mZuDiQuId[i]);
			}
			mGridViewGuanZhuDiQu.setAdapter(mDiQuAdapter);
			mDiQuAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		TextView_tip = (TextView) findViewById(R.id.TextView_tip);
		mGridViewGuanZhuDiQu = (MyGridView) findViewById(R.id.GridViewGuanZhuDiQu);
		mGridViewGuanZhuZhangHao = (MyGridView) findViewById(R.id.GridViewZhangHao);
		mImageViewLeftImg = (ImageView) findViewById(R.id.ImageViewLeftImg);
		mImageViewRightImg = (ImageView) findViewById(R.id.ImageViewRightImg);
	}

	private void initData() {
		mDiQuAdapter = new GridViewGuanZhuDiQuAdapter(this, mListDiQu,
				mHandler);
		mGridViewGuanZhuDiQu.setAdapter(mDiQuAdapter);

		mZhangHaoAdapter = new GridViewGuanZhuZhangHaoAdapter(this,
				mListZhangHao, mHandler);
		mGridViewGuanZhuZhangHao.setAdapter(mZhangHaoAdapter);
	}

	private void initEvent() {
		mImageViewLeftImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mImageViewRightImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the last request of each batch is passed true, so its success alone sets
				// the flag. Earlier requests in the batch do not affect it.
				if (dellistid.size() == 0)
					delSuccess = true;
				if (addlistid.size() == 0)
					addSuccess = true;
				for (int i = 0; i < dellistid.size(); i++) {
					if (i == dellistid.size() - 1) {
						requestDelArea(dellistid.get(i), true);
					} else
						requestDelArea(dellistid.get(i), false);
				}
				for (int i = 0; i < addlistid.size(); i++) {
					if (i == addlistid.size() - 1) {
						requestAddArea(addlistid.get(i), true);
					} else
						requestAddArea(addlistid.get(i), false);
				}
				// with nothing to send, the settings are saved at once
				tipSuccess();
			}
		});

		mGridViewGuanZhuDiQu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A click one past the last region, at position mListDiQu.size(), opens
				// AddAddressActivity to pick a new region.
				if (position == mListDiQu.size()) {
					Intent intent = new Intent(GuanZhuSetting.this,
							AddAddressActivity.class);
					startActivityForResult(intent, REQUESTTAG);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker answers with result code 18 and the extras "data" (name) and "id".
		if (requestCode == REQUESTTAG && resultCode == 18) {
			if (data != null) {
				if (needAdd(data.getStringExtra("data"))) {
					mListDiQu.add(data.getStringExtra("data"));
					addlistid.add(data.getStringExtra("id"));
					mListDiQuId.add(data.getStringExtra("id"));
					mGridViewGuanZhuDiQu.setAdapter(mDiQuAdapter);
					mDiQuAdapter.notifyDataSetChanged();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Names are joined with '*' and wrapped so only whole names match: for ["A", "B"] the text is
	 * "*A*B*", and "A" is found as "*A*", so needAdd returns false.
	 */
	private boolean needAdd(String data) {
		String place = "";
		for (int i = 0; i < mListDiQu.size(); i++) {
			place = place + mListDiQu.get(i) + "*";
		}
		return !("*" + place).contains("*" + data + "*");
	}

	// 添加区域
	private void requestAddArea(final String id, final boolean isshow) {
		// Sends the access token and the area id; the success callback updates the flag only when
		// isshow is true.
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("areaid", id);
		Yu.Http().post(this,
				"http://203.0.113.10/Services/gzArea.aspx",
				mParams, new HttpResponseBase() {
					@Override
					public void onSuccess(JSONObject json) {
						if (isshow) {
							addSuccess = true;
							tipSuccess();
						}
						super.onSuccess(json);
					}

				});
	}

	// 删除区域
	private void requestDelArea(String id, final boolean isshow) {
		// Same parameters as requestAddArea, sent to the delete service.
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("areaid", id);
		Yu.Http().post(
				this,
				"http://203.0.113.10/Services/Raiderarea/delmyarea.aspx",
				mParams, new HttpResponseBase() {
					@Override
					public void onSuccess(JSONObject json) {
						if (isshow) {
							delSuccess = true;
							tipSuccess();
						}
						super.onSuccess(json);
					}
				});
	}

	// 获取关注的人
	private void requestGuanZhuUser() {
		requestGuanZhuUser(this, mListZhangHao, mZhangHaoAdapter, TextView_tip);
	}

	// Fills the list with the followed accounts for its adapter; MyAttention has no tip.
	public static void requestGuanZhuUser(Context con, final List<GuanZhuZhaoHaoBean> mListZhangHao,
			final BaseAdapter mZhangHaoAdapter, final View TextView_tip) {
		// Callers share this through their own list, adapter and optional tip view.
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		Yu.Http().post(con,
				"http://203.0.113.10/Services/gzuser/getmyuser.aspx",
				mParams, new HttpResponseBase() {
					@Override
					public void onSuccess(JSONObject json) {
						JSONArray mArray;
						GuanZhuZhaoHaoBean mDataBean = null;
						try {
							mArray = json.getJSONArray("users");
							// The list is cleared only after "users" has been read, so a response
							// without that key leaves the old entries. The JSONException is
							// printed and the adapter is not notified.
							mListZhangHao.clear();
							for (int i = 0; i < mArray.length(); i++) {
								JSONObject mObj = mArray.getJSONObject(i);
								mDataBean = new GuanZhuZhaoHaoBean(
										mObj.getString("ID"),
										mObj.getString("userName"),
										mObj.getString("headPicture"));
								mListZhangHao.add(mDataBean);
							}
							// The tip is only ever made visible, never hidden, and only when the
							// response has no users and a tip view was given.
							if (mListZhangHao.size() == 0 && TextView_tip != null) {
								TextView_tip.setVisibility(View.VISIBLE);
							}
							mZhangHaoAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						super.onSuccess(json);
					}
				});
	}

	private void tipSuccess() {
		if (delSuccess && addSuccess) {
			showToast("设置保存成功");
			// Both flags are reset before finishing, so a later save starts over.
			delSuccess = false;
			addSuccess = false;
			finish();
		}
	}
	@Override
	protected void onResume() {
		// Analytics resume calls run before super.onResume, and the matching pause calls run
		// before super.onPause.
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
