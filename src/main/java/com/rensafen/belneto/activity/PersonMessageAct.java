/*
 * Shows the signed-in user's profile (avatar, nickname, email, Alipay account, invite code) and
 * sends taps on each row to the screen that edits it or to a web page. Data comes from
 * Person.getCurPerson(). refreshData copies it into the views on every onResume, on every Person
 * change callback and after a head-change result, and onResume also asks the server for user info.
 * The activity registers itself as a Person change listener in setView and unregisters in
 * onDestroy. popChangeHead is built on first use and then reused.
 */
package com.rensafen.belneto.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensafen.belneto.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.PersonInfoBean;
import com.rensafen.belneto.util.ImageLoader;
import com.rensafen.belneto.widget.ChangeHeadPopup;
import com.rensafen.belneto.widget.CircleImageView;
import com.belneto.app.response.ResponseData;
import com.belneto.app.request.CartLoader;
import com.belneto.app.request.ResultCallback;

public class PersonMessageAct extends BaseActivity implements Person.PersonChangeListener {
	private ImageView miv_back;
	private TextView mtv_title;
	private RelativeLayout mrl_head;
	private CircleImageView miv_head;
	private RelativeLayout mrl_nickname;
	private TextView mtv_nickname;
	private RelativeLayout mrl_email;
	private TextView mtv_email;
	private ImageView miv_email;
	private RelativeLayout mrl_alipay;
	private TextView mtv_alipay;
	private ImageView miv_alipay;
	private RelativeLayout mrl_code;
	private TextView mtv_invite;
	private TextView mtv_code;
	private ImageView miv_code;
	private TextView mtv_promt;
	private RelativeLayout mrl_invite;
	private RelativeLayout mrl_bind;

	/**
	 * URL of the avatar last sent to the image loader. Because it starts empty, the first
	 * non-empty avatar always loads, and later refreshes reload only when the URL differs,
	 * compared ignoring case.
	 */
	private String latest_head = "";

	/**
	 * Created lazily by CreatPop or onActivityResult and then kept, so both use the same popup
	 * instance.
	 */
	private ChangeHeadPopup popChangeHead;

	private ImageLoader mImageLoader;

	@Override
	protected void onResume() {
		super.onResume();
		// Draws the locally held Person first, so the screen shows cached values while the
		// user-info request below is in flight.
		refreshData();
		CartLoader.requestUserInfo(user_Handler);
	}

	/**
	 * Handles the user-info reply. Only a successful state passes its data string to
	 * PersonInfoBean.fromJson, and any exception thrown there is caught and dropped.
	 */
	private ResultCallback<String> user_Handler = new ResultCallback<String>() {
		@Override
		public void onResult(ResponseData response) {
			if (response.state.success) {
				try {
					String result = response.data;
					new PersonInfoBean().fromJson(result);
				} catch (Exception e) {
				}
			}
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_person_message);

		miv_back = (ImageView) findViewById(R.id.bt_base_top_back);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);

