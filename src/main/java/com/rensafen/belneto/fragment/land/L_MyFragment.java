/*
 * Shows the signed-in user's profile summary (avatar, nickname, level, points, red-envelope
 * balance and daily sign-in state) and routes taps either to other activities or to child
 * fragments shown inside fl_my_land_content. onCreateView binds the views, builds two image
 * loaders and attaches one shared click listener. updateView then fills the views from
 * Person.getCurPerson whenever the fragment starts or a Person change is notified. Most actions
 * need a logged-in Person and otherwise open LoginActivity with a slide-down transition. Sign-in
 * goes through userSign, whose HTTP callback updates the stored Person and broadcasts the change
 * so the header redraws.
 */
package com.rensafen.belneto.fragment.land;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.AccountActivity;
import com.rensafen.belneto.activity.LoginActivity;
import com.rensafen.belneto.activity.MyIntegral;
import com.rensafen.belneto.activity.MyRedEnvelope;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.util.AppUtils;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.widget.MyToast;
import com.belneto.app.widget.CircleImageView;
import com.rensafen.belneto.widget.SignSuccessDialog;
import com.rensafen.belneto.widget.SignedDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的界面 登录
 * 
 */

@SuppressLint("HandlerLeak")
public class L_MyFragment extends Fragment{
	/**
	 * Host activity captured in onAttach and used for resources, intents, loaders and Person
	 * lookups, so the view methods assume the fragment is attached.
	 */
	private Activity mActivity;
	/**
	 * Scratch reference: each method reloads it from Person.getCurPerson and sets it back to null
	 * when done, so no Person is held between calls.
	 */
	private Person mPerson;
	private CircleImageView miv_head;
	private Button mbt_login;
	private TextView mtv_nickname, mtv_integral, mtv_red, mtv_sign;
	private ImageView miv_level, miv_sign;
	private LinearLayout mll_sign, mll_red, mll_integral, mll_recharge;
	private RelativeLayout  mrl_person, mrl_sec, mrl_srecord, mrl_bask, mrl_collection, mrl_invite, mrl_comment;
	/**
	 * One loader for the avatar and one for the level badge, both created in setView.
	 */
	private ImageLoader2 bitmapUtils, bitmapUtils2;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/** 更改信息监听 */
	private Person.PersonChangeListener personListener = new Person.PersonChangeListener() {
		
		@Override
		public void onChange(Person p) {
			updateView();
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		Person.addPersonChangeListener(personListener);
		
		// Refreshes once on start because changes notified while the fragment was stopped were not
		// delivered to personListener.
		updateView();
	}

	@Override
	public void onStop() {
		// Unregistering before super keeps Person from holding this fragment once it stops.
		Person.removePersonChangeListener(personListener);
		super.onStop();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_land, container, false);
		// initView must run first because setListener dereferences the views it finds.
		initView(view);
		setView();
		setListener();
		return view;
	}

	private void initView(View view) {
		miv_head = (CircleImageView)view.findViewById(R.id.iv_my_land_person);
		mbt_login = (Button)view.findViewById(R.id.bt_my_land_login);
		mtv_nickname = (TextView)view.findViewById(R.id.tv_my_land_user);
		miv_level = (ImageView)view.findViewById(R.id.iv_my_land_level);
		mtv_integral = (TextView)view.findViewById(R.id.tv_my_land_integral);
		mtv_red = (TextView)view.findViewById(R.id.tv_my_land_red);
		mtv_sign = (TextView)view.findViewById(R.id.tv_my_land_sign);
		miv_sign = (ImageView)view.findViewById(R.id.iv_my_land_sign);
		mll_integral = (LinearLayout)view.findViewById(R.id.ll_my_land_integral);
		mll_red = (LinearLayout)view.findViewById(R.id.ll_my_land_red);
		mll_recharge = (LinearLayout)view.findViewById(R.id.ll_my_land_recharge);
		mll_sign = (LinearLayout)view.findViewById(R.id.ll_my_land_sign);
		mrl_person = (RelativeLayout)view.findViewById(R.id.rl_my_land_person);
		mrl_sec = (RelativeLayout)view.findViewById(R.id.rl_my_land_sec);
		mrl_srecord = (RelativeLayout)view.findViewById(R.id.rl_my_land_srecord);
		mrl_bask = (RelativeLayout)view.findViewById(R.id.rl_my_land_bask);
		mrl_collection = (RelativeLayout)view.findViewById(R.id.rl_my_land_collection);
		mrl_comment = (RelativeLayout)view.findViewById(R.id.rl_my_land_comment);
		mrl_invite = (RelativeLayout)view.findViewById(R.id.rl_my_land_invite);
	}

