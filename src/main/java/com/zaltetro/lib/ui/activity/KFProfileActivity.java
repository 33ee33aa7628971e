/*
 * Agent profile screen: onCreate inflates its layout by resource name and wires the title-bar back
 * button to finish the activity. It also stores the agentname extra from the starting intent,
 * which is null if the intent lacks it.
 */
package com.zaltetro.lib.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zaltetro.lib.util.ResourceHelper;

public class KFProfileActivity extends Activity implements View.OnClickListener {

	private String agentName;
	
	@Override
	public void onClick(View v) {
		
		if (v.getId() == ResourceHelper.getInstance(KFProfileActivity.this).getId("zaltetro_titlebar_back_btn")) {
			this.finish();
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceHelper.getInstance(KFProfileActivity.this).getLayoutId("zaltetro_activity_kfprofile"));
		
		this.findViewById(ResourceHelper.getInstance(KFProfileActivity.this).getId("zaltetro_titlebar_back_btn")).setOnClickListener(this);
		
		agentName = getIntent().getStringExtra("agentname");
		
	}
	
}
