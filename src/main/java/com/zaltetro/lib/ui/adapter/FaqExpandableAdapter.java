/*
 * Expandable FAQ list in which each FaqSection is one group that shows its question and holds
 * exactly one child that shows its answer. Group and child rows both cache their text view in a
 * FaqDetailViewHolder but inflate different layouts with different view ids. Groups and children
 * are identified by their positions.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zaltetro.lib.ui.entity.FaqSection;
import com.zaltetro.lib.util.ResourceHelper;

import java.util.ArrayList;

public class FaqExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Raw list of FaqSection; getGroup and getChild both cast entries to it.
	 */
	private ArrayList groups;

	public FaqExpandableAdapter(Context context, ArrayList groups) {
		this.context = context;
		this.groups = groups;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * childPosition is ignored because each group has a single child; the cast requires the answer
	 * to be a String.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String answer = (String) ((FaqSection) groups
				.get(groupPosition)).getAnswer();

		return answer;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		FaqDetailViewHolder holder;

		if (convertView == null) {
			convertView = this.inflater
					.inflate(ResourceHelper.getInstance(context).getLayoutId("zaltetro_faq_detailansweritem"),
							null);

			holder = new FaqDetailViewHolder();
			holder.text = ((TextView) convertView
					.findViewById(ResourceHelper.getInstance(context).getId("zaltetro_faq_answer")));

			convertView.setTag(holder);
		} else {
			holder = (FaqDetailViewHolder) convertView.getTag();
		}

		holder.text.setTextColor(Color.BLACK);

		// toString requires a non-null answer; a null one throws NullPointerException.
		String answer = getChild(groupPosition, childPosition).toString();
		holder.text.setText(answer);		
				
		return convertView;
	}

	/**
	 * Always one, so the only child position ever passed to this adapter is 0.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return ((FaqSection) groups.get(groupPosition))
				.getQuestion();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		FaqDetailViewHolder holder;

		if (convertView == null) {
			convertView = this.inflater.inflate(ResourceHelper.getInstance(context).getLayoutId("zaltetro_faq_detailitem"),
					null);

			holder = new FaqDetailViewHolder();
			holder.text = ((TextView) convertView
					.findViewById(ResourceHelper.getInstance(context).getId("zaltetro_faq_question")));

			convertView.setTag(holder);
		} else {
			holder = (FaqDetailViewHolder) convertView.getTag();
		}

		holder.text.setTextColor(Color.BLACK);

		// The question must be non-null for toString.
		String group = getGroup(groupPosition).toString();
		holder.text.setText(group);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
