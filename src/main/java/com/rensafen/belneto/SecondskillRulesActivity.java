/*
 * Shows a rules page from a bundled HTML asset in a WebView under a fixed title, with a back
 * button that closes the screen.
 */
package com.rensafen.belneto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public class SecondskillRulesActivity extends Activity implements View.OnClickListener {
	
	private Button mbt_top_back;
	private TextView mtv_top_title;
	private WebView mruleWeb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secondskill_rules);
		init();
	}

	private void init() {
		mbt_top_back = (Button) findViewById(R.id.bt_top_back);
		mtv_top_title = (TextView) findViewById(R.id.tv_top_title);
		mruleWeb = (WebView) findViewById(R.id.rule_webview);
		mruleWeb.setHorizontalScrollBarEnabled(false);
		mtv_top_title.setText("活动规则");
		mbt_top_back.setOnClickListener(this);
		// The page is loaded from the app's assets folder, so no network is needed; both
		// scrollbars are hidden.
		mruleWeb.loadUrl("file:///android_asset/app_rule.html");
		mruleWeb.setVerticalScrollBarEnabled(false);
	}

	@Override
	public void onClick(View view) {
		// Only the back button is wired to this listener.
		switch (view.getId()) {
		case R.id.bt_top_back:
			this.finish();
			break;
		default:
			break;
		}
	}

}
