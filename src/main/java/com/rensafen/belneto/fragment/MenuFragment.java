/*
 * Side menu that shows the login state (avatar, nickname, logout row or login button) and entries
 * for points, seconds-kill, feedback, share and logout. Entries that need an account go through
 * startIntent, which sends logged-out users to LoginAct instead. The header is refreshed on each
 * onStart and whenever the Person change listener fires. Logout asks for confirmation, then posts
 * the session uid and sid to the server. The server reply reaches the view through handler
 * messages: 1 clears the current person and switches to the logged-out layout, 0 shows a failure
 * toast.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensafen.belneto.MainActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.custom.view.MyToast;
import com.belneto.app.widget.CircleImageView;
import com.belneto.app.dialog.ThirdSharePopupWindow;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.my.FeedBack;
import com.belneto.app.ui.LoginAct;
import com.rensafen.belneto.my.MyIntegral;
import com.rensafen.belneto.my.MySecondsKill;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.ImageLoader2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class MenuFragment extends Fragment implements Handler.Callback {
	
	private TextView tv_mintegral,tv_mseconds,tv_mOpinion,tv_share,tv_off;
	String result = null;
	private CircleImageView iv_person;
	private RelativeLayout mexit;
	private TextView tv_user;
	private Button login;
	/**
	 * Image loader created per view; it loads the avatar URL into the round head image.
	 */
	private ImageLoader2 bitmapUtils;
	/**
	 * Held so that onStart registers only one listener per fragment instance.
	 */
	private Person.PersonChangeListener personListener;

	public MenuFragment() {

	}
	
	/**
	 * The act argument is not stored; this constructor leaves the fragment in the same state as
	 * the no-argument one.
	 */
	public MenuFragment(MainActivity act) {
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu, container, false);
        bitmapUtils = new ImageLoader2(getActivity());
		login=(Button) view.findViewById(R.id.bt_menu_login);
		tv_mintegral = (TextView) view.findViewById(R.id.menu_integral_button);//我的积分
		tv_mseconds = (TextView) view.findViewById(R.id.menu_seconds_button);
		tv_mOpinion = (TextView) view.findViewById(R.id.menu_opinion_button);
		tv_share = (TextView) view.findViewById(R.id.menu_share_button);
		tv_off = (TextView) view.findViewById(R.id.menu_off_button);
		mexit = (RelativeLayout) view.findViewById(R.id.rl_menu_ten);
		iv_person = (CircleImageView) view.findViewById(R.id.iv_menu_head_img);
		tv_user = (TextView) view.findViewById(R.id.tv_menu_nickname);
		// Views must be found before initview, which attaches the click listener to them and shows
		// the first login state.
		initview();
		
		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
		// Registers one listener per fragment instance; it holds the fragment only weakly.
		if (personListener == null) {
			personListener = newPersonListener(this);
			Person.addPersonChangeListener(personListener);
		}
		// Re-reads the login state on every start, so a login or logout made while the menu was
		// stopped is shown.
		confitView() ;
	}

	/**
	 * Static so that the anonymous listener captures only the weak reference and not the fragment
	 * itself.
	 */
	private static Person.PersonChangeListener newPersonListener(MenuFragment f) {
		final WeakReference<MenuFragment> ref = new WeakReference<MenuFragment>(f);
		return new Person.PersonChangeListener() {

			@Override
			public void onChange(Person p) {
				MenuFragment frag = ref.get();
				// Skipped when the fragment was collected, detached or has no view, because
				// confitView writes to view fields.
				if (frag != null && frag.isAdded() && frag.getView() != null) {
					frag.confitView() ;
				}
			}
		};
	}
	/**
	 * Reads the current person on each call. Logged in: it shows the logout row and nickname, tags
	 * the head image with the avatar URL, loads that URL, and hides the login button. Logged out:
	 * it does the reverse and shows the default head image.
	 */
	private void confitView() {
		Person p = Person.getCurPerson(getActivity()) ;
		if (p.isLogin()){
			mexit.setVisibility(View.VISIBLE);
			iv_person.setTag(p.getAvatar128());
			bitmapUtils.display(iv_person,p.getAvatar128());
			
			tv_user.setVisibility(View.VISIBLE);
			tv_user.setText(Person.getCurPerson(getActivity()).getNickname());	
			login.setVisibility(View.GONE);
		}else{
			mexit.setVisibility(View.GONE);
			iv_person.setImageResource(R.drawable.my_head);
			tv_user.setVisibility(View.GONE);
			login.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unlike confitView, this does not touch the logout row or the login button, so their layout
	 * defaults stay until onStart calls confitView.
	 */
	private void initview() {

		tv_mintegral.setOnClickListener(click);
		tv_mseconds.setOnClickListener(click);
		tv_mOpinion.setOnClickListener(click);
		tv_share.setOnClickListener(click);
		tv_off.setOnClickListener(click);
		iv_person.setOnClickListener(click);
		login.setOnClickListener(click);
		Person p = Person.getCurPerson(getActivity());
		if (p.isLogin()){
			iv_person.setTag(p.getAvatar128());
			bitmapUtils.display(iv_person,p.getAvatar128());
			tv_user.setVisibility(View.VISIBLE);
			tv_user.setText(Person.getCurPerson(getActivity()).getNickname());
			
		}else{
			iv_person.setImageResource(R.drawable.my_head);
			tv_user.setVisibility(View.GONE);
			
		}
	}
	View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The login state is read once per click and used by every case below.
			Person p = Person.getCurPerson(getActivity());
			Intent intent;
			switch (v.getId()) {
			// Tapping the head image opens login only when logged out; when logged in the tap does
			// nothing.
			case R.id.iv_menu_head_img:
				if (!p.isLogin()) {
					intent = new Intent(getActivity(),
							LoginAct.class);
					startActivity(intent);
				}
				break;
			case R.id.bt_menu_login:
				intent = new Intent(getActivity(),
						LoginAct.class);
				startActivity(intent);
				break;
			case R.id.menu_integral_button:
				startIntent(MyIntegral.class);
				break;
			case R.id.menu_seconds_button:
				startIntent(MySecondsKill.class);
				break;
			case R.id.menu_opinion_button:
				startIntent(FeedBack.class);
				break;
			case R.id.menu_share_button:
				// Sharing needs an account; a logged-out user is sent to LoginAct instead of the
				// share popup.
				if (p.isLogin()) {
					ThirdSharePopupWindow pop = new ThirdSharePopupWindow(getActivity());
					pop.showShareInfo();
				}else{
					intent = new Intent(getActivity(),LoginAct.class);
					startActivity(intent);
				}
				break;
			// Logout is confirmed in a dialog; only the positive button calls exitLogin, and the
			// negative button just dismisses it.
			case R.id.menu_off_button:
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("确定要退出登录吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", 
						new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitLogin();
					}
				});
				builder.setNegativeButton("取消", 
						new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				break;
					

			default:
				break;
			}
		}
	};
	
	/**
	 * Opens the given screen for a logged-in user and LoginAct otherwise, so each gated entry
	 * shares one rule.
	 */
	private void startIntent(Class<?> cla){
		Intent intent;
		Person p = Person.getCurPerson(getActivity());
		if (p.isLogin()) {
			intent = new Intent(getActivity(), cla);
			startActivity(intent);
		}else{
			intent = new Intent(getActivity(),LoginAct.class);
			startActivity(intent);
		}
	}
	/**
	 * Sends a body shaped as {"session": {"uid": ..., "sid": ...}} built from the current person.
	 */
	private void exitLogin(){
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> param1 = new HashMap<String, Object>();
		Person p = Person.getCurPerson(getActivity());
		param1.put("uid", p.getUid());
		param1.put("sid", p.getSid());
		param.put("session", param1);
		
		String url = "https://www.shop.example/home/m?act=user/logout";
		HttpFactory.doPost(url, param,  new HttpResponseCallBack<String>(getActivity()) {

			@Override
			public void onResult(ResponseBean result) {
				// On success the app's current person is cleared before message 1 updates the
				// view. On failure the server's error text is stored before message 0 is sent.
				if (result.getStatus().isSucceed()) {
					((MyApplication) getActivity().getApplication()).setCurPerson(null);
					handler.sendEmptyMessage(1);
				} else {
					errorDesc = result.getStatus().getErrorDesc();
					handler.sendEmptyMessage(0);
				}
			}
		});
	}
	/**
	 * Default text for message 2 until a failed logout replaces it with the server's description.
	 */
	String errorDesc = "获取分享链接失败";
	String invaite_url = null;
	String invaite_pic = null;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				MyToast.showText(getActivity(), "退出失败");
				break;
			case 1:
				Person p = null;
				((MyApplication) getActivity().getApplication()).setCurPerson(p);
				mexit.setVisibility(View.GONE);
				iv_person.setImageResource(R.drawable.my_head);
				tv_user.setVisibility(View.GONE);
				login.setVisibility(View.VISIBLE);
				MyToast.showText(getActivity(), "退出成功");
				break;
			case 2:
				MyToast.showText(getActivity(), errorDesc);
				break;
			case 4:
				
				MyToast.showText(getActivity(), "网络异常，请检查网络");
				break;
			}
		}
	};


	/**
	 * Handler.Callback method; returning false reports the message as not handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	
}
