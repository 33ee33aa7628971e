/*
 * Shows the invite-friends page in a WebView opened with the current user's session, and offers
 * buttons to enter an invitation code or view invitation records. The record button starts hidden
 * and is made visible once the page reports load progress above 90. The top-right button opens
 * InviteCodesActivity, and the record button opens InviteRecordActivity.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.model.HttpFactory;
import com.rensafen.belneto.bean.Person;

@SuppressLint("SetJavaScriptEnabled")
public class InviteFriendsActivity extends BaseActivity {
	private Button mbt_back,mbt_right,mbt_record;
	private TextView mtv_top_title;
	private WebView mruleWeb;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_invite_friend);
		mbt_back = (Button) findViewById(R.id.bt_base_top_back);
		mbt_right = (Button) findViewById(R.id.bt_base_top_right);
		mtv_top_title = (TextView) findViewById(R.id.tv_base_top_title);
		mruleWeb = (WebView) findViewById(R.id.wb_invite_friend_content);
		mbt_record = (Button) findViewById(R.id.bt_invite_friend_record);
	}

	@Override
	public void setView() {
		mtv_top_title.setText(getResources().getString(R.string.invitation_friend));
		mbt_right.setVisibility(View.VISIBLE);
		mbt_right.setText(getResources().getString(R.string.enter_invitation_code));
		// The right-hand header button, hidden by default, is restyled here to serve as the entry
		// to code input.
		mbt_right.setTextColor(Color.parseColor("#FF6599"));
		mbt_right.setBackgroundResource(R.drawable.selector_color_fragmetbg_round);
		// The record button stays hidden until the nested chrome client sees progress above 90.
		mbt_record.setVisibility(View.GONE);
		
		Person p = Person.getCurPerson(this);
		int uid = p.getUid();
		String sid = p.getSid();
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser; the nested class named WebViewClient is a WebChromeClient and is
		// installed as the chrome client.
		mruleWeb.setWebViewClient(new android.webkit.WebViewClient());
		mruleWeb.setWebChromeClient(new WebViewClient());
		// The loaded address embeds a JSON object with the session uid and sid and the target
		// page, and it is passed through HttpFactory.siteUrl before loading.
		mruleWeb.loadUrl(HttpFactory.siteUrl("http://a.shop.example/home/m?target=android&v=275&act=weblogin&json={\"session\":{\"uid\":\""+uid+"\",\"sid\":\""+sid+"\"},\"url\":\"http://www.shop.example/App/Index/invitefriends.html\"}")); 
		WebSettings settings = mruleWeb.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		mruleWeb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); // 滚动条
	}
	
	private class WebViewClient extends android.webkit.WebChromeClient {     
		public void onProgressChanged(WebView view, int newProgress) {    
			// Progress runs from 0 to 100; any report above 90 reveals the record button, and
			// nothing here hides it again.
			if(newProgress > 90){
				mbt_record.setVisibility(View.VISIBLE);
			}
			super.onProgressChanged(view, newProgress);    
		}  
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_right.setOnClickListener(onClick);
		mbt_record.setOnClickListener(onClick);
	}


	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.bt_base_top_right:
			Intent intent = new Intent(InviteFriendsActivity.this,InviteCodesActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_invite_friend_record:
			Intent intent2 = new Intent(InviteFriendsActivity.this,InviteRecordActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
}
