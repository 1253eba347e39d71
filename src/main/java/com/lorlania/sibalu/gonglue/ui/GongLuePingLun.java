/*
 * Shows the comment thread for one travel guide passed in the launching intent, lets a logged-in
 * user post a comment or a reply, and keeps the guide's comment count in sync. onCreate reads the
 * guide and wires the views through initView, then fillData loads the thread through refresh,
 * which flattens each top-level comment and its replies into sbList for the adapter. Tapping a
 * top-level row stores its id in backid, so the next post from sendCommon goes out with that id; a
 * successful post reloads the thread, which clears backid again. A layout listener and
 * dispatchTouchEvent react to the keyboard opening and closing.
 */
package com.lorlania.sibalu.gonglue.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.CommentAdapter;
import com.lorlania.sibalu.app.App;
import com.lorlania.sibalu.bean.SubCommon;
import com.lorlania.sibalu.bean.TravelDataBean;
import com.lorlania.sibalu.database.UserInfo;
import com.lorlania.sibalu.dialog.LoadingDialog;
import com.lorlania.sibalu.fragment.TabHost_GongLueFragment;
import com.lorlania.sibalu.ui.LoginActivity;
import com.lorlania.sibalu.utils.CommentEditText;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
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

public class GongLuePingLun extends YuActivity {

	TravelDataBean mTravelDataBean;

	public static String hint = null;

	private ListView lv_pl;

	/**
	 * Scratch holders reused while parsing; each row added to sbList is a new instance, so
	 * reassigning these never changes rows already in the list.
	 */
	SubCommon subCommon;
	SubCommon backCommon;
	CommentEditText send_content;

	ImageView bttomPic;

	private TextView mCommon_next;

	private TextView mTextViewStatue;
	private TextView mTextViewTitle;
	private TextView mTextViewDate;
	private RelativeLayout mRelContent;

	ImageView mUserLogo;

	// 评论列表数据
	private List<SubCommon> sbList = new ArrayList<SubCommon>();

	private CommentAdapter mAdapter;

	LoadingDialog mLoadingDialog = null;

	/**
	 * Id of the guide whose comments are loaded and posted to, copied from the intent's bean in
	 * onCreate.
	 */
	public String raiderid = null;

	public String raiderPic = null;

	/**
	 * Empty for a top-level comment, or the id of the tapped top-level comment for a reply; reset
	 * to empty after every successful reload.
	 */
	public String backid = "";
	/**
	 * Index of this guide in TabHost_GongLueFragment.mList, read from the intent with 0 as
	 * default; refresh writes the new count back at this index.
	 */
	private int position = 0;
	private String statue = "";

	public int pingLunNum = 0;

