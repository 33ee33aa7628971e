/*
 * Leave-a-message form: the user enters a mobile number and message text and picks a reply type.
 * Submitting sends these, with the workgroup name from the starting intent, through
 * KefuApi.sendLeaveMessage. The title-bar back button, the first back-key press and a successful
 * submit all end in finishWithResult. That method returns RESULT_OK with an ismessageleaved flag,
 * so the caller can tell whether a message was sent. The number must pass isMobileNO and the text
 * must not be blank; otherwise a toast explains the problem and the screen stays open.
 */
package com.zaltetro.lib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zaltetro.lib.api.KefuApi;
import com.zaltetro.lib.util.ResourceHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KFLeaveMessageActivity extends Activity implements View.OnClickListener  {

	private Button backButton;
	private Button submitButton;

	private EditText mobileInput;
	private EditText contentInput;
	private RadioGroup replyTypeGroup;
	
	RadioButton smsReplyButton;
	RadioButton telephoneReplyButton;
	RadioButton noReplyButton;
	
	private String workgroupName;
	/**
	 * Becomes true only after a submit passes both checks. finishWithResult reads it, so backing
	 * out before submitting reports false.
	 */
	private Boolean messageLeft = false;
	
	/**
	 * Package-visible and starting at "0"; whatever value it holds at submit time is passed
	 * unchanged to sendLeaveMessage as the reply type.
	 */
	String replyType = "0";
    /**
     * Built during field initialisation with this activity, before onCreate runs; onCreate then
     * attaches it to the radio group.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new ReplyTypeListener(this);
	
	/**
	 * return to last activity
	 */
	private void finishWithResult()
	{
		// The caller always receives RESULT_OK; the extra, not the result code, says whether a
		// message was sent.
		Intent data=new Intent(); 
		data.putExtra("ismessageleaved", messageLeft); 
		setResult(RESULT_OK, data); 
		finish();
	}
	
	
	/**
	 * @MethodName : submitMessage
	 * @Description: 提交留言内容至服务器
	 * @return ：void
	 **/
	private void submitMessage()
	{
		String mobileNo = mobileInput.getText().toString();
		String content = contentInput.getText().toString();

		// The checks run in order, number first and then text. The first failure shows its toast
		// and nothing is sent.
		if (isMobileNO(mobileNo))
		{
			// trim() makes whitespace-only text count as empty, so "   " shows the content-null
			// toast.
			if (content.trim().length() > 0)
			{
				KefuApi.sendLeaveMessage(KFLeaveMessageActivity.this, workgroupName, mobileNo, content, replyType);
				
				messageLeft = true;

				Toast.makeText(KFLeaveMessageActivity.this, ResourceHelper.getInstance(KFLeaveMessageActivity.this).getString("zaltetro_leavemsg_submited"), Toast.LENGTH_SHORT).show();

				finishWithResult();
			}
			else
			{
				Toast.makeText(KFLeaveMessageActivity.this, ResourceHelper.getInstance(KFLeaveMessageActivity.this).getString("zaltetro_content_null"), Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(KFLeaveMessageActivity.this, ResourceHelper.getInstance(KFLeaveMessageActivity.this).getString("zaltetro_mobileformat_wrong"), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	
	/**
	 * 验证手机格式就是：号码前三位走马灯一样循环，后八位随心所欲；
	 */
	public static boolean isMobileNO(String mobiles) {
		// Eleven digits in all. The number starts with 13, 14, 17 or 18 followed by any digit, or
		// 15 followed by any digit except 4, then eight more digits. For example, 13812345678
		// matches, while 15412345678 and the ten-digit 1381234567 do not. The pattern is compiled
		// anew on every call.
		Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	} 
	
	@Override
	public void onClick(View v) {

		final int id = v.getId();
		if (id == ResourceHelper.getInstance(KFLeaveMessageActivity.this).getId("zaltetro_titlebar_back_btn")) {
			finishWithResult();
		} 
		else if (id == ResourceHelper.getInstance(KFLeaveMessageActivity.this).getId("zaltetro_leavemsg_submit_btn")) {
			submitMessage();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(ResourceHelper.getInstance(KFLeaveMessageActivity.this).getLayoutId("zaltetro_activity_kfleave_message"));
		
		backButton = (Button) findViewById(ResourceHelper.getInstance(KFLeaveMessageActivity.this).getId("zaltetro_titlebar_back_btn"));
		backButton.setOnClickListener(this);
		
		submitButton = (Button) findViewById(ResourceHelper.getInstance(KFLeaveMessageActivity.this).getId("zaltetro_leavemsg_submit_btn"));
		submitButton.setOnClickListener(this);
		
		mobileInput = (EditText) findViewById(ResourceHelper.getInstance(KFLeaveMessageActivity.this).getId("zaltetro_leavemsg_mobile_value"));
		contentInput = (EditText) findViewById(ResourceHelper.getInstance(KFLeaveMessageActivity.this).getId("zaltetro_leavemsg_content_value"));
		
		replyTypeGroup=(RadioGroup)findViewById(ResourceHelper.getInstance(KFLeaveMessageActivity.this).getId("zaltetro_leavemsg_reply_type_value")); 
		smsReplyButton=(RadioButton)findViewById(ResourceHelper.getInstance(KFLeaveMessageActivity.this).getId("zaltetro_leavemsg_reply_type_sms"));
		telephoneReplyButton=(RadioButton)findViewById(ResourceHelper.getInstance(KFLeaveMessageActivity.this).getId("zaltetro_leavemsg_reply_type_telephone"));
		noReplyButton=(RadioButton)findViewById(ResourceHelper.getInstance(KFLeaveMessageActivity.this).getId("zaltetro_leavemsg_reply_type_none"));
		
		//set handler for checked changed
		replyTypeGroup.setOnCheckedChangeListener(checkedChangeListener);
		
		workgroupName = getIntent().getStringExtra("workgroupname");
		

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event (repeat count 0) finishes the screen; repeats from a held
		// key and all other keys skip this branch.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			//return to last activity
			finishWithResult();
			
		}
		// Returns false for every key, including the handled back press, and super.onKeyDown is
		// never called.
		return false;
	}
	
	

}
