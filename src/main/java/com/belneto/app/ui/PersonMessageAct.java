/*
 * Shows the current Person's profile (avatar, nickname, email, Alipay account, mobile number,
 * invite code) and sends taps on each row to an edit screen, a web page, the account-binding
 * screen or a head-picture dialog. refreshData is the single place that copies
 * Person.getCurPerson() into the views. It runs on resume, after head-picture results, and
 * whenever Person reports a change through onChange. On resume it also asks the server for fresh
 * user data through user_Handler. A filled email, Alipay, mobile or invite code locks its row by
 * making it unclickable, while an empty one leaves the row tappable so the user can add it.
 */
package com.belneto.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.dialog.ModifyHeadDialog;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Person;
import com.belneto.app.entity.PersonInfoBean;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.HttpHelper;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.AppUtils;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.widget.CircleImageView;

/**
 * 个人信息
 */
public class PersonMessageAct extends BaseActivity implements Person.PersonChangeListener {
	@Bind(R.id.rl_person_nickname)
	RelativeLayout mrl_nickname;
	@Bind(R.id.rl_person_phone)
	RelativeLayout mrl_phone;
	@Bind(R.id.rl_person_email)
	RelativeLayout mrl_email;
	@Bind(R.id.tv_person_alipay)
	TextView mtv_alipay;
	@Bind(R.id.rl_person_bind)
	RelativeLayout mrl_bind;
	@Bind(R.id.iv_person_head)
	CircleImageView miv_head;
	@Bind(R.id.tv_person_nickname)
	TextView mtv_nickname;
	@Bind(R.id.tv_person_invite)
	TextView mtv_invite;
	@Bind(R.id.tv_person_email)
	TextView mtv_email;
	@Bind(R.id.rl_person_alipay)
	RelativeLayout mrl_alipay;
	@Bind(R.id.rl_person_code)
	RelativeLayout mrl_code;
	@Bind(R.id.tv_person_phone)
	TextView mtv_phone;
	@Bind(R.id.iv_person_message_msg5)
	ImageView miv_code;
	@Bind(R.id.tv_person_code_promt)
	TextView mtv_promt;
	@Bind(R.id.rl_person_invite)
	RelativeLayout mrl_invite;
	@Bind(R.id.rl_person_head)
	RelativeLayout mrl_head;
	@Bind(R.id.tv_person_code)
	TextView mtv_code;
	@Bind(R.id.iv_person_message_msg14)
	ImageView miv_phone;
	@Bind(R.id.iv_person_message_msg4)
	ImageView miv_alipay;
	@Bind(R.id.iv_person_message_msg3)
	ImageView miv_email;

