/*
 * Shows the opening shake screen. It reads an animation resource and a shake flag from its
 * arguments, tells the hosting SharkActivity whether shaking is allowed, and plays the animation
 * on the image. When the stored person is logged in, it posts that person's uid and sid to the
 * server. On success it shows how many tries are left today; on a failed status it toasts the
 * server's error text. onAttach has to run before onCreateView, because mActivity is used there
 * and in every click.
 */
package com.rensafen.belneto.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.SharkActivity;
import com.rensafen.belneto.custom.view.MyToast;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class SharkInitFragment extends Fragment {
	private ImageView ivBack;
	private Button btnShare;
	private ImageView ivAnimation;// 动画
	/**
	 * The default is used only when no arguments are set; newInstance always sets both keys.
	 */
	private int animResId = R.anim.rotate;// 动画ID
	/**
	 * Stays false when no arguments are set, so shaking is then switched off.
	 */
	private boolean isShake;// 是否可以摇
	private TextView tvNubLeft;// 剩余次数
	private SharkActivity mActivity;
	/**
	 * Filled only from a successful server reply that carries leave_num; otherwise it stays 0.
	 */
	private int nubLeft;
	private String errorDesc;

	/**
	 * Puts both values in the argument bundle under "anim" and "is_shake", which onCreateView
	 * reads back.
	 */
	public static SharkInitFragment newInstance(int resId, boolean isShake) {
		SharkInitFragment fragment = new SharkInitFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("anim", resId);
		bundle.putBoolean("is_shake", isShake);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if another activity hosts this fragment; the fragment
		// needs SharkActivity for setIsSharkable and the share popup.
		mActivity = (SharkActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			// 动画效果
			animResId = getArguments().getInt("anim");
			// 是否可以摇
			isShake = getArguments().getBoolean("is_shake");
		}
		// Inflated with no parent and attachToRoot false, so the framework attaches the returned
		// view itself.
		View mView = inflater
				.inflate(R.layout.fragment_shark_init, null, false);
		// 返回
		ivBack = (ImageView) mView
				.findViewById(R.id.fragment_shark_init__back);
		btnShare = (Button) mView.findViewById(R.id.fragment_shark_init_share);
		// 动画
		ivAnimation = (ImageView) mView
				.findViewById(R.id.fragment_shark_init_img);
		// 剩余次数
		tvNubLeft = (TextView) mView.findViewById(R.id.fragment_shark_number_left);
		// 设置摇一摇是否可以操作
		if (isShake) {
			// The flag is passed straight through, so this fragment decides whether the activity
			// reacts to shakes while it is shown.
			mActivity.setIsSharkable(true);
		} else {
			mActivity.setIsSharkable(false);
		}
		// 获取剩余次数
		getNubLeft();
		// 添加事件
		ivBack.setOnClickListener(onClick);
		btnShare.setOnClickListener(onClick);
		// 设置动画效果
		setAnimation(animResId);
		return mView;
	}

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fragment_shark_init__back: // 返回
				mActivity.finish();
				break;
			case R.id.fragment_shark_init_share: // 分享
				mActivity.creatThirdSharePop();
				break;
			}
		}
	};

	/*************************** 摇一摇首页 ****************************/

	/**
	 * 设置动画
	 */
	public void setAnimation(int resId) {
		// Loads the resource chosen in onCreateView, rotate by default, and starts it on the
		// image.
		Animation anim = AnimationUtils.loadAnimation(mActivity, resId);
		anim.cancel();
		ivAnimation.startAnimation(anim);
	}

	/**
	 * 获取剩余次数
	 */
	private void getNubLeft() {
		// Only a logged-in person gets a server request; otherwise the label is just made visible.
		Person p = Person.getCurPerson(mActivity);
		if (p.isLogin()) {// 已登录
			// 网络连接
			Map<String, Object> jsonconfig = new HashMap<String, Object>();
			Map<String, Object> session = new HashMap<String, Object>();
			session.put("uid", p.getUid());
			session.put("sid", p.getSid());
			jsonconfig.put("session", session);
			 // The request body has the shape {"session":{"uid":…,"sid":…}}.
			 HttpFactory.doPost("http://www.shop.example/home/m?act=wave/leavenum", jsonconfig,
			 new HttpResponseCallBack<String>(mActivity) {
			 @Override
			 public void onResult(ResponseBean result) {
			 if (result.getStatus().isSucceed()) {// true
			 Map<String, Object> payload = JsonUtils.jsonToMap(result.getData());
			 // The label is filled and shown only when the reply parses and has leave_num;
			 // otherwise nothing on screen changes.
			 if (payload != null && payload.get("leave_num")!=null) {
			 // The value goes through its string form, so "3" becomes 3 and the label reads
			 // 今天还有3次机会.
			 nubLeft = Integer.valueOf(payload.get("leave_num").toString());
			 tvNubLeft.setText("今天还有" + nubLeft + "次机会");
			 tvNubLeft.setVisibility(View.VISIBLE);
			 }
			 } else {
			 errorDesc = result.getStatus().getErrorDesc();
			 MyToast.showText(mActivity, errorDesc);
			 }
			 }
			 });
		}else{//未登录
			// Shows the label without any fetched count, so its text is whatever the layout
			// already holds.
			tvNubLeft.setVisibility(View.VISIBLE);
		}
	}

}
