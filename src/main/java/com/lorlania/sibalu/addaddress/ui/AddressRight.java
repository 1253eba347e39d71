/*
 * Builds its ListView in code and fills it from the PersonSS arrays froeignCounty and froeignId.
 * It downloads and filters the area list only while those arrays are still null, so later openings
 * reuse the cache. A tap returns the tapped row's name and id to the hosting activity and closes
 * it.
 */
package com.lorlania.sibalu.addaddress.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.PersonSS;
import com.lorlania.sibalu.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yu.ji.layout.Yu;
import yu.ji.layout.net.HttpResponseBase;

/**
 * Overseas area picker (the areas whose IsInLand is not "true"). Like AddressLeft it returns the
 * chosen name and id with result code 18, and keeps the list in PersonSS.
 */
public class AddressRight extends Fragment {
	private ListView lv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		lv = new ListView(getActivity());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Names and ids are two parallel arrays filled in the same loop, so the same
				// position indexes a name and its matching id.
				intent.putExtra("data", PersonSS.froeignCounty[position]);
				intent.putExtra("id", PersonSS.froeignId[position]);
				getActivity().setResult(18, intent);
				getActivity().finish();
			}
		});
		if (PersonSS.froeignCounty != null) {
			initView();
		} else {
			// Until the request succeeds the list has no adapter and shows nothing; on failure it
			// stays empty apart from the toast.
			requestAreaData();
		}
		return lv;
	}

	private void initView() {
		lv.setAdapter(new ArrayAdapter<String>(lv.getContext(), android.R.layout.simple_list_item_1,
				PersonSS.froeignCounty));
	}

	private void requestAreaData() {
		Yu.Http().get("http://203.0.113.148/Services/Raiderarea/getall.aspx", new HttpResponseBase() {
			@Override
			public void onSuccess(JSONArray array) {
				List<String> county = new ArrayList<String>(), code = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					try {
						JSONObject mj = array.getJSONObject(i);
						// Any IsInLand value other than the exact string "true", including
						// "false", counts as overseas.
						if (!"true".equals(mj.getString("IsInLand"))) {
							county.add(CheckUtils.replaceBlank(mj.getString("AreaName")));
							code.add(mj.getString("RaiderAreaID"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				PersonSS.froeignCounty = county.toArray(new String[county.size()]);
				PersonSS.froeignId = code.toArray(new String[code.size()]);
				// The cache is written before initView, because initView reads the arrays from
				// PersonSS rather than from the local lists.
				initView();
				super.onSuccess(array);
			}

			@Override
			public void onFailure() {
				Toast.makeText(lv.getContext(), R.string.timeout, Toast.LENGTH_SHORT).show();
				super.onFailure();
			}
		});
	}
}