	private void setView() {
		// Built here rather than in field initializers because mActivity is only set in onAttach,
		// which precedes onCreateView.
		bitmapUtils = new ImageLoader2(mActivity, R.drawable.head_bg);
		bitmapUtils2 = new ImageLoader2(mActivity, R.drawable.v);
	}

	private void setListener(){
		miv_head.setOnClickListener(onClick);
		mbt_login.setOnClickListener(onClick);
		mll_integral.setOnClickListener(onClick);
		mll_red.setOnClickListener(onClick);
		mll_recharge.setOnClickListener(onClick);
		mll_sign.setOnClickListener(onClick);
		mrl_person.setOnClickListener(onClick);
		mrl_sec.setOnClickListener(onClick);
		mrl_srecord.setOnClickListener(onClick);
		mrl_bask.setOnClickListener(onClick);
		mrl_collection.setOnClickListener(onClick);
		mrl_comment.setOnClickListener(onClick);
		mrl_invite.setOnClickListener(onClick);
	}
	
	/**
	 * One listener serves all thirteen clickable views and dispatches on the view id.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Reloads the current Person on every click so the login check reflects the session at
			// tap time.
			mPerson = null;
			if (mPerson == null) {
				mPerson = Person.getCurPerson(mActivity);
			}
			switch (v.getId()) {
			// The avatar reacts only when logged out; tapping it while logged in does nothing.
			case R.id.iv_my_land_person:
				if (!mPerson.isLogin()) {
					startIntent(LoginActivity.class);
					mActivity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
				}
				break;
			case R.id.bt_my_land_login:
				startIntent(LoginActivity.class);
				mActivity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
				break;
			case R.id.ll_my_land_integral:
				if (mPerson.isLogin()) {
					startIntent(MyIntegral.class);
				}else {
					startIntent(LoginActivity.class);
					mActivity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
				}
				break;
			case R.id.ll_my_land_red:
				if (mPerson.isLogin()) {
					startIntent(MyRedEnvelope.class);
				}else {
					startIntent(LoginActivity.class);
					mActivity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
				}
				break;
			case R.id.ll_my_land_recharge:
				if (mPerson.isLogin()) {
					startIntent(AccountActivity.class);
				}else {
					startIntent(LoginActivity.class);
					mActivity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
				}
				break;
			case R.id.ll_my_land_sign:
				// The sign label itself records state: updateView writes daily_attendance when not
				// yet signed and signed_in otherwise, so matching the label decides whether to
				// send a sign-in request.
				if (mPerson.isLogin()) {//已登录
					if (mtv_sign.getText().toString().trim()
							.equalsIgnoreCase(mActivity.getResources().getString(R.string.daily_attendance))) {//未签到
						// Showing the signing text and disabling the row blocks a second request
						// until userSign's callback re-enables it.
						mtv_sign.setText(mActivity.getResources().getString(R.string.signing));
						mll_sign.setClickable(false);
						userSign();
					} else {//已签到
						SignedDialog dialog = new SignedDialog(mActivity);
						dialog.show();
					}

				} else {//未登录
					MyToast.showText(mActivity, "请登录后签到");
					startIntent(LoginActivity.class);
					mActivity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up); 
				}
				break;
			case R.id.rl_my_land_person:
				if (mPerson.isLogin()) {
					L_PersonFragment fragment = new L_PersonFragment();
					onTabSelected(fragment);
				}else {
					startIntent(LoginActivity.class);
					mActivity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
				}
				break;
			case R.id.rl_my_land_sec:
				if (mPerson.isLogin()) {
					L_SecRecordFragment fragment = new L_SecRecordFragment();
					onTabSelected(fragment);
				}else {
					startIntent(LoginActivity.class);
					mActivity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
				}	
				break;
			case R.id.rl_my_land_srecord:
				if (mPerson.isLogin()) {
					L_WinFragment fragment = new L_WinFragment();
					onTabSelected(fragment);
				}else {
					startIntent(LoginActivity.class);
					mActivity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
				}			
				break;
			case R.id.rl_my_land_bask:
				if (mPerson.isLogin()) {
					L_BaskFragment fragment = new L_BaskFragment();
					onTabSelected(fragment);
				}else {
					startIntent(LoginActivity.class);
					mActivity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
				}			
				break;
			case R.id.rl_my_land_collection:
				if (mPerson.isLogin()) {
					L_CollectFragment fragment = new L_CollectFragment();
					onTabSelected(fragment);
				}else {
					startIntent(LoginActivity.class);
					mActivity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
				}			
				break;
			case R.id.rl_my_land_comment:
				if (mPerson.isLogin()) {
					L_CommentFragment fragment = new L_CommentFragment();
					onTabSelected(fragment);
				}else {
					startIntent(LoginActivity.class);
					mActivity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
				}
				break;
			// The invite row opens the same L_PersonFragment as the person row.
			case R.id.rl_my_land_invite:
				if (mPerson.isLogin()) {//已登录
					L_PersonFragment fragment = new L_PersonFragment();
					onTabSelected(fragment);
				}else {
					startIntent(LoginActivity.class);
					mActivity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
				}	
				break;
			default:
				break;
			}
			mPerson = null;
		}
	}; 
	
	/**
	 * Reads the current Person and either fills the header with its data or resets every field to
	 * logged-out defaults; the login button and the nickname and level views swap visibility
	 * between the two states.
	 */
	private void updateView(){
		mPerson = null;
		if (mPerson == null) {
			mPerson = Person.getCurPerson(mActivity);
		}
		if (mPerson.isLogin()) {
			mbt_login.setVisibility(View.GONE);
			mtv_nickname.setVisibility(View.VISIBLE);
			miv_level.setVisibility(View.VISIBLE);
			// The avatar URL is stored as the view's tag before display starts with the same URL.
			miv_head.setTag(mPerson.getAvatar128());
			bitmapUtils.display(miv_head, mPerson.getAvatar128());
			mtv_nickname.setText(mPerson.getNickname());
			bitmapUtils2.display(miv_level, mPerson.getLevel_img_a());
			mtv_integral.setText("积分 "+mPerson.getScore());
			mtv_red.setText("红包 ￥"+mPerson.getRed_money());
			if (mPerson.isIs_sign()) {//已签到
				miv_sign.setImageResource(R.drawable.land_signed);
				mtv_sign.setText(mActivity.getResources().getString(R.string.signed_in));
			}else {//未签到
				miv_sign.setImageResource(R.drawable.land_sign);
				mtv_sign.setText(mActivity.getResources().getString(R.string.daily_attendance));
			}
		}else {
			mbt_login.setVisibility(View.VISIBLE);
			mtv_nickname.setVisibility(View.GONE);
			miv_level.setVisibility(View.GONE);
			// When logged out, the screen shows zero points, a zero balance and the default head
			// image from resources, overwriting any earlier user's values.
			mtv_integral.setText("积分 "+mActivity.getResources().getString(R.string.zero));
			mtv_red.setText("红包 "+mActivity.getResources().getString(R.string.zero_yuan2));
			mtv_sign.setText(mActivity.getResources().getString(R.string.daily_attendance));
			miv_sign.setImageResource(R.drawable.land_sign);
			miv_head.setImageResource(R.drawable.my_head);
		}
		mPerson = null;
	}

