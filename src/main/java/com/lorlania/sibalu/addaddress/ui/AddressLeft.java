/*
 * Shows a domestic area picker made of a grid of hot areas above an alphabetically sorted list
 * with letter headers, plus a side letter bar. Area names and ids live in static arrays on
 * PersonSS. If those arrays are already filled, the view is built at once. Otherwise they are
 * fetched over HTTP, split into all-domestic and hot-domestic sets, stored, and then the view is
 * built. Choosing an area returns its name and id to the hosting activity with result code 18 and
 * closes that activity.
 */
package com.lorlania.sibalu.addaddress.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lorlania.sibalu.R;
import com.lorlania.sibalu.adapter.GridViewAdapter;
import com.lorlania.sibalu.bean.Person;
import com.lorlania.sibalu.bean.PersonSS;
import com.lorlania.sibalu.dialog.LoadingDialog;
import com.lorlania.sibalu.third.MyGridView;
import com.lorlania.sibalu.third.QuickindexBar;
import com.lorlania.sibalu.utils.CheckUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;

public class AddressLeft extends Fragment {
	private ListView lv;
	private QuickindexBar slideBar;
	/**
	 * Sorted pairs of area name and id. persons[i] is shown at list position i+1, because the
	 * hot-area grid sits at position 0 as the header.
	 */
	private ArrayList<Person> persons;

	private View mContentView;
	private TextView tv_zimu;
	private Handler handler;

	LoadingDialog mLoadingDialog = null;

	/**
	 * countyArray and countyCode are parallel lists: the same index holds one area's name and its
	 * id.
	 */
	public List<String> countyArray = new ArrayList<String>();
	public List<String> countyCode = new ArrayList<String>();
	
	String[] countylist = null;
	String[] countylistcode = null;
	
	//热门地区
	public List<String> hotcountyArray = new ArrayList<String>();
	/**
	 * Parallel name and id lists for areas that are both domestic and hot.
	 */
	public List<String> hotcountyCode = new ArrayList<String>();
	
