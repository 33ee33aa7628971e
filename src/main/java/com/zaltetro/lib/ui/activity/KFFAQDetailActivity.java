/*
 * Shows the questions and answers under one FAQ topic in an expandable list, with the topic's
 * "content" extra as the title. It registers a receiver for the items response, then queries by
 * the "id" extra. Each response clears the sections and rebuilds them from its "items" rows, so a
 * missing list shows nothing. The receiver is removed in onDestroy, and the back button closes the
 * screen.
 */
package com.zaltetro.lib.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zaltetro.lib.api.KefuApi;
import com.zaltetro.lib.ui.adapter.FaqExpandableAdapter;
import com.zaltetro.lib.ui.entity.FaqSection;
import com.zaltetro.lib.util.ResourceHelper;

import java.util.ArrayList;

/**
 * 一个常见问题下的问答：标题为该问题，问答向服务器查询，点击问题展开答案
 */
public class KFFAQDetailActivity extends Activity implements View.OnClickListener {

	private final ArrayList<FaqSection> sections = new ArrayList<FaqSection>();
	private FaqExpandableAdapter adapter;

	private final BroadcastReceiver itemsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each Bundle row carries a "question" string and an "answer" string, which become one
			// section.
			ArrayList<Bundle> rows = intent.getParcelableArrayListExtra("items");
			sections.clear();
			if (rows != null) {
				for (Bundle row : rows) {
					sections.add(new FaqSection(row.getString("question"), row.getString("answer")));
				}
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceHelper res = ResourceHelper.getInstance(this);
		setContentView(res.getLayoutId("zaltetro_activity_kffaqdetail"));
		findViewById(res.getId("zaltetro_titlebar_back_btn")).setOnClickListener(this);
		((TextView) findViewById(res.getId("zaltetro_titlebar_title"))).setText(getIntent().getStringExtra("content"));

		adapter = new FaqExpandableAdapter(this, sections);
		((ExpandableListView) findViewById(res.getId("zaltetro_faq_sectionlist"))).setAdapter(adapter);

		// From API 33 on, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from within this
		// app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(itemsReceiver, new IntentFilter("com.zaltetro.lib.action.kefu.QUERY_FAQ_ITEMS_RESPONSE"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(itemsReceiver, new IntentFilter("com.zaltetro.lib.action.kefu.QUERY_FAQ_ITEMS_RESPONSE"));
		}
		// The query is sent only after registration, so an early response is still received.
		KefuApi.queryFaqItems(getIntent().getStringExtra("id"), this);
	}

	@Override
	protected void onDestroy() {
		// Paired with the registration in onCreate.
		unregisterReceiver(itemsReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceHelper.getInstance(this).getId("zaltetro_titlebar_back_btn")) {
			finish();
		}
	}
}
