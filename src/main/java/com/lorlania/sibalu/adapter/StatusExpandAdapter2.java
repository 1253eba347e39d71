/*
 * Feeds an ExpandableListView from a list of ShiJianZhouDay. Each day is a group showing its day
 * name, and the ShiJianZhouAddress entries of its getAddressName list are its children, each
 * showing its address text. Both row views are inflated once and then reused through convertView.
 * Positions double as ids and the list is read by index on every call, so it must not change
 * without notifying the adapter.
 */
package com.lorlania.sibalu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorlania.sibalu.R;
import com.lorlania.sibalu.bean.ShiJianZhouDay;

import java.util.List;

/** Travel timeline: one group per day ("DAYn"), its located places as children. */
public class StatusExpandAdapter2 extends BaseExpandableListAdapter {

	private Context mCon;
	private List<ShiJianZhouDay> mDays;

	public StatusExpandAdapter2(Context con, List<ShiJianZhouDay> days) {
		mCon = con;
		mDays = days;
	}

	@Override
	public int getGroupCount() {
		return mDays.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A day with an empty address list is still a group, just one with no children.
		return mDays.get(groupPosition).getAddressName().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mDays.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mDays.get(groupPosition).getAddressName().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids repeat across groups (child 0 of every day has id 0), which is why hasStableIds
	 * returns false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with the parent and attachToRoot false, so the row gets the parent's layout
			// params without being added to it; the list adds it.
			convertView = LayoutInflater.from(mCon).inflate(R.layout.group_status_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.one_status_name)).setText(mDays.get(groupPosition).getDayName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mCon).inflate(R.layout.child_status_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.two_complete_time)).setText(
				mDays.get(groupPosition).getAddressName().get(childPosition).getAddress());
		// the timeline line runs down to the next place of the day
		convertView.findViewById(R.id.LineV).setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
