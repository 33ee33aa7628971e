/*
 * Customer-service centre screen. onCreate inflates a layout that ResourceHelper finds by name,
 * then binds a back button, three action buttons and a FAQ list with this activity as their
 * listener. It also keeps the workgroup name passed in the starting intent. Of the click branches,
 * only the title-bar back button acts, by finishing the activity.
 */
package com.zaltetro.lib.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zaltetro.lib.util.ResourceHelper;

public class KFCenterActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button backButton;
	private Button onlineChatButton;
	private Button hotTelButton;
	private Button feedbackButton;
	private ListView hotFaqList;
	
	private String workgroupName;
	
	@Override
	public void onClick(View v) {
		
		final int id = v.getId();
		// ResourceHelper resolves ids by name at run time, so they are not compile-time constants
		// and a switch cannot be used; this if/else chain compares them instead. A view matching
		// none of the four names has no effect.
		if (id == ResourceHelper.getInstance(KFCenterActivity.this).getId("zaltetro_titlebar_back_btn")) {
			this.finish();
		} else if (id == ResourceHelper.getInstance(KFCenterActivity.this).getId("zaltetro_center_onlinechat")) {
			
		} else if (id == ResourceHelper.getInstance(KFCenterActivity.this).getId("zaltetro_center_hottel")) {
			
		} else if (id == ResourceHelper.getInstance(KFCenterActivity.this).getId("zaltetro_center_feedback")) {
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The content view must be set before the findViewById calls below, or those lookups
		// return null and the setOnClickListener calls fail.
		setContentView(ResourceHelper.getInstance(KFCenterActivity.this).getLayoutId("zaltetro_activity_kfcenter"));
		
		backButton = (Button) findViewById(ResourceHelper.getInstance(KFCenterActivity.this).getId("zaltetro_titlebar_back_btn"));
		backButton.setOnClickListener(this);
		
		onlineChatButton = (Button) findViewById(ResourceHelper.getInstance(KFCenterActivity.this).getId("zaltetro_center_onlinechat"));
		onlineChatButton.setOnClickListener(this);
		
		hotTelButton = (Button) findViewById(ResourceHelper.getInstance(KFCenterActivity.this).getId("zaltetro_center_hottel"));
		hotTelButton.setOnClickListener(this);
		
		feedbackButton = (Button) findViewById(ResourceHelper.getInstance(KFCenterActivity.this).getId("zaltetro_center_feedback"));
		feedbackButton.setOnClickListener(this);
		
		hotFaqList = (ListView) findViewById(ResourceHelper.getInstance(KFCenterActivity.this).getId("zaltetro_center_hotfaq"));
		hotFaqList.setOnItemClickListener(this);
	
		// Null if the starting intent carries no workgroupname extra.
		workgroupName = getIntent().getStringExtra("workgroupname");
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	

}