		mrl_head = (RelativeLayout) findViewById(R.id.rl_person_head);
		miv_head = (CircleImageView) findViewById(R.id.iv_person_head);
		mrl_nickname = (RelativeLayout) findViewById(R.id.rl_person_nickname);
		mtv_nickname = (TextView) findViewById(R.id.tv_person_nickname);
		mrl_email = (RelativeLayout) findViewById(R.id.rl_person_email);
		mtv_email = (TextView) findViewById(R.id.tv_person_email);
		miv_email = (ImageView) findViewById(R.id.iv_person_message_msg3);
		mrl_alipay = (RelativeLayout) findViewById(R.id.rl_person_alipay);
		mtv_alipay = (TextView) findViewById(R.id.tv_person_alipay);
		miv_alipay = (ImageView) findViewById(R.id.iv_person_message_msg4);
		mrl_code = (RelativeLayout) findViewById(R.id.rl_person_code);
		mtv_invite = (TextView) findViewById(R.id.tv_person_invite);
		mtv_code = (TextView) findViewById(R.id.tv_person_code);
		mtv_promt = (TextView) findViewById(R.id.tv_person_code_promt);
		miv_code = (ImageView) findViewById(R.id.iv_person_message_msg5);
		mrl_invite = (RelativeLayout) findViewById(R.id.rl_person_invite);
		mrl_bind = (RelativeLayout) findViewById(R.id.rl_person_bind);
	}

	@Override
	public void setView() {
		mtv_title.setText(MyApplication.string(R.string.person_message));
		mImageLoader = new ImageLoader(this, R.drawable.head_bg22);
		// Registering here makes onChange call refreshData whenever Person reports a change;
		// onDestroy removes this registration.
		Person.addPersonChangeListener(this);
	}

	@Override
	public void setListener() {
		// All rows share the one onClick listener, and Click below tells them apart by view id.
		miv_back.setOnClickListener(onClick);
		mrl_head.setOnClickListener(onClick);
		mrl_nickname.setOnClickListener(onClick);
		mrl_email.setOnClickListener(onClick);
		mrl_alipay.setOnClickListener(onClick);
		mrl_code.setOnClickListener(onClick);
		mrl_invite.setOnClickListener(onClick);
		mrl_bind.setOnClickListener(onClick);
	}

	/**
	 * Copies the current Person into the views. The nickname is overwritten only when non-empty,
	 * so an empty value keeps whatever text the view already shows.
	 */
	private void refreshData() {
		Person person = Person.getCurPerson();
		String avatar128 = person.getAvatar128();
		if (!TextUtils.isEmpty(avatar128)) {
			if (!avatar128.equalsIgnoreCase(latest_head)) {
				latest_head = avatar128;
				miv_head.setTag(avatar128);
				mImageLoader.displayImage(miv_head, avatar128);
			}
		}

		String nickName = person.getNickname();
		if (!TextUtils.isEmpty(nickName)) {
			mtv_nickname.setText(nickName);
		}

		// Email, Alipay and invite code follow one pattern. A present value is shown, and the row
		// is made unclickable with its indicator hidden. An empty value clears the text and
		// re-enables the row so the user can set it.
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

		String invite_code = person.getInvite_code();
		if (!TextUtils.isEmpty(invite_code)) {
			mtv_invite.setText(MyApplication.string(R.string.enter_invitation_code2));
			mtv_code.setText(invite_code);
			mrl_code.setClickable(false);
			miv_code.setVisibility(View.INVISIBLE);
			mtv_promt.setVisibility(View.INVISIBLE);
		} else {
			mtv_invite.setText(MyApplication.string(R.string.enter_invitation_code));
			mtv_code.setText("");
			mrl_code.setClickable(true);
			miv_code.setVisibility(View.VISIBLE);
			mtv_promt.setVisibility(View.VISIBLE);
			// With no invite code, the hint under the row comes from the private "config"
			// preferences key "invite_tip"; a missing or empty value blanks the hint.
			SharedPreferences sharedPreferences = getSharedPreferences(
					"config", Context.MODE_PRIVATE);
			String invite_tip = sharedPreferences.getString(
					"invite_tip", null);
			if (!TextUtils.isEmpty(invite_tip)) {
				mtv_promt.setText(invite_tip);
			} else {
				mtv_promt.setText("");
			}
		}
	}

	public void CreatPop() {
		if (popChangeHead == null) {
			popChangeHead = new ChangeHeadPopup(this);
		}
		popChangeHead.show();
	}

	@Override
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;
		case R.id.rl_person_head:
			CreatPop();
			break;
		case R.id.rl_person_nickname: {
			// The "type" extra tells ModifyInfoAct which field to edit; the email and Alipay rows
			// below reuse the same activity with their own type and title.
			Intent intent = new Intent();
			intent.setClass(this, ModifyInfoAct.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", MyApplication.string(R.string.modify_nickname));
			bundle.putString("type", "nickname");
			// The current nickname is passed to the editor only when the view text, trimmed, is
			// non-empty.
			String nickname = mtv_nickname.getText().toString().trim();
			if (!TextUtils.isEmpty(nickname)) {
				bundle.putString("nickname", nickname);
			}
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		case R.id.rl_person_email: {
			Intent intent = new Intent();
			intent.setClass(this, ModifyInfoAct.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", MyApplication.string(R.string.modify_email));
			bundle.putString("type", "email");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		case R.id.rl_person_alipay: {
			Intent intent = new Intent();
			intent.setClass(this, ModifyInfoAct.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", MyApplication.string(R.string.modify_alipay));
			bundle.putString("type", "alipay");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		case R.id.rl_person_code: {// enter_invite_url
			// Nothing happens if the URL resource is empty. Otherwise every "719" in the URL
			// becomes the user id (uid 42 turns each "719" into "42"). "uceuvw" is replaced with
			// the session id only when one exists and is left in place otherwise.
			String url = MyApplication.string(R.string.enter_invite_url);
			if (!TextUtils.isEmpty(url)) {
				Person person = Person.getCurPerson();
				Intent intent = new Intent();
				if (MyApplication.is_x5) {
					intent.setClass(this, WebX5Act.class);
				} else {
					intent.setClass(this, WebAct.class);
				}
				Bundle bundle = new Bundle();
				bundle.putString("name", MyApplication.string(R.string.enter_invitation_code));
				url = url.replace("719", person.getUid() + "");
				String sid_long = person.getSid();
				if (!TextUtils.isEmpty(sid_long)) {
					url = url.replace("uceuvw", sid_long);
				}
				bundle.putString("url", url);
				bundle.putInt("type", 0);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
		case R.id.rl_person_invite:
			// Same scheme as the invite-code row, but it uses the invite_url resource, replaces
			// "59" with the uid and "fxfsww" with the session id, and passes type 4 instead of 0.
			String url = MyApplication.string(R.string.invite_url);
			if (!TextUtils.isEmpty(url)) {
				Person person = Person.getCurPerson();
				Intent intent = new Intent();
				if (MyApplication.is_x5) {
					intent.setClass(this, WebX5Act.class);
				} else {
					intent.setClass(this, WebAct.class);
				}
				Bundle bundle = new Bundle();
				bundle.putString("name", MyApplication.string(R.string.invitation_friend));
				url = url.replace("59", person.getUid() + "");
				String sid_long = person.getSid();
				if (!TextUtils.isEmpty(sid_long)) {
					url = url.replace("fxfsww", sid_long);
				}
				bundle.putString("url", url);
				bundle.putInt("type", 4);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.rl_person_bind:
			Intent intent = new Intent();
			intent.setClass(this, AccountBindAct.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// request codes 0, 1 and 2 are handed to the head-change popup
		if (requestCode == 0
				|| 1 == requestCode
				|| 2 == requestCode) {
			// The popup may not exist yet when a result arrives, so it is built here so the result
			// can still be forwarded; refreshData then redraws from Person.
			if (popChangeHead == null) {
				popChangeHead = new ChangeHeadPopup(this);
			}
			if (popChangeHead != null) {
				popChangeHead.handleActivityResult(requestCode, resultCode, intent);
				refreshData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the listener added in setView so the destroyed activity no longer receives
		// Person changes.
		Person.removePersonChangeListener(this);
	}

	@Override
	public void onChange(Person person) {
		refreshData();
	}

}