	/**
	 * Posts a sign-in request carrying a session map of uid and sid plus a device id from
	 * AppUtils.getMacAddress, then updates the UI from the response.
	 */
	private void userSign() {
		Map<String, Object> param = new HashMap<>();
		Map<String, Object> param1 = new HashMap<>();
		mPerson = null;
		if (mPerson == null) {
			mPerson = Person.getCurPerson(mActivity);
		}
		param1.put("uid", mPerson.getUid());
		param1.put("sid", mPerson.getSid());

		// The request body nests the ids under "session", giving {session:{uid, sid}, device_id}.
		param.put("session", param1);

		String devId = AppUtils.getMacAddress();
		param.put("device_id", devId);
		HttpFactory.doPost("https://api.example/home/m?target=android&v=275&act=user/sign_v2_2", param,
				new HttpResponseCallBack<String>(mActivity) {

					@Override
					public void onResult(ResponseBean result) {
						if (result.getStatus().isSucceed()) {//成功
							Map<String, Object> map = JsonUtils.jsonToMap(result.getData());
							// isAdded guards the view and resource access because the response can
							// arrive after detachment; when the data lacks total_score or the
							// fragment is no longer added, this block is skipped and the row stays
							// in its signing state.
							if (map != null && map.get("total_score") != null && isAdded()) {
								mPerson = Person.getCurPerson(mActivity);
								// total_score must parse as an Integer, or valueOf throws.
								mPerson.setScore(Integer.valueOf(
										map.get("total_score").toString()));
								// The response must also contain "score", since toString is called
								// on it without a null check.
								String sign_score = map.get("score").toString();
								
								mPerson.setIs_sign(true);
								mtv_sign.setText(mActivity.getResources().getString(R.string.signed_in));
								// notifyChange reaches personListener, which reruns updateView and
								// redraws points and the sign icon from the updated Person.
								Person.notifyChange(mPerson);

								mll_sign.setClickable(true);

								SignSuccessDialog dialog = new SignSuccessDialog(
										mActivity);
								dialog.setIntegral(sign_score);
								dialog.show();
							}
						} else if (isAdded()) {
							mtv_sign.setText(mActivity.getResources().getString(R.string.daily_attendance));
							mll_sign.setClickable(true);
							MyToast.showText(mActivity, result.getStatus()
									.getErrorDesc());
						}
						mPerson = null;
					}

					@Override
					public void onFailure(HttpException e, String arg1) {
						// A network failure does the same restore but shows the no_network string.
						if (isAdded()) {
							mtv_sign.setText(mActivity.getResources().getString(R.string.daily_attendance));
							MyToast.showText(mActivity, getResources().getString(R.string.no_network));
							mll_sign.setClickable(true);
						}
						mPerson = null;
					}
				});
	}
	
	/**
	 * Shows the given fragment as a child inside fl_my_land_content through the child fragment
	 * manager; null is ignored.
	 */
	public void onTabSelected(Fragment fragment) {

		if (fragment != null) {
			FragmentManager mFragmentManager = getChildFragmentManager();
			FragmentTransaction transaction = mFragmentManager
					.beginTransaction();
			// Callers here always pass a newly created fragment, which is not added yet, so the
			// add branch runs and each tap layers another child over the previous ones.
			if (fragment.isAdded()) {
				transaction.replace(R.id.fl_my_land_content, fragment);
			} else {
				transaction.add(R.id.fl_my_land_content, fragment);
			}
			transaction.commit();
		}
	}
	
	private void startIntent(Class<?> cla){
		Intent intent = new Intent(mActivity, cla);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the Umeng page timing for this screen covers only
		// the resumed period.
		MobclickAgent.onPageStart("个人中心");		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心");
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// reset the support library's child fragment manager so a re-attach starts clean
		try {
			// If the field lookup or write fails, detaching throws a RuntimeException wrapping the
			// cause.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager"); //$NON-NLS-1$
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
