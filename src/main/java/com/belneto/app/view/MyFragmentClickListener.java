/*
 * Routes taps on the profile screen's rows and buttons to other activities, most of them gated on
 * the current Person being logged in. Each click reads Person.getCurPerson() once and switches on
 * the view id. It then either opens the target screen or, when logged out, opens LoginAct with a
 * slide-up transition. Web destinations share one pattern: WebX5Act or WebAct is picked from
 * MyApplication.is_x5, and a Bundle carries a title under "name", a URL under "url" and an int
 * under "type". Some rows also change flags on the Person as they open.
 */
package com.belneto.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.entity.Person;
import com.belneto.app.ui.LoginAct;
import com.belneto.app.ui.MyBalanceAct;
import com.belneto.app.ui.MyBaskSingleAct;
import com.belneto.app.ui.PersonMessageAct;
import com.rensafen.belneto.activity.RechargeAct;
import com.belneto.app.ui.SecRecordAct;
import com.belneto.app.ui.SettingAct;
import com.belneto.app.ui.WebAct;
import com.belneto.app.ui.WebX5Act;
import com.belneto.app.ui.WinRecordAct;
import com.belneto.app.net.HttpHelper;
import com.belneto.app.util.AppUtils;

class MyFragmentClickListener implements View.OnClickListener {
	/**
	 * Host fragment; its context must be an Activity, because the logged-out paths cast it to call
	 * overridePendingTransition.
	 */
	final MyFragment fragment;

