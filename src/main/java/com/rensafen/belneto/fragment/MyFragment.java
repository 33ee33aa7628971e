/*
 * Drives the personal-center screen. onCreateView inflates the layout and caches its views, sets
 * up the top bar and the badges read from the "config" preferences, and then wires one shared
 * click listener. That listener dispatches on view id to open the matching screen, and sends some
 * taps to LoginActivity when the current Person is not logged in. All visible user data is written
 * by updateUserInfo, which runs from the G override and on every Person change notification. It
 * switches between a filled logged-in view and a zeroed logged-out view. The change listener is
 * registered in setupViews and removed in I.
 */
package com.rensafen.belneto.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.rensafen.belneto.BaseFragment;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.activity.AccountSettingsActivity;
import com.rensafen.belneto.activity.AddressActivity;
import com.rensafen.belneto.activity.ContactServiceActivity;
import com.rensafen.belneto.activity.HasSingleActivity;
import com.rensafen.belneto.activity.IntegralShopActivity;
import com.rensafen.belneto.activity.InviteFriendsActivity;
import com.rensafen.belneto.activity.LatestAnnouncedActivity;
import com.rensafen.belneto.activity.LoginActivity;
import com.rensafen.belneto.activity.MainActivity;
import com.rensafen.belneto.activity.MyCoinActivity;
import com.rensafen.belneto.activity.MyCouponActivity;
import com.rensafen.belneto.activity.MyJiaBiRedMoneyActivity;
import com.rensafen.belneto.activity.NewGoldShopActivity;
import com.rensafen.belneto.activity.NotDryingActivity;
import com.rensafen.belneto.activity.RechargeSecActivity;
import com.rensafen.belneto.activity.SecResultsActivity;
import com.rensafen.belneto.activity.SettingActivity;
import com.rensafen.belneto.activity.UserDetailActivity;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.common.ImageLoader;
import com.rensafen.belneto.widget.CircleImageView;
import com.belneto.app.util.ViewUtils;