	/**
	 * Created lazily by CreatPop or onActivityResult and then reused, so only one head dialog
	 * exists per activity instance.
	 */
	private ModifyHeadDialog popChangeHead;
	private ImageLoader2 mImageLoader;
	/**
	 * URL of the avatar last sent to the image loader. It starts as "", so the first non-empty
	 * avatar is always loaded; after that, a refresh with the same URL skips reloading the image.
	 */
	private String latest_head ="";
	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
		ServerApi.updateUserCenter(null, user_Handler);
	}

	/**
	 * On a successful status, parses result.data into a new PersonInfoBean, which is not stored
	 * here. Any parse exception is swallowed, and a failed status is ignored, so in both cases the
	 * screen keeps what it already shows.
	 */
	private ApiCallback<String>user_Handler = new ApiCallback<String>(this){
	@Override
	public void onResult(HttpResponse result) {
		if (result.status.succeed){
			try{
				new PersonInfoBean().fromJson(result.data);
			}catch(Exception e){
				
			}
		}
	}
	};
	@Override
	public void initView() {
		this.setContentView(R.layout.activity_person_message);
		ButterKnife.bind(this);
	}

	@Override
	public void setView() {
		initBar();
		setTopTitle(MyApplication.string(R.string.person_message));
		mImageLoader = new ImageLoader2(this, R.drawable.head_bg22);
		Person.addPersonChangeListener(this);
	}

	@Override
	public void setListener() {
		mrl_head.setOnClickListener(onClick);
		mrl_nickname.setOnClickListener(onClick);
		mrl_email.setOnClickListener(onClick);
		mrl_alipay.setOnClickListener(onClick);
		mrl_code.setOnClickListener(onClick);
		mrl_invite.setOnClickListener(onClick);
		mrl_bind.setOnClickListener(onClick);
		mrl_phone.setOnClickListener(onClick);
	}

	private void refreshData() {
		Person person = Person.getCurPerson();
		String avatar = person.getAvatar128();
		if (!TextUtils.isEmpty(avatar)) {
			
			// The comparison ignores case, so an avatar URL that differs only in letter case is
			// not reloaded. The tag is set before display so the view records which URL it is
			// meant to show.
			if (!avatar.equalsIgnoreCase(latest_head)){
				latest_head = avatar;
				miv_head.setTag(avatar);
				mImageLoader.display(miv_head, avatar);
			}
			
		}
		String nickname = person.getNickname();
		if (!TextUtils.isEmpty(nickname)) {
			mtv_nickname.setText(nickname);
		}
		String email = person.getEmail();
		if (!TextUtils.isEmpty(email)) {
			mtv_email.setText(email);
			mrl_email.setClickable(false);
			miv_email.setVisibility(View.INVISIBLE);
		} else {
			mtv_email.setText("");
			mrl_email.setClickable(true);
			miv_email.setVisibility(View.VISIBLE);
		}
		String alipay = person.getAlipay();
		if (!TextUtils.isEmpty(alipay)) {
			mtv_alipay.setText(alipay);
			mrl_alipay.setClickable(false);
			miv_alipay.setVisibility(View.INVISIBLE);
		} else {
			mtv_alipay.setText("");
			mrl_alipay.setClickable(true);
			miv_alipay.setVisibility(View.VISIBLE);
		}
		String mobile = person.getMobile();
		if (!TextUtils.isEmpty(mobile)) {
			mtv_phone.setText(mobile);
			mrl_phone.setClickable(false);
			miv_phone.setVisibility(View.INVISIBLE);
		} else {
			mtv_phone.setText("");
			mrl_phone.setClickable(true);
			miv_phone.setVisibility(View.VISIBLE);
		}
		// With an invite code, the label switches to enter_invitation_code2 and the prompt is
		// hidden. Without one, the prompt shows the stored "invite_tip" value, or blank text when
		// that value is missing or empty.
		String inviteCode = person.getInvite_code();
		if (!TextUtils.isEmpty(inviteCode)) {
			mtv_invite.setText(MyApplication
					.string(R.string.enter_invitation_code2));
			mtv_code.setText(inviteCode);
			mrl_code.setClickable(false);
			miv_code.setVisibility(View.INVISIBLE);
			mtv_promt.setVisibility(View.INVISIBLE);
		} else {
			mtv_invite.setText(MyApplication
					.string(R.string.enter_invitation_code));
			mtv_code.setText("");
			mrl_code.setClickable(true);
			miv_code.setVisibility(View.VISIBLE);
			mtv_promt.setVisibility(View.VISIBLE);
			String tip = MyApplication.get("invite_tip", null);
			if (!TextUtils.isEmpty(tip)) {
				mtv_promt.setText(tip);
			} else {
				mtv_promt.setText("");
			}
		}
	}

	// 弹出修改头像框
	public void CreatPop() {
		if (popChangeHead == null) {
			popChangeHead = new ModifyHeadDialog(this);
		}
		popChangeHead.show();
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;
		case R.id.rl_person_head: // 修改头像
			CreatPop();
			break;
		case R.id.rl_person_nickname: // 修改昵称
		{
			Intent intent1 = new Intent();
			intent1.setClass(this, ModifyInfoAct.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("title",
					MyApplication.string(R.string.modify_nickname));
			bundle1.putString("type", "nickname");
			// The nickname is read back from the label rather than from Person, and it is only
			// passed on when it is non-empty after trimming.
			String nickname = mtv_nickname.getText().toString().trim();
			if (!TextUtils.isEmpty(nickname)) {
				bundle1.putString("nickname", nickname);
			}
			intent1.putExtras(bundle1);
			startActivity(intent1);
			break;
		}
		case R.id.rl_person_phone:// 绑定手机号
		{
			String url = MyApplication.string(R.string.bind_phone_url);
			if (!TextUtils.isEmpty(url)) {
				Person person = Person.getCurPerson();
				Intent intent = new Intent();
				if(MyApplication.is_x5)
				{
				intent.setClass(this, WebX5Act.class);
				}else
				{
				intent.setClass(this, WebAct.class);	
				}
				Bundle bundle4 = new Bundle();
				bundle4.putString("name",
						MyApplication.string(R.string.enter_invitation_phone));
				// user_format is filled with uid, sid and the device MAC address, appended to the
				// phone-binding URL, and the combined string is passed through
				// HttpHelper.buildUrl.
				String add = String.format(MyApplication
						.string(R.string.user_format), person.getUid(),
						person.getSid(), AppUtils.getMacAddress());
				bundle4.putString("url", HttpHelper.buildUrl(url + add));
				// This row and the invite-code row send type 0, while the invite-friends row sends
				// type 4.
				bundle4.putInt("type", 0);
				intent.putExtras(bundle4);
				startActivity(intent);
			}
			break;
		}
		case R.id.rl_person_email: {
			Intent intent1 = new Intent();
			intent1.setClass(this, ModifyInfoAct.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("title",
					MyApplication.string(R.string.modify_email));
			bundle1.putString("type", "email");
			intent1.putExtras(bundle1);
			startActivity(intent1);
			break;
		}
		case R.id.rl_person_alipay: // 绑定支付宝账号
		{
			Intent intent2 = new Intent();
			intent2.setClass(this, ModifyInfoAct.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("title",
					MyApplication.string(R.string.modify_alipay));
			bundle2.putString("type", "alipay");
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		}
		case R.id.rl_person_code: // 填写邀请码
		{
			String url1 = MyApplication.string(R.string.enter_invite_url);
			if (!TextUtils.isEmpty(url1)) {
				Person person = Person.getCurPerson();
				Intent intent = new Intent();
				if(MyApplication.is_x5)
				{
				intent.setClass(this, WebX5Act.class);
				}else
				{
				intent.setClass(this, WebAct.class);	
				}
				Bundle bundle = new Bundle();
				bundle.putString("name",
						MyApplication.string(R.string.enter_invitation_code));
				// Every occurrence of the literal "719" is replaced with the uid. "uceuvw" is
				// replaced with the sid only when the sid is non-empty; otherwise that text stays
				// in the URL.
				String real_url = url1.replace("719", person.getUid() + "");
				String sid = person.getSid();
				if (!TextUtils.isEmpty(sid)) {
					real_url = real_url.replace("uceuvw", sid);
				}
				bundle.putString("url", HttpHelper.buildUrl(real_url));
				bundle.putInt("type", 0);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
			break;
		case R.id.rl_person_invite: // 邀请好友
		{
			String sz_url = MyApplication.string(R.string.invite_url);
			if (!TextUtils.isEmpty(sz_url)) {
				Person person = Person.getCurPerson();
				Intent intent = new Intent();
				if(MyApplication.is_x5)
				{
				intent.setClass(this, WebX5Act.class);
				}else
				{
				intent.setClass(this, WebAct.class);	
				}
				Bundle bundle = new Bundle();
				bundle.putString("name",
						MyApplication.string(R.string.invitation_friend));
				// Same substitution scheme as the invite-code row, using the literals "59" for the
				// uid and "fxfsww" for the sid.
				String real_url = sz_url.replace("59", person.getUid() + "");
				String sid = person.getSid();
				if (!TextUtils.isEmpty(sid)) {
					real_url = real_url.replace("fxfsww", sid);
				}
				bundle.putString("url", HttpHelper.buildUrl(real_url));
				bundle.putInt("type", 4);
				intent.putExtras(bundle);
				startActivity(intent);
			}
	   }
			break;
		case R.id.rl_person_bind: // 绑定其他登陆方式
		{
			Intent intent = new Intent();
			// OtherBindAct is started without any extras.
			intent.setClass(this, OtherBindAct.class);
			startActivity(intent);
		}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 || 1 == requestCode || 2 == requestCode) {
			if (popChangeHead == null) {
				popChangeHead = new ModifyHeadDialog(this);
			}
			if (popChangeHead != null) {
				popChangeHead.onActivityResult(requestCode, resultCode, data);
				refreshData();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Person.removePersonChangeListener(this);
		if (user_Handler!=null)user_Handler.onCancelled();
	}
	@Override
	public void onChange(Person person) {
		refreshData();
	}
}
