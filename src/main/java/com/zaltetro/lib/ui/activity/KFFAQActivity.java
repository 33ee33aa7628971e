/*
 * Lists the FAQ topics of the workgroup named in the "workgroupname" extra. It registers a
 * receiver for the query response before asking KefuApi, and each response then replaces the whole
 * list. A response with no "items" leaves the list empty. The receiver is removed in onDestroy. Of
 * the screen's own clicks, only the back button is handled, and it closes the screen.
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
import android.widget.ListView;

import com.zaltetro.lib.api.KefuApi;
import com.zaltetro.lib.ui.adapter.FaqAdapter;
import com.zaltetro.lib.ui.entity.FaqItem;
import com.zaltetro.lib.util.ResourceHelper;

import java.util.ArrayList;

/**
 * 常见问题列表：向服务器查询工作组的常见问题，点击一项打开 KFFAQDetailActivity
 */
public class KFFAQActivity extends Activity implements View.OnClickListener {

	private final ArrayList<FaqItem> items = new ArrayList<FaqItem>();
	private FaqAdapter adapter;

	private final BroadcastReceiver faqReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each Bundle row carries an "id" and a "content" string.
			ArrayList<Bundle> rows = intent.getParcelableArrayListExtra("items");
			items.clear();
			if (rows != null) {
				for (Bundle row : rows) {
					items.add(new FaqItem(row.getString("id"), row.getString("content")));
				}
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceHelper res = ResourceHelper.getInstance(this);
		setContentView(res.getLayoutId("zaltetro_activity_kffaq"));
		findViewById(res.getId("zaltetro_titlebar_back_btn")).setOnClickListener(this);

		adapter = new FaqAdapter(this, items);
		((ListView) findViewById(res.getId("zaltetro_faq_listview"))).setAdapter(adapter);

		// From API 33 on, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from within this
		// app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(faqReceiver, new IntentFilter("com.zaltetro.lib.action.kefu.QUERY_FAQ_RESPONSE"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(faqReceiver, new IntentFilter("com.zaltetro.lib.action.kefu.QUERY_FAQ_RESPONSE"));
		}
		// The query is sent after registration, so a reply that arrives quickly is not missed.
		KefuApi.queryFaq(getIntent().getStringExtra("workgroupname"), this);
	}

	@Override
	protected void onDestroy() {
		// Paired with the registration in onCreate, so the receiver is removed before the screen
		// goes away.
		unregisterReceiver(faqReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceHelper.getInstance(this).getId("zaltetro_titlebar_back_btn")) {
			finish();
		}
	}
}