	String[] hotcountylist = null;
	String[] hotcountylistcode = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = ViewGroup.inflate(getActivity(),
				R.layout.activity_add_attentionadress, null);
		mLoadingDialog = new LoadingDialog(getActivity());
		// The static names array decides the path: once one fetch succeeds, later views skip the
		// network.
		if (PersonSS.names != null) {
			initView();
		} else {
			requestAreaData();
		}
		return mContentView;

	}

	

	/**
	 * Requires PersonSS.names, inLandId, hotCounty and hotCountyId to be filled, with the id
	 * arrays at least as long as their name arrays.
	 */
	private void initView() {
		tv_zimu = (TextView) mContentView.findViewById(R.id.tv_zimu);
		handler = new Handler();
		// built on the content view's context: an answer may come after the picker has closed
		LinearLayout v = (LinearLayout) LinearLayout.inflate(mContentView.getContext(),
				R.layout.head_gridview, null);
		MyGridView gridView = (MyGridView) v.findViewById(R.id.mYgridview);
		GridViewAdapter gridViewAdapter = new GridViewAdapter(mContentView.getContext(),
				PersonSS.hotCounty);
		gridView.setAdapter(gridViewAdapter);
		// Grid positions map straight onto hotCounty and hotCountyId, because the grid has no
		// header of its own.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("data", PersonSS.hotCounty[position]);
				intent.putExtra("id", PersonSS.hotCountyId[position]);
				// Result code 18 is how the caller recognises an area chosen from this page. The
				// grid and the list both use it.
				getActivity().setResult(18, intent);
				getActivity().finish();
			}
		});

		slideBar = (QuickindexBar) mContentView.findViewById(R.id.slideBar);
		slideBar.setVisibility(View.VISIBLE);
		if (PersonSS.names != null) {
			slideBar.setOnSlideTouchListener(new QuickindexBar.OnSlideTouchListener() {

				@Override
				public void onBack(String letter) {
					showZimu(letter);
					// Selects the first area whose pinyin starts with the touched letter, adding 1
					// to skip the header. For pinyin B…, C… and letter "C", i=0 fails, i=1
					// matches, and setSelection(2) runs. A letter with no match changes nothing.
					// The 热门 label jumps to the header, but only when the list is non-empty.
					for (int i = 0; i < persons.size(); i++) {
						if (persons.get(i).getPinyin().substring(0, 1)
								.equals(letter)) {
							lv.setSelection(i+1);
							break;
						}
						if ("热门".equals(letter)) {
							lv.setSelection(0);
							break;
						}
					}
				}
			});
		}

		lv = (ListView) mContentView.findViewById(R.id.lv);
		// 准备数据
		persons = new ArrayList<Person>();
		// Pairs names[i] with inLandId[i]. The sort then orders by Person's own comparison, and
		// PersonAdapter relies on areas sharing a first pinyin letter being adjacent.
		for (int i = 0; i < PersonSS.names.length; i++) {
			persons.add(new Person(PersonSS.names[i], PersonSS.inLandId[i]));
		}
		// 对数据进行排序
		Collections.sort(persons);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the grid header, so taps are shifted down by one: tapping position
				// 3 returns persons.get(2).
				if (position != 0) {
					Intent intent = new Intent();
					intent.putExtra("data",
							persons.get(position - 1).getName());
					intent.putExtra("id",
							persons.get(position - 1).getId());
					getActivity().setResult(18, intent);
					getActivity().finish();
				}
			}
		});

		// The header is added before setAdapter, because older list views reject addHeaderView
		// once an adapter is set.
		lv.addHeaderView(v);
		PersonAdapter adapter = new PersonAdapter();
		lv.setAdapter(adapter);
	}

	/**
	 * 显示字母对话框
	 * 
	 * @param letter
	 */
	private void showZimu(String letter) {
		// Each call restarts the hide timer, so the letter stays up while the user keeps sliding
		// and disappears 1.5 seconds after the last touch.
		tv_zimu.setVisibility(View.VISIBLE);
		tv_zimu.setText(letter);

		// 移除所有消息和任务
		handler.removeCallbacksAndMessages(null);
		// 延时1.5秒让tv_zimu不可见
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				tv_zimu.setVisibility(View.GONE);
			}
		}, 1500);
	}

	

	/**
	 * Rows read persons directly by position, without the header offset. The list view accounts
	 * for the header itself.
	 */
	private class PersonAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return persons.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.item_lv,
						null);
				holder.tv_py = (TextView) convertView.findViewById(R.id.tv_py);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String letter = null;
			// A row shows a letter header only when its first pinyin letter differs from the row
			// above. For pinyin A…, A…, B…, the rows show "A", nothing, then "B". Row 0 always
			// shows one.
			if (position == 0) {
				// 取得位置为0的名字首字母
				letter = persons.get(position).getPinyin().substring(0, 1);
			} else {
				// 取得当前位置的名字首字母
				String py = persons.get(position).getPinyin().substring(0, 1);
				// 取得前面名字首字母
				String spy = persons.get(position - 1).getPinyin()
						.substring(0, 1);
				if (!py.equals(spy)) {
					letter = persons.get(position).getPinyin().substring(0, 1);
				}
			}

			// Visibility is set on both branches, because a recycled row may still show the header
			// it had before.
			if (letter == null) {
				holder.tv_py.setVisibility(View.GONE);
			} else {
				holder.tv_py.setVisibility(View.VISIBLE);
				holder.tv_py.setText(letter);
			}
			holder.tv_name.setText(persons.get(position).getName());
			return convertView;
		}

	}

	private class ViewHolder {
		TextView tv_py;
		TextView tv_name;
	}

	@Override
	public void onPause() {
		StatService.onPause(getActivity());
		TCAgent.onPause(getActivity());
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("国内地址"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * Fetches every area and keeps those whose IsInLand is the string "true". Hot areas must also
	 * have IsHot equal to "true". An entry missing a key throws JSONException, is logged, and is
	 * skipped. The lists are never cleared, so each call appends to what earlier calls added.
	 */
	private void requestAreaData(){
		String uriAPI = "http://203.0.113.148/Services/Raiderarea/getall.aspx";
		Yu.Http().get(uriAPI, new HttpResponseBase() {
			@Override
			public void onSuccess(JSONArray array) {
				mLoadingDialog.dismiss();
				for (int i = 0; i < array.length(); i++) {
					try {
						JSONObject mj = (JSONObject) array.get(i);
						if ("true".equals(mj.getString("IsInLand"))) {
							countyArray.add(CheckUtils.replaceBlank(mj.getString("AreaName")));
							countyCode.add(mj.getString("RaiderAreaID"));
						}
						
						if ("true".equals(mj.getString("IsInLand"))&&"true".equals(mj.getString("IsHot"))) {
							hotcountyArray.add(CheckUtils.replaceBlank(mj.getString("AreaName")));
							hotcountyCode.add(mj.getString("RaiderAreaID"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// Converts the lists into arrays of exactly their current size, in the same order,
				// so name and id indices still line up.
				int size = countyArray.size();
				countylist = countyArray.toArray(new String[size]);
				countylistcode = countyCode.toArray(new String[size]);
				
				int hotsize = hotcountyArray.size();
				hotcountylist = hotcountyArray.toArray(new String[hotsize]);
				hotcountylistcode = hotcountyCode.toArray(new String[hotsize]);
				
				// Storing the arrays on PersonSS lets later pickers skip the request. initView
				// then reads the same arrays.
				PersonSS.names = countylist;
				PersonSS.inLandId = countylistcode;
				PersonSS.hotCounty = hotcountylist;
				PersonSS.hotCountyId = hotcountylistcode;
				
				initView();
				super.onSuccess(array);
			}

			@Override
			public void onFailure() {
				// On failure nothing is stored and the view is not built, so the next picker that
				// opens tries the request again.
				mLoadingDialog.dismiss();
				Toast.makeText(mContentView.getContext(), R.string.timeout,
						Toast.LENGTH_SHORT).show();
				super.onFailure();
			}
		});
	}
	
	@Override
	public void onResume() {
		// Opens the analytics page 国内地址, which onPause closes under the same name.
		StatService.onResume(this);
		TCAgent.onResume(getActivity());
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("国内地址"); // 统计页面
		super.onResume();
	}
}