	MyFragmentClickListener(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Read once per tap, so the login check and the fields used afterwards come from the same
		// Person object.
		Person curPerson = Person.getCurPerson();
		switch (v.getId()) {
		case R.id.tv_my_recharge:
			if (curPerson.islogin()) {
				fragment.openActivity(RechargeAct.class);
			} else {
				// Logged-out path, repeated in each gated case: start LoginAct, then override the
				// transition so it slides in from below. The override has to follow the start for
				// it to apply to this launch.
				fragment.openActivity(LoginAct.class);
				((Activity) fragment.context).overridePendingTransition(
						R.anim.in_from_down, R.anim.out_to_up);
			}
			break;
		case R.id.bt_my_login:
			// The login button opens LoginAct without checking login state.
			fragment.openActivity(LoginAct.class);
			((Activity) fragment.context).overridePendingTransition(
					R.anim.in_from_down, R.anim.out_to_up);
			break;
		case R.id.iv_my_person:
			if (curPerson.islogin()) {
				fragment.openActivity(PersonMessageAct.class);
			} else {
				fragment.openActivity(LoginAct.class);
				((Activity) fragment.context).overridePendingTransition(
						R.anim.in_from_down, R.anim.out_to_up);
			}
			break;
		case R.id.tv_my_user:
			if (curPerson.islogin()) {
				fragment.openActivity(PersonMessageAct.class);
			} else {
				fragment.openActivity(LoginAct.class);
				((Activity) fragment.context).overridePendingTransition(
						R.anim.in_from_down, R.anim.out_to_up);
			}
			break;
		case R.id.tv_my_win_amount:
			if (curPerson.islogin()) {
				fragment.openActivity(WinRecordAct.class);
			} else {
				fragment.openActivity(LoginAct.class);
				((Activity) fragment.context).overridePendingTransition(
						R.anim.in_from_down, R.anim.out_to_up);
			}
			break;
		case R.id.ll_my_coin:
			if (curPerson.islogin()) {
				Intent intent = new Intent();
				// MyApplication.is_x5 picks which web activity hosts the page; the same switch
				// appears in every web branch.
				if (MyApplication.is_x5){
					intent.setClass(fragment.context, WebX5Act.class);
				}else{
					intent.setClass(fragment.context, WebAct.class);
				}
				Bundle bundle = new Bundle();
				bundle.putString("name", MyApplication.string(R.string.my_wocoin));
				bundle.putString("url", curPerson.getWmoney_url());
				// The coin and integral rows pass type 1, while the coupon, get-coin, invite and
				// address rows pass 4 and the contact row passes 2.
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				fragment.startActivity(intent);
			} else {
				fragment.openActivity(LoginAct.class);
				((Activity) fragment.context).overridePendingTransition(
						R.anim.in_from_down, R.anim.out_to_up);
			}
			break;
		case R.id.rl_my_integral:
			if (curPerson.islogin()) {
				Intent intent = new Intent();
				if (MyApplication.is_x5){
					intent.setClass(fragment.context, WebX5Act.class);
				}else{
					intent.setClass(fragment.context, WebAct.class);
				}
				Bundle bundle = new Bundle();
				bundle.putString("name", MyApplication.string(R.string.my_integral));
				bundle.putString("url", curPerson.getScore_url());
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				fragment.startActivity(intent);
			} else {
				fragment.openActivity(LoginAct.class);
				((Activity) fragment.context).overridePendingTransition(
						R.anim.in_from_down, R.anim.out_to_up);
			}
			break;
		case R.id.ll_my_red:
			if (curPerson.islogin()) {
				fragment.openActivity(MyBalanceAct.class);
			} else {
				fragment.openActivity(LoginAct.class);
				((Activity) fragment.context).overridePendingTransition(
						R.anim.in_from_down, R.anim.out_to_up);
			}
			break;
		case R.id.ll_my_coupon:
			if (curPerson.islogin()) {
				Intent intent = new Intent();
				if (MyApplication.is_x5){
					intent.setClass(fragment.context, WebX5Act.class);
				}else{
					intent.setClass(fragment.context, WebAct.class);
				}
				Bundle bundle = new Bundle();
				bundle.putString("name", MyApplication.string(R.string.my_coupon));
				bundle.putString("url", curPerson.getCoupons_url());
				bundle.putInt("type", 4);
				intent.putExtras(bundle);
				fragment.startActivity(intent);
			} else {
				fragment.openActivity(LoginAct.class);
				((Activity) fragment.context).overridePendingTransition(
						R.anim.in_from_down, R.anim.out_to_up);
			}
			break;
		case R.id.ll_my_sec_record:
			if (curPerson.islogin()) {
				fragment.openActivity(SecRecordAct.class);
			} else {
				fragment.openActivity(LoginAct.class);
				((Activity) fragment.context).overridePendingTransition(
						R.anim.in_from_down, R.anim.out_to_up);
			}
			break;
		case R.id.ll_my_winning_record:
			if (curPerson.islogin()) {
				fragment.openActivity(WinRecordAct.class);
			} else {
				fragment.openActivity(LoginAct.class);
				((Activity) fragment.context).overridePendingTransition(
						R.anim.in_from_down, R.anim.out_to_up);
			}
			break;
		case R.id.ll_my_has_single:
			if (curPerson.islogin()) {
				fragment.openActivity(MyBaskSingleAct.class);
				// Opening the list also resets is_show_fail_sun to 0 on the shared Person.
				curPerson.setIs_show_fail_sun(0);
			} else {
				fragment.openActivity(LoginAct.class);
				((Activity) fragment.context).overridePendingTransition(
						R.anim.in_from_down, R.anim.out_to_up);
			}
			break;
		case R.id.ll_my_not_drying:
			if (curPerson.islogin()) {
				Intent intent = new Intent(fragment.context, MyBaskSingleAct.class);
				// Same activity as the has-single row, but with a "status" extra of "1" passed as
				// a String, not an int.
				intent.putExtra("status", "1");
				fragment.startActivity(intent);
			} else {
				fragment.openActivity(LoginAct.class);
				((Activity) fragment.context).overridePendingTransition(
						R.anim.in_from_down, R.anim.out_to_up);
			}
			break;
		case R.id.rl_my_person:
			if (curPerson.islogin()) {
				Intent intent = new Intent();
				intent.setClass(fragment.context, PersonMessageAct.class);
				fragment.startActivity(intent);
			} else {
				fragment.openActivity(LoginAct.class);
				((Activity) fragment.context).overridePendingTransition(
						R.anim.in_from_down, R.anim.out_to_up);
			}
			break;
		case R.id.rl_my_coin:
			if (curPerson.islogin()) {
				// Reads a stored setting with "" as the default; when it is empty the tap does
				// nothing and shows no message.
				String url = MyApplication.get("score_url", "");
				if (!TextUtils.isEmpty(url)){
					Intent intent = new Intent();
					if (MyApplication.is_x5){
						intent.setClass(fragment.context, WebX5Act.class);
					}else{
						intent.setClass(fragment.context, WebAct.class);
					}
					Bundle bundle = new Bundle();
					bundle.putString("name", MyApplication.string(R.string.get_coin));
					bundle.putString("url",
							(new StringBuilder(url)).append("\\uid\\")
									.append(curPerson.getUid()).append("\\sid\\")
									.append(curPerson.getSid()).append("\\imei\\")
									.append(AppUtils.getMacAddress()).append("\\v\\")
									.append(MyApplication.string(R.string.v_code)).append("\\target\\")
									.append("android").append("\\vCode\\")
									.append(AppUtils.getVersionCode()).toString());
					bundle.putInt("type", 4);
					intent.putExtras(bundle);
					fragment.startActivity(intent);
				}
			} else {
				fragment.openActivity(LoginAct.class);
				((Activity) fragment.context).overridePendingTransition(
						R.anim.in_from_down, R.anim.out_to_up);
			}
			break;
		case R.id.rl_my_invite:
			if (curPerson.islogin()) {
				// The base URL is a string resource; if it is empty the whole branch is skipped.
				String url = MyApplication.string(R.string.invite_url);
				if (!TextUtils.isEmpty(url)){
					Intent intent = new Intent();
					if (MyApplication.is_x5){
						intent.setClass(fragment.context, WebX5Act.class);
					}else{
						intent.setClass(fragment.context, WebAct.class);
					}
					Bundle bundle = new Bundle();
					bundle.putString("name", MyApplication.string(R.string.invitation_friend));
					// String.replace swaps every occurrence of "59", not just the first, so a uid
					// of 1234 turns a59b59 into a1234b1234.
					url = url.replace("59", "" + curPerson.getUid());
					String sid = curPerson.getSid();
					// The sid literal is replaced only when a sid exists; otherwise it stays in
					// the URL handed to HttpHelper.buildUrl.
					if(!TextUtils.isEmpty(sid)){
						url = url.replace("fxfsww", sid);
					}
					bundle.putString("url",HttpHelper.buildUrl(url));
					bundle.putInt("type", 4);
					intent.putExtras(bundle);
					fragment.startActivity(intent);
				}
			} else {
				fragment.openActivity(LoginAct.class);
				((Activity) fragment.context).overridePendingTransition(
						R.anim.in_from_down, R.anim.out_to_up);
			}
			break;
		case R.id.rl_my_address:
			if (curPerson.islogin()) {
				String url = MyApplication.string(R.string.address_url);
				if (!TextUtils.isEmpty(url)){
					Intent intent = new Intent();
					if (MyApplication.is_x5){
						intent.setClass(fragment.context, WebX5Act.class);
					}else{
						intent.setClass(fragment.context, WebAct.class);
					}
					Bundle bundle = new Bundle();
					bundle.putString("name", MyApplication.string(R.string.shipping_address));
					// Same substitution as the invite row, using "641" for the uid and "mjxmww"
					// for the sid.
					url = url.replace("641", "" + curPerson.getUid());
					String sid = curPerson.getSid();
					if(!TextUtils.isEmpty(sid)){
						url = url.replace("mjxmww", sid);
					}
					bundle.putString("url",HttpHelper.buildUrl(url));
					bundle.putInt("type", 4);
					intent.putExtras(bundle);
					fragment.startActivity(intent);
				}
			} else {
				fragment.openActivity(LoginAct.class);
				((Activity) fragment.context).overridePendingTransition(
						R.anim.in_from_down, R.anim.out_to_up);
			}
			break;
		case R.id.rl_my_contact:
			// Contact is the only web row without a login check. It clears is_suggest on the
			// Person before opening and adds a "contact" extra alongside type 2.
			String url = MyApplication.string(R.string.contact_url);
			if (!TextUtils.isEmpty(url)){
				curPerson.setIs_suggest(false);
				Intent intent = new Intent();
				if (MyApplication.is_x5){
					intent.setClass(fragment.context, WebX5Act.class);
				}else{
					intent.setClass(fragment.context, WebAct.class);
				}
				Bundle bundle = new Bundle();
				bundle.putString("name", MyApplication.string(R.string.contact_customer_service));
				bundle.putString("url",HttpHelper.buildUrl(url));
				bundle.putInt("type", 2);
				bundle.putString("contact", "contact");
				intent.putExtras(bundle);
				fragment.startActivity(intent);
			}
			break;
			case R.id.bt_base_top_setting:
				// Settings opens in any login state; as the last case it needs no break.
				fragment.openActivity(SettingAct.class);
		}
	}
}
