/*
 * Lets the user submit an invitation code. Tapping the confirm button trims the input and shows a
 * prompt if it is empty. Otherwise it opens a progress dialog and posts the code with the current
 * session. The reply closes the dialog and either finishes the screen with a success message or
 * shows the error text. The codes field carries the trimmed input from Click to jsonData, so it
 * must be set before jsonData runs.
 */
package com.rensafen.belneto.activity;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.model.HttpFactory;
import com.rensafen.belneto.util.MyUtil;
import com.belneto.app.widget.ClearEditTextView;
import com.rensafen.belneto.widget.MyToast;

import java.util.HashMap;
import java.util.Map;

public class InviteCodesActivity extends BaseActivity {
	private Button mbt_back,mbt_sure;
	private TextView mtv_title;
	private ClearEditTextView met_codes;
	private LinearLayout mll_body;
	private String codes;
	
	private void jsonData(){
		Person p = Person.getCurPerson(this);
		// The request body holds the code under "invite_code" and the session uid and sid under
		// "session".
		Map<String,Object> param = new HashMap<String,Object>();
        Map<String,Object> param1 = new HashMap<String,Object>();
        
        param1.put("uid", p.getUid());
        param1.put("sid", p.getSid());
        param.put("invite_code", codes);
        
	    param.put("session", param1);
		
	    HttpFactory.doPost("http://a.shop.example/home/m?target=android&v=275&act=user/invitation", param, new HttpResponseCallBack<String>(this){
			@Override
			public void onResult(ResponseBean result) {
				// The dialog opened in Click is closed in both the result and the failure
				// callbacks.
				closeDlg();
				if(result.getStatus().isSucceed()){
					// On success the screen finishes first, and the toast is shown from the
					// finishing activity.
					finish();
					MyToast.showText(InviteCodesActivity.this, getResources().getString(R.string.invite_success));
				}else{
					MyToast.showText(InviteCodesActivity.this, result.getStatus().getErrorDesc());
				}
			}
			
			@Override
			public void onFailure(HttpException e, String arg1) {
				closeDlg();
				// A transport failure shows a generic no-network message rather than a server
				// description.
				MyToast.showText(InviteCodesActivity.this, getResources().getString(R.string.no_network));
			}
		});
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_invite_codes);
		mbt_back = (Button) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
		met_codes = (ClearEditTextView) findViewById(R.id.et_invite_invitecodes);
		mbt_sure = (Button) findViewById(R.id.bt_invite_sure);
		mll_body = (LinearLayout) findViewById(R.id.ll_invite_body);
	}

	@Override
	public void setView() {
		mtv_title.setText(getResources().getString(R.string.invitation_code));
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_sure.setOnClickListener(onClick);
		mll_body.setOnTouchListener(onTouch);
	}
	
	private View.OnTouchListener onTouch = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			MyUtil.onFocusChange(false, v);
			// Returns false so the touch is not consumed and the body's normal touch handling
			// still runs.
			return false;
		}
	};

	@Override
	public void Click(View v) {
		// Every click first calls MyUtil.onFocusChange with false on the clicked view, before the
		// id is checked.
		MyUtil.onFocusChange(false, v);
		switch (v.getId()) {
		case R.id.bt_invite_sure:
			codes = met_codes.getText().toString().trim();
			// Whitespace-only input becomes empty after trim and is rejected here without a
			// request.
			if(TextUtils.isEmpty(codes)){
				MyToast.showText(InviteCodesActivity.this, getResources().getString(R.string.please_enter_invitation_codes));
			}else{
				createDlg();
				jsonData();
			}
			break;
		case R.id.bt_base_top_back:
			finish();
			break;
		default:
			break;
		}
	}
}