public class MyFragment extends BaseFragment {
	private CircleImageView personImage;
	private Button loginButton;
	private ImageButton settingButton;
	private TextView userNameText;
	private TextView redBalanceText;
	private RelativeLayout integralLayout;	//积分布局
	private RelativeLayout personLayout;
	private RelativeLayout coinRowLayout;//金币明细布局
	private RelativeLayout addressLayout;// 收货地址布局
	private RelativeLayout contactLayout;// 联系布局
	private RelativeLayout winningRecordLayout;//中奖记录布局
	private LinearLayout notDryingLayout;// 未晒单商品布局
	private RelativeLayout inviteLayout;// 邀请好友布局
	private RelativeLayout hasSingleLayout;// 有单必得布局
	private TextView inviteTipText;// 邀请好友提示语
	private TextView integralText;
	private TextView couponText;
	private LinearLayout coinLayout;// 金币布局
	private LinearLayout couponLayout;// 优惠券布局
	private LinearLayout redLayout;//红包布局
	private LinearLayout secRecordLayout;// 秒杀记录布局
	private TextView titleText;
	private ImageView integralPointImage;
	private ImageView backImage;
	private ImageView levelImage;
	private ImageLoader avatarLoader;
	private ImageLoader levelImageLoader;
	private ImageView hotImage;
 	/**
 	 * Avatar URL last handed to avatarLoader. It starts empty and is cleared on logout, so the
 	 * first nonempty URL after a login always triggers a load.
 	 */
 	private String lastAvatarUrl="";
 	/**
 	 * Level-icon URL last handed to levelImageLoader, kept and reset the same way as
 	 * lastAvatarUrl.
 	 */
 	private String lastLevelImageUrl="";
 	private TextView contactRedPoint;// 联系客服的红点
 	private TextView winningRecordNumText;// 中奖记录提示文本
 	private TextView hasSingleNumText;// 有单必得红点文本
 	private TextView rechargeText;//充值
 	private TextView nestCoinText;//鸟币

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container is passed only for layout parameters (attachToRoot false). bindViews must
		// run first because setupViews and bindListeners dereference the fields it fills.
		View view= inflater.inflate(R.layout.fragment_my, container, false);
		bindViews(view);
		setupViews();
		bindListeners();
		return view;
	}

	private void bindViews(View view) {
		backImage =(ImageView)view.findViewById(R.id.bt_base_top_back);
		titleText = (TextView)view.findViewById(R.id.tv_base_top_title);
		settingButton = (ImageButton)view.findViewById(R.id.bt_base_top_setting);
		personImage = (CircleImageView)view.findViewById(R.id.iv_my_person);
		loginButton = (Button) view.findViewById(R.id.bt_my_login);
		userNameText = (TextView) view.findViewById(R.id.tv_my_user);
		levelImage = (ImageView) view.findViewById(R.id.iv_my_level_img);
		integralText=(TextView)view.findViewById(R.id.tv_my_integral);
		redBalanceText=(TextView)view.findViewById(R.id.tv_my_red_blance);//红包余额
		rechargeText=(TextView)view.findViewById(R.id.tv_my_recharge);//充值
		nestCoinText=(TextView)view.findViewById(R.id.tv_my_nest_coin);
		integralLayout =(RelativeLayout)view.findViewById(R.id.rl_my_integral);
		redLayout=(LinearLayout)view.findViewById(R.id.ll_my_red);
		integralPointImage = (ImageView) view.findViewById(R.id.tv_my_integral_point);
		coinLayout=(LinearLayout)view.findViewById(R.id.ll_my_coin);
		couponText=(TextView)view.findViewById(R.id.tv_my_coupon);
		couponLayout = (LinearLayout) view.findViewById(R.id.ll_my_coupon);
		winningRecordLayout = (RelativeLayout) view.findViewById(R.id.ll_my_winning_record);
		hasSingleLayout = (RelativeLayout) view.findViewById(R.id.ll_my_has_single);
		secRecordLayout  = (LinearLayout) view.findViewById(R.id.ll_my_sec_record);
		notDryingLayout  = (LinearLayout) view.findViewById(R.id.ll_my_not_drying);
		winningRecordNumText =	(TextView)view.findViewById(R.id.tv_my_winning_record_num);
		hasSingleNumText =(TextView)view.findViewById(R.id.tv_my_has_single_num);
		
		personLayout = (RelativeLayout) view.findViewById(R.id.rl_my_person);
		coinRowLayout =(RelativeLayout) view.findViewById(R.id.rl_my_coin);
		hotImage = (ImageView) view.findViewById(R.id.iv_my_hot_img);
		inviteLayout = (RelativeLayout) view.findViewById(R.id.rl_my_invite);
		inviteTipText = (TextView) view.findViewById(R.id.tv_my_invite_tip);
		addressLayout = (RelativeLayout) view.findViewById(R.id.rl_my_address);
		contactLayout =(RelativeLayout) view.findViewById(R.id.rl_my_contact);
		contactRedPoint = (TextView)view.findViewById(R.id.tv_my_contact_redpoint);
	}

	private void setupViews() {
		settingButton.setVisibility(View.VISIBLE);
		backImage.setVisibility(View.GONE);
		titleText.setText(MyApplication.string(R.string.person_center));
		avatarLoader = new ImageLoader(activity, R.drawable.head_bg22);
		levelImageLoader = new ImageLoader(activity,R.drawable.v);//初始的图片
	  	Person.addPersonChangeListener(personChangeListener);
	  	SharedPreferences sp = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
		//是否显示热门标签
		boolean is_show_hot = sp.getBoolean("is_show_hot", false);
		if (is_show_hot) {
			hotImage.setVisibility(View.VISIBLE);
		}else {
			hotImage.setVisibility(View.GONE);
		}
		// A null or empty tip clears the text instead of leaving whatever the layout declared.
		String ucenter_invite_tip = sp.getString("ucenter_invite_tip", null);
		if (!TextUtils.isEmpty(ucenter_invite_tip)) {
			inviteTipText.setText(ucenter_invite_tip);
		}else{
			inviteTipText.setText("");
		}
	}
	private void bindListeners() {
		// Every clickable view gets the same listener, which tells them apart by view id.
		settingButton.setOnClickListener(clickListener);
		backImage.setOnClickListener(clickListener);
		personImage.setOnClickListener(clickListener);
		userNameText.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		rechargeText.setOnClickListener(clickListener);//充值
		integralLayout.setOnClickListener(clickListener);
		redLayout.setOnClickListener(clickListener);
		coinLayout.setOnClickListener(clickListener);
		couponLayout.setOnClickListener(clickListener);
		secRecordLayout.setOnClickListener(clickListener);
		winningRecordLayout.setOnClickListener(clickListener);
		hasSingleLayout.setOnClickListener(clickListener);
		notDryingLayout.setOnClickListener(clickListener);
		personLayout.setOnClickListener(clickListener);
		coinRowLayout.setOnClickListener(clickListener);
		inviteLayout.setOnClickListener(clickListener);
		addressLayout.setOnClickListener(clickListener);
		contactLayout.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// intent stays null for branches that delegate to openActivity, which builds its own.
			Intent intent=null;
			int id=v.getId();
			// The back button was set to GONE in setupViews, and its branch does nothing.
			if(id==R.id.bt_base_top_back){
				//返回
			}else if(id==R.id.bt_base_top_setting){
				//设置
                openActivity(SettingActivity.class);
			}else if(id==R.id.iv_my_person){
				//用户头像
				MyApplication mApplication = (MyApplication) activity.getApplication();
				Person curPerson = mApplication.getCurPerson();
				// Avatar and name taps open UserDetailActivity with the Person as the "user"
				// extra, using request code 1000, only when logged in. When logged out the tap
				// does nothing, unlike recharge, which redirects to login.
				if (curPerson.islogin()) {
		              intent=new Intent(activity,UserDetailActivity.class);
		              intent.putExtra("user",curPerson);
		              startActivityForResult(intent, 1000);
	            }
			}else if(id==R.id.tv_my_user){
				//用户名
				MyApplication mApplication = (MyApplication) activity.getApplication();
				Person curPerson = mApplication.getCurPerson();
				if (curPerson.islogin()) {
		              intent=new Intent(activity,UserDetailActivity.class);
		              intent.putExtra("user",curPerson);
		              startActivityForResult(intent, 1000);
	            }
			}else if(id==R.id.bt_my_login){
				//登录
            intent = new Intent(activity,LoginActivity.class);
            // The login button opens LoginActivity with isShowRegister set to true. Redirects
            // elsewhere in this listener send no extra.
            intent.putExtra("isShowRegister", true);
            a(intent);
			}else if(id==R.id.rl_my_integral){
				//点击积分,跳转到积分商城
				openActivity(IntegralShopActivity.class);
			}else if (id == R.id.tv_my_recharge) {
				//点击充值
            	MyApplication mApplication = (MyApplication) activity.getApplication();
            	Person curPerson = mApplication.getCurPerson();
            	// Recharge, sec record and the person row share this guard: when logged out they
            	// open LoginActivity and return before building their own intent.
            	if (!curPerson.islogin()) {
        	    	   intent = new Intent(activity,LoginActivity.class);
        	  		a(intent);
        		   return;
            	}
            	intent = new Intent(activity, RechargeSecActivity.class);
    			// The Person's wmoney string is forwarded as current_money, the same value shown
    			// in nestCoinText.
    			intent.putExtra("current_money", curPerson.getWmoney()); 
				a(intent);
			}else if(id==R.id.ll_my_red){
				//点击红包,跳转到红包页面
				intent=new Intent(activity,MyJiaBiRedMoneyActivity.class);
				intent.putExtra("isFromMyFragment",true);
				a(intent);
			}else if (id == R.id.ll_my_coin) {
				//点击金币
				openActivity(NewGoldShopActivity.class);
			}else if (id == R.id.ll_my_coupon) {
				//点击优惠券,跳转到优惠券模块
				openActivity(MyCouponActivity.class);
			}else if (id == R.id.rl_my_coin) {
				//点击金币明细,跳转到金币明细模块
				openActivity(MyCoinActivity.class);
			}else if (id == R.id.ll_my_winning_record) {
				//点击中奖记录，调转到个人中心的中奖历史模块
				intent=new Intent(MainActivity.getmActivity(),LatestAnnouncedActivity.class);
				intent.putExtra("isFromMyFrag", true);//我的界面跳到中奖历史界面
				a(intent);
			}else if (id == R.id.ll_my_has_single) {
				//有单必得
				openActivity(HasSingleActivity.class);
			}else if (id == R.id.ll_my_sec_record) {
				//点击秒杀记录,跳转到秒杀对战记录模块
				MyApplication mApplication = (MyApplication) activity.getApplication();
        		Person curPerson = mApplication.getCurPerson();
       			if (!curPerson.islogin()) {
       				intent = new Intent(activity,LoginActivity.class);
       				a(intent);
       				return;
       			}
				intent=new Intent(MainActivity.getmActivity(),SecResultsActivity.class);
				intent.putExtra("sec_from", 1);
				a(intent);
			}else if (id == R.id.ll_my_not_drying) {
				//点击未晒单商品
				openActivity(NotDryingActivity.class);
			}else if (id == R.id.rl_my_person) {
				MyApplication mApplication = (MyApplication) activity.getApplication();
        		Person curPerson = mApplication.getCurPerson();
       			if (!curPerson.islogin()) {
       				intent = new Intent(activity,LoginActivity.class);
       				a(intent);
       				return;
       			}
				openActivity(AccountSettingsActivity.class);
			}else if (id == R.id.rl_my_address) {
				openActivity(AddressActivity.class);
			} else if (id == R.id.rl_my_invite) {
				// 跳转到邀请好友页
                openActivity(InviteFriendsActivity.class);
            } else if (id == R.id.rl_my_contact){
            	//跳转到联系客服页
            	openActivity(ContactServiceActivity.class);
            }
		}
		
	};
	

	/**
	 * Forwards each Person notification straight to updateUserInfo, so the screen always mirrors
	 * the last Person reported.
	 */
	private Person.PersonChangeListener personChangeListener = new Person.PersonChangeListener() {
		
		@Override
		public void onPersonInfo(Person curPerson) {
			updateUserInfo(curPerson);
		}
	};
	
	/**
	 * Fills the screen from curPerson. The logged-in branch shows the nickname, images, balances,
	 * badges and red points. The logged-out branch restores defaults and clears the cached URLs.
	 * Both branches end by refreshing MainActivity, so the host activity must be a MainActivity or
	 * the casts throw.
	 */
	private void updateUserInfo(Person curPerson) {
		
		if (curPerson.islogin()) {
			loginButton.setVisibility(View.GONE);
			userNameText.setVisibility(View.VISIBLE);
			redBalanceText.setVisibility(View.VISIBLE);
			levelImage.setVisibility(View.VISIBLE);
			
			userNameText.setText(curPerson.getNickname());

			String level_img_a = curPerson.getLevel_img_a();//用户级别  
			// An icon reloads only for a nonempty URL that differs, ignoring case, from the last
			// one. A repeat notification with the same URL therefore leaves the current icon
			// alone.
			if (!TextUtils.isEmpty(level_img_a) && !lastLevelImageUrl.equalsIgnoreCase(level_img_a)) {
				levelImageLoader.displayIcon(levelImage,level_img_a );//显示等级的图标
				lastLevelImageUrl = level_img_a;
			}
			
			// The tag is updated on every call, even when the load below is skipped because the
			// URL is unchanged.
			personImage.setTag(curPerson.getAvatar128());
			
			String imageUrl = curPerson.getAvatar128();
			if (!TextUtils.isEmpty(imageUrl) && !lastAvatarUrl.equalsIgnoreCase(imageUrl)) {
				avatarLoader.displayImage(personImage, imageUrl);
				lastAvatarUrl = imageUrl;
			}
			
			String current_money = curPerson.getRed_money();//红包余额
		  // An empty red-money string falls back to "0.00" followed by the unit character.
		  if(!TextUtils.isEmpty(current_money)){
			    setUnitText(redBalanceText,current_money,"\u5143");//显示红包余额
		  }else{
		            setUnitText(redBalanceText,"0.00","\u5143");//默认余额
		 }

			//个人中心红包余额 积分 优惠券 鸟币
		    setUnitNumberText(integralText, curPerson.getScore(), "\u4e2a");//积分
		    setUnitNumberText(couponText, curPerson.getCoupons_count(), "\u5f20");//优惠券
			String wmoney = curPerson.getWmoney(); //鸟币
			// wmoney is shown as the server's string. When empty, it falls back to the integer 0
			// through setUnitNumberText.
			if (!TextUtils.isEmpty(wmoney)) {
				setUnitText(nestCoinText, wmoney, "\u4e2a");//鸟币
			}else {
				setUnitNumberText(nestCoinText, 0, "\u4e2a");//默认鸟币
			}
			
		    int is_winner = curPerson.getIs_winner();//中奖历史
		    // 0 hides the badge with INVISIBLE, which keeps its space, and a positive count shows
		    // the number. A negative value matches neither branch and leaves the badge as it was.
		    if (is_winner == 0) {
		    	winningRecordNumText.setVisibility(View.INVISIBLE);
			}else if(is_winner > 0){
				winningRecordNumText.setVisibility(View.VISIBLE);
				winningRecordNumText.setText(String.valueOf(is_winner));
			}
		    
			int is_show_fail_sun = curPerson.getIs_show_fail_sun();//有单必得
			// Same rule as the winning badge: 0 hides, positive shows the count, negative leaves
			// it unchanged.
			if (is_show_fail_sun == 0) {
				hasSingleNumText.setVisibility(View.INVISIBLE);
			}else if(is_show_fail_sun > 0){
				hasSingleNumText.setVisibility(View.VISIBLE);
				hasSingleNumText.setText(String.valueOf(is_show_fail_sun));
			}

			if (curPerson.isIs_show_score()) {//显示积分红点
				integralPointImage.setVisibility(View.VISIBLE);
			}else {
				integralPointImage.setVisibility(View.GONE);
			}

			if (curPerson.isIs_suggest()) {//是否有联系客服
				contactRedPoint.setVisibility(View.VISIBLE);
			}else{
				contactRedPoint.setVisibility(View.GONE);
			}
			
			((MainActivity)activity).updateRedPoint();
		} else {
			// Clearing the cached URLs makes the next login reload both images, even if the URLs
			// are the same as before.
			lastLevelImageUrl = "";
			lastAvatarUrl = "";
			loginButton.setVisibility(View.VISIBLE);
			userNameText.setVisibility(View.GONE);
			levelImage.setVisibility(View.GONE);
			
			setUnitText(redBalanceText, "0.00", "\u5143");//默认余额
			setUnitNumberText(integralText, 0, "\u4e2a");//默认积分
			setUnitNumberText(couponText, 0, "\u5f20");//默认优惠券
			setUnitNumberText(nestCoinText, 0, "\u4e2a");//默认鸟币
			
			// Replaces the loaded avatar with the bundled default head, since the URL cache no
			// longer tracks what is shown.
			personImage.setImageBitmap(ViewUtils.decodeBitmap(R.drawable.my_head));
			integralPointImage.setVisibility(View.GONE);
			winningRecordNumText.setText(MyApplication.string(R.string.zero));
			winningRecordNumText.setVisibility(View.INVISIBLE);
			hasSingleNumText.setText(MyApplication.string(R.string.zero));
			hasSingleNumText.setVisibility(View.INVISIBLE);
			contactRedPoint.setVisibility(View.GONE);
		}
		((MainActivity)activity).updateRedPoint();
		((MainActivity)activity).updateSendRed(3);
	}

	
	/**
	 * Styles all characters except the last with my_lightgray4_font15 and the final character with
	 * my_lightgray4_font10, so unit must be exactly one character. Example: "12.50" plus unit
	 * gives length 6: characters 0–4 get the larger style and character 5 the smaller.
	 */
	private void setUnitText(TextView textView, String textNumber,
			String unit) {
		StringBuilder sb = new StringBuilder(textNumber);
		sb.append(unit);
		SpannableString ss = new SpannableString(sb);
		int length = sb.length();
		ss.setSpan(new TextAppearanceSpan(MyApplication.sContext,
				R.style.my_lightgray4_font15), 0, length - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new TextAppearanceSpan(MyApplication.sContext,
				R.style.my_lightgray4_font10), length - 1, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss, BufferType.SPANNABLE);
	}
	
	/**
	 * Same two-span styling as setUnitText but for an int. Example: 3 plus unit becomes a
	 * two-character string with span 0–1 on "3" and span 1–2 on the unit.
	 */
	private void setUnitNumberText(TextView textView, int textNumber,
			String unit) {
		StringBuilder sb = new StringBuilder();
		sb.append(textNumber);
		sb.append(unit);
		SpannableString ss = new SpannableString(sb);
		int length = sb.length();
		ss.setSpan(new TextAppearanceSpan(MyApplication.sContext,
				R.style.my_lightgray4_font15), 0, length - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new TextAppearanceSpan(MyApplication.sContext,
				R.style.my_lightgray4_font10), length - 1, length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss, BufferType.SPANNABLE);
	}
	
	private void openActivity(Class<?> pClass) {
		// Builds an explicit intent for pClass and passes it to a(), as the listener branches that
		// need extras do directly.
		Intent intent = new Intent();
		intent.setClass(activity, pClass);
		a(intent);
	}

	@Override
	public void G() {
		// Starts the analytics page named by person_center and redraws from the application's
		// current Person, so the screen reflects any change made while it was away.
		super.G();
		com.umeng.analytics.MobclickAgent.onPageStart(MyApplication.string(R.string.person_center));
		MyApplication mApplication = MyApplication.getInstance();
		Person curPerson = mApplication.getCurPerson();
		updateUserInfo(curPerson);
	}
	
	@Override
	public void H() {
		super.H();
		// Ends the analytics page with the same name used in G. The start and end names must match
		// for the page to pair up.
		com.umeng.analytics.MobclickAgent.onPageEnd(MyApplication.string(R.string.person_center));
	}
	
	@Override
	public void I() {
		super.I();
		// Unregisters the listener added in setupViews, so Person notifications stop reaching this
		// fragment and its views.
		Person.removePersonChangeListener(personChangeListener);
	}
	
}
