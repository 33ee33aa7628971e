/*
 * Shows a list of FaqItem questions, one recycled row per item with its text view cached in a
 * FaqViewHolder. Tapping a row opens the detail screen for that item through FaqItemClickListener.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltetro.lib.ui.entity.FaqItem;
import com.zaltetro.lib.util.ResourceHelper;

import java.util.List;

public class FaqAdapter extends BaseAdapter {

	Context context;

	/**
	 * Raw list of FaqItem; getView casts each entry.
	 */
	private List items;
	private LayoutInflater inflater;

	public FaqAdapter(Context context, List items) {
		this.context = context;

		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int index) {
		return this.items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FaqViewHolder holder;

		if (convertView == null) {
			convertView = this.inflater.inflate(
					ResourceHelper.getInstance(context).getLayoutId("zaltetro_faq_sectionitem"),
					null);

			holder = new FaqViewHolder();
			holder.question = ((TextView) convertView
					.findViewById(ResourceHelper.getInstance(context).getId("zaltetro_faq_question")));
			convertView.setTag(holder);
		} else {
			holder = (FaqViewHolder) convertView.getTag();
		}

		FaqItem item = (FaqItem) this.items.get(position);

		// Text colour is set to black on each bind, whatever the layout or theme gives.
		holder.question.setTextColor(Color.BLACK);
		holder.question.setText(item.getContent());
		
        // Listeners are rebuilt on each bind so a recycled row opens the item it now shows.
        convertView.setOnClickListener(new FaqItemClickListener(this,item));
        convertView.setOnCreateContextMenuListener(new FaqContextMenuListener(this));
		return convertView;
	}

}
