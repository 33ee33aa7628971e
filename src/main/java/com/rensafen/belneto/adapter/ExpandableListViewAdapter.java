/*
 * Feeds an expandable list whose groups come from maps keyed by "type". Its children are
 * ExchangeItem lists indexed in parallel by group position. Group rows show the type text with a
 * background chosen by position, plus a shadow that is hidden while the group is expanded. Child
 * rows show a goods name and the points cost that getChild builds.
 */
package com.rensafen.belneto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.bean.ExchangeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
	private ArrayList<Map<String, String>> mgroupData;
	private ArrayList<List<ExchangeItem>> mchildData;
	private LayoutInflater inflater1, inflater2;

	public ExpandableListViewAdapter(Context context,
			ArrayList<Map<String, String>> groupData,
			ArrayList<List<ExchangeItem>> childData) {
		mgroupData = groupData;
		mchildData = childData;
		inflater1 = LayoutInflater.from(context);
		inflater2 = LayoutInflater.from(context);

	}

	/**
	 * Replaces only the child lists; group data stays as it was, and the caller must notify the
	 * list to redraw.
	 */
	public void setChildData(ArrayList<List<ExchangeItem>> childData) {
		this.mchildData = childData;
	}

	/**
	 * Formats the item's points cost with a fixed suffix after a space; for example, a cost of 500
	 * becomes "500" plus the suffix, and getChildView wraps it in parentheses.
	 */
	public String getChild(int groupPosition, int childPosition) {
		return new StringBuilder(String.valueOf(mchildData.get(groupPosition)
				.get(childPosition).getTox_money_need())).append(" 积分")
				.toString();
	}

	public int getGoodsId(int groupPosition, int childPosition) {
		return mchildData.get(groupPosition).get(childPosition).getId();
	}

	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is never reused.
		View itemView = inflater1.inflate(R.layout.exchange_child_item, parent,
				false);
		TextView goods = (TextView) itemView.findViewById(R.id.tv_child_goods);
		TextView integral = (TextView) itemView
				.findViewById(R.id.tv_child_integral);

		goods.setText(mchildData.get(groupPosition).get(childPosition)
				.getGoods_name());
		integral.setText("("
				+ getChild(groupPosition, childPosition).toString() + ")");

		return itemView;
	}

	public int getChildrenCount(int groupPosition) {
		// A group with no matching child list reports zero children; three groups with two child
		// lists gives group 2 no children.
		return mchildData.size() <= groupPosition ? 0 : mchildData.get(
				groupPosition).size();
	}

	public String getGroup(int groupPosition) {
		// Each group map must hold a "type" entry.
		return mgroupData.get(groupPosition).get("type").toString();
	}

	public int getGroupCount() {
		return mgroupData.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater2.inflate(R.layout.exchange_group_item, parent,
					false);
		}
		TextView type = (TextView) view.findViewById(R.id.tv_group_type);
		type.setText(getGroup(groupPosition).toString());
		TextView shadow = (TextView) view.findViewById(R.id.tv_group_shadow);
		// Only positions 0, 1 and 2 get a background here; later positions get none set by this
		// method.
		if (groupPosition == 0) {
			type.setBackgroundResource(R.drawable.selector_color_phone);
		} else if (groupPosition == 1) {
			type.setBackgroundResource(R.drawable.selector_color_qq);
		} else if (groupPosition == 2) {
			type.setBackgroundResource(R.drawable.selector_color_green);
		}
		// The shadow shows only while the group is collapsed.
		if (isExpanded) {
			shadow.setVisibility(View.GONE);
		} else {
			shadow.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Ids are the positions themselves, reported as stable.
	 */
	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