	/**
	 * Round avatar options shared by the current user's picture and the guide author's logo;
	 * missing or failing images fall back to the default user logo.
	 */
	private static final DisplayImageOptions option1 = new DisplayImageOptions.Builder()
			.considerExifParams(true).displayer(new RoundedBitmapDisplayer(500))
			.showImageForEmptyUri(R.drawable.public_user_logo_default)
			.showImageOnFail(R.drawable.public_user_logo_default)
			.cacheInMemory(true).cacheOnDisk(true).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gonglue_pinglun);
		// The intent must carry a TravelDataBean under "data", because raiderid and the header
		// views all read from it.
		mTravelDataBean = (TravelDataBean) getIntent().getSerializableExtra(
				"data");
		raiderid = mTravelDataBean.getGonglue_id();
		position = getIntent().getIntExtra("position", 0);
		statue = getIntent().getStringExtra("statue");
		// initView must run first, because fillData uses lv_pl and refresh's callback notifies
		// mAdapter.
		initView();
		fillData();
	}

	private void fillData() {
		refresh();
		lv_pl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only level-1 rows, the top-level comments, start a reply; tapping a reply row
				// does nothing.
				if (sbList.get(position).getLevel() == 1) {
					send_content.requestFocus();
					InputMethodManager inputManager = 
							(InputMethodManager) getApplicationContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Opens the keyboard so the reply can be typed at once, while the "@name" hint
					// shows who is addressed.
					inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
					send_content.setHint("@" + sbList.get(position).getName());
					backid = sbList.get(position).getId();
				}
			}
		});
	}

	private void initView() {
		mRelContent = (RelativeLayout) findViewById(R.id.RelContent);

		mCommon_next = (TextView) findViewById(R.id.common_next);
		mUserLogo = (ImageView) findViewById(R.id.userLogo);
		mTextViewStatue = (TextView) findViewById(R.id.TextViewStatue);
		mTextViewTitle = (TextView) findViewById(R.id.TextViewTitle);
		mTextViewDate = (TextView) findViewById(R.id.TextViewDate);
		// 评论列表
		lv_pl = (ListView) findViewById(R.id.listview_comment);

		send_content = (CommentEditText) findViewById(R.id.common_content);

		mLoadingDialog = new LoadingDialog(this);

		bttomPic = (ImageView) findViewById(R.id.my_pic);
		ImageLoader.getInstance().displayImage(
				UserInfo.getInstance().getUserPicture(), bttomPic, option1);
		ImageLoader.getInstance().displayImage(mTravelDataBean.getUserlogo(),
				mUserLogo, option1);
		// Logged-out users always see the fixed label instead of the status passed in the intent.
		if (UserInfo.getInstance().getIs_Login()) {
			mTextViewStatue.setText(statue);
		} else {
			mTextViewStatue.setText("未关注");
		}
		mTextViewTitle.setText(mTravelDataBean.getGonglue_title());
		mTextViewDate.setText(mTravelDataBean.getDate().substring(0, 10));
		
		keyBoradListern();
		// 评论适配
		mAdapter = new CommentAdapter(sbList, GongLuePingLun.this, send_content);
		lv_pl.setAdapter(mAdapter);
		
	}

	private void refresh() {
		String uriAPI = "http://203.0.113.1/services/comments.aspx?raiderid=" + raiderid;
		Yu.Http().get(uriAPI, new HttpResponseBase() {

			@Override
			public void onSuccess(JSONArray datas) {
				mLoadingDialog.dismiss();
				pingLunNum = 0;
				// Clearing first makes a reload replace the thread instead of appending to it.
				sbList.clear();
				for (int i = 0; i < datas.length(); i++) {
					try {
						subCommon = new SubCommon();
						JSONObject mJsonObject = (JSONObject) datas.get(i);
						subCommon
								.setUserHeadPic("http://203.0.113.1" + mJsonObject.getString("userHeadPic"));
						subCommon.setAddtime(mJsonObject.getString("addtime"));
						subCommon.setContent(mJsonObject
								.getString("CommentText"));
						subCommon.setId(mJsonObject.getString("ID"));
						subCommon.setRaiderID(mJsonObject.getString("RaiderID"));
						subCommon.setName(mJsonObject.getString("UserName"));
						// Level 1 marks a top-level comment; its replies get level 2 and follow it
						// directly in sbList.
						subCommon.setLevel(1);
						sbList.add(subCommon);
						JSONArray mJsonArray = mJsonObject.getJSONArray("backs");
						// Reply parsing is skipped for an empty backs array; if a JSONException is
						// thrown, the catch drops the rest of that entry, but the comment itself
						// was already added.
						if (!mJsonArray.toString().equals("[]")) {
							for (int j = 0; j < mJsonArray.length(); j++) {
								JSONObject mJsonObject1 = (JSONObject) mJsonArray
										.get(j);
								backCommon = new SubCommon();
								backCommon.setUserHeadPic("http://203.0.113.1"
										+ mJsonObject1.getString("userHeadPic"));
								backCommon.setAddtime(mJsonObject1
										.getString("addtime"));
								backCommon.setContent(mJsonObject1
										.getString("CommentText"));
								backCommon.setId(mJsonObject1.getString("ID"));
								backCommon.setRaiderID(mJsonObject1
										.getString("RaiderID"));
								// Each reply stores the parent comment's author as its back name,
								// next to its own author name.
								backCommon.setBackName(mJsonObject
										.getString("UserName"));
								backCommon.setName(mJsonObject1
										.getString("UserName"));
								backCommon.setLevel(2);
								sbList.add(backCommon);
							}
							pingLunNum += mJsonArray.length();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The count is replies plus top-level entries. Example: three comments with two,
				// zero and one replies give 3 from the loop plus 3 here, so 6.
				pingLunNum += datas.length();
				mTravelDataBean.setPinglun(String.valueOf(pingLunNum));
				// Writes the count into the shared list entry so the guide list shows it without
				// reloading.
				if (position >= 0)
					TabHost_GongLueFragment.mList.get(position).setPinglun(
							String.valueOf(pingLunNum));
				backid = "";
				mAdapter.notifyDataSetChanged();
				super.onSuccess(datas);
			}

			@Override
			public void onFailure() {
				mLoadingDialog.dismiss();
				// A failed load leaves the previous sbList and count as they were.
				showToast(R.string.timeout);
				super.onFailure();
			}

		});
	}

	// 评论数据发送
	private void sendCommon() {
		RequestParams mParams = new RequestParams();
		mParams.put("accesstoken", UserInfo.getInstance().getToken());
		mParams.put("raiderid", raiderid);
		mParams.put("backid", backid);
		// Sends the trimmed text, with backid empty for a top-level comment or set to the tapped
		// comment's id for a reply.
		mParams.put("comment", send_content.getText().toString().trim());
		Yu.Http().post(this, "http://203.0.113.1/services/addcomment.aspx", mParams,
				new HttpResponseBase() {

					@Override
					public void onSuccess(JSONObject json) {
						try {
							InputMethodManager imm =  
									(InputMethodManager) getApplicationContext()
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							String code = json.getString("errcode");
							// Only errcode "1" counts as success; other codes keep the typed text
							// so the user can retry.
							if ("1".equals(code)) {
								Toast.makeText(getApplicationContext(), "评论成功",
										Toast.LENGTH_LONG).show();
								send_content.clearFocus();
								send_content.setText("");
								send_content
										.setHint(R.string.hint_comment);
								// Reloads the thread through refresh, which also resets backid and
								// recounts.
								fillData();
							}
							// The keyboard is hidden whenever the response parses, whether or not
							// the post succeeded.
							imm.hideSoftInputFromWindow(send_content.getWindowToken(), 0);
							super.onSuccess(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Re-enables the send button that mOnClickListener disabled, even if
						// parsing threw.
						mCommon_next.setBackgroundResource(R.drawable.login_loginbtn);
						mCommon_next.setClickable(true);
					}

					@Override
					public void onFailure() {
						// A failed request also restores the button so the user can send again.
						mCommon_next.setBackgroundResource(R.drawable.login_loginbtn);
						mCommon_next.setClickable(true);
						super.onFailure();
					}

				});
	}

	public void keyBoradListern() {
		if (send_content != null) {
			// The input must sit two levels below a RelativeLayout, or this cast fails.
			final RelativeLayout rel = (RelativeLayout) send_content.getParent().getParent();
			rel.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						// Runs after every layout pass; a gap of more than 100 px between the root
						// view and the container is taken as an open keyboard. Example: root 1920
						// and container 1100 differ by 820, so mRelContent is shown
						// half-transparent.
						@Override
						public void onGlobalLayout() {
							// 高度差大于100个像素即认为是软键盘弹出
							if (rel.getRootView().getHeight()
									- rel.getHeight() > 100) {
								// 软键盘是弹出的状态
								mRelContent.setVisibility(View.VISIBLE);
								mRelContent.setBackgroundResource(R.color.halftranspenrcy);
							} else {
								mRelContent.setVisibility(View.GONE);
								mRelContent.setBackgroundResource(R.color.transpenrcy);
							}
						}
					});
		}
	}

	// 点击空白隐藏输入法
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(GongLuePingLun.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			// A press is hidden-keyboard checked first, then passed on through the normal Activity
			// dispatch.
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// Other actions go straight to the window and fall back to the activity's onTouchEvent
		// when no view consumes them.
		return onTouchEvent(ev);
	}

	/**
	 * True only when the focused view is an EditText and the touch lies outside it; edges count as
	 * outside because the checks are strict. Example: an input at (40, 1700) sized 1000 by 120
	 * keeps a touch at (500, 1750) but hides for (500, 1600).
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {

		if (v != null && (v instanceof EditText)) {

			int[] leftTop = { 0, 0 };

			// 获取输入框当前的location位置

			v.getLocationInWindow(leftTop);

			int left = leftTop[0];

			int top = leftTop[1];

			int bottom = top + v.getHeight();

			int right = left + v.getWidth();

			if (event.getX() > left && event.getX() < right

			&& event.getY() > top && event.getY() < bottom) {

				// 点击的是输入框区域，保留点击EditText的事件
				return false;

			} else {

				return true;

			}

		}

		return false;

	}

	/**
	 * Dispatches by view id; sending needs a login and non-blank text, otherwise it opens
	 * LoginActivity or shows a toast.
	 */
	public void mOnClickListener(View v) {
		switch (v.getId()) {
		case R.id.ImageViewLeftImg:
			// App.day is set to "1" whenever this screen is left by the back image or the back
			// key.
			App.day = "1";
			this.finish();
			break;
		case R.id.common_next:
			if (UserInfo.getInstance().getIs_Login()) {
				if (!"".equals(send_content.getText().toString().trim())) {
					// The button stays disabled until the post answers, so repeated taps cannot
					// send duplicates.
					mCommon_next.setClickable(false);
					mCommon_next.setBackgroundResource(R.drawable.send_message_btn);
					sendCommon();
				} else {
					showToast("内容不能为空");
				}
			} else {
				startActivity(LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.day = "1";
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Each analytics agent is told the page resumed before the superclass call, and onPause
		// mirrors this.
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
