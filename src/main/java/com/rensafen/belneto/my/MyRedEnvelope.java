/*
 * Shows the user's red-envelope balance above two swipeable tabs, a record list and a withdrawal
 * list, in a ViewPager. Tapping a tab label or swiping changes page, and onPageSelected recolours
 * the labels and slides the underline by the measured gap between them. Each onStart posts the
 * session to the server for the balance and Alipay account, and only a successful reply reveals
 * the withdraw button. That button opens a web page with those values and waits for a result. The
 * public setShareWeChat stores share info and reveals the send icon.
 */
package com.rensafen.belneto.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.MyViewPagerAdapter;
import com.rensafen.belneto.custom.view.MyToast;
import com.rensafen.belneto.custom.view.ShareWeChatPopupWindow;
import com.belneto.app.entity.Person;
import com.belneto.app.ui.WebAct;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.fragment.RedRecordFragment;
import com.rensafen.belneto.fragment.WithdrawaRecordFragment;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的红包
 * 
 */
public class MyRedEnvelope extends FragmentActivity {
	private TextView mtv_title, mtv_tab1, mtv_tab2, mtv_underline,mtv_money;
	private Button mbt_back,mbt_with;
	private ImageView miv_send;
	private ViewPager mvp_content;
	private MyViewPagerAdapter mAdapter;
	private List<Fragment> mlist = new ArrayList<Fragment>();
	/**
	 * Horizontal pixel gap between the two tab labels, measured again on each page selection.
	 */
	private int mtwidth = 0;
	/**
	 * Filled by checkCash and setShareWeChat; until then they are null and are passed on as they
	 * are.
	 */
	private String mrmoney,malipay,mShare_title,mShare_content,mInvaite_url,mInvaite_pic;
	// 设置滑动页面监听
	private ViewPager.OnPageChangeListener listener  = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			TranslateAnimation animation = null;
			// Measured here instead of in onCreate because the labels have their positions only
			// after layout.
			initWidth();
			if (arg0 == 0) {
				mtv_tab1.setTextColor(Color.parseColor("#FF6599"));
				mtv_tab2.setTextColor(Color.parseColor("#6C6C6C"));
				// Moving from mtwidth to 0 brings the underline from under tab 2 back under tab 1;
				// fillAfter keeps it at the end point because the view itself never moves.
				animation = new TranslateAnimation(mtwidth, 0, 0, 0);
			} else if (arg0 == 1) {
				mtv_tab1.setTextColor(Color.parseColor("#6C6C6C"));
				mtv_tab2.setTextColor(Color.parseColor("#FF6599"));
				animation = new TranslateAnimation(0, mtwidth, 0, 0);
			}
			animation.setFillAfter(true);
			animation.setDuration(400);
			mtv_underline.startAnimation(animation);
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
    // 按钮点击事件
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_top_back:
				finish();
				overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
				break;
			case R.id.tv_red_record:
				mvp_content.setCurrentItem(0);
				break;
			case R.id.bt_red_with:
				Intent intent = new Intent(MyRedEnvelope.this, WebAct.class);
				intent.putExtra("name", getResources().getString(R.string.withdraw));
				intent.putExtra("url", Person.getCurPerson().getGet_cash_url());
				intent.putExtra("money", mrmoney);//当前红包
				intent.putExtra("alipay", malipay);//支付宝
				// Request code 0 is not checked; onActivityResult looks only at resultCode.
				startActivityForResult(intent, 0);
				break;
			case R.id.tv_withdrawal_record:
				mvp_content.setCurrentItem(1);
				break;
			case R.id.iv_red_send://送红包
				ShareWeChatPopupWindow pop = new ShareWeChatPopupWindow(MyRedEnvelope.this);
				pop.showDialogWithShareInfo(mInvaite_url, mInvaite_pic, mShare_content, mShare_title);//开启分享
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_redenvelope);
		initView();// 初始化view
		setListener();// 设置监听
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs in onStart so the balance is fetched again whenever the screen returns, such as
		// after the withdraw page.
		checkCash();
	}
	//初始化view
	private void initView() {
		mbt_back = (Button) findViewById(R.id.bt_top_back);
		mbt_with = (Button) findViewById(R.id.bt_red_with);
		mtv_money = (TextView) findViewById(R.id.tv_red_lmoney);
		mtv_title = (TextView) findViewById(R.id.tv_top_title);
		mtv_tab1 = (TextView) findViewById(R.id.tv_red_record);
		mtv_tab2 = (TextView) findViewById(R.id.tv_withdrawal_record);
		mtv_underline = (TextView) findViewById(R.id.tv_red_title_bottom);
		mvp_content = (ViewPager) findViewById(R.id.vp_red_body);
		miv_send = (ImageView) findViewById(R.id.iv_red_send);
		mtv_title.setText("我的红包");
		// Stays hidden until checkCash succeeds, so withdraw cannot open before a balance is
		// known.
		mbt_with.setVisibility(View.GONE);

		RedRecordFragment f1 = new RedRecordFragment();
		WithdrawaRecordFragment f2 = new WithdrawaRecordFragment();
		mlist.add(f1);
		mlist.add(f2);
		// The order of mlist sets the page indices, 0 for records and 1 for withdrawals, and
		// onActivityResult casts index 1.
		mAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), mlist);
		mvp_content.setAdapter(mAdapter);
		mvp_content.setOnPageChangeListener(listener);
		mvp_content.setPageMargin(getResources().getDimensionPixelSize(R.dimen.apage_margin_width));
		mvp_content.setPageMarginDrawable(R.color.white);
	}
	//按钮监听
	private void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_with.setOnClickListener(onClick);
		mtv_tab1.setOnClickListener(onClick);
		mtv_tab2.setOnClickListener(onClick);
		miv_send.setOnClickListener(onClick);
	}

	// 两个标签之间的水平距离
	private void initWidth() {
		int[] positon1 = new int[2];
		int[] positon2 = new int[2];
		mtv_tab1.getLocationInWindow(positon1);
		mtv_tab2.getLocationOnScreen(positon2);
		// Gap as the x position of tab 2 minus that of tab 1.
		mtwidth = positon2[0] - positon1[0];
	}
	// 查询红包余额和支付宝账号
	private void checkCash() {
		final Person p = Person.getCurPerson(this);
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("uid", p.getUid());
		session.put("sid", p.getSid());
		param.put("session", session); 
		HttpFactory.doPost("http://www.shop.example/home/m?act=check/cash", param, new HttpResponseCallBack<String>(MyRedEnvelope.this) {
			@Override
			public void onResult(ResponseBean result) {
				if (result.getStatus().isSucceed()) {
					Map<String, Object> map = JsonUtils.jsonToMap(result.getData());
					if (map != null) {
						// A missing money field becomes "0.00" and a missing alipay field an empty
						// string; the balance is also stored on the Person.
						mrmoney = map.get("money") == null ? "0.00" : map.get("money").toString();//当前金额
						malipay = map.get("alipay") == null ? "" : map.get("alipay").toString();//支付宝
						p.setMoney(mrmoney);
					}
					// If the map is null, the previous mrmoney value is shown instead.
					mtv_money.setText(mrmoney);
					mbt_with.setVisibility(View.VISIBLE);
				} else {
					String errorDesc = result.getStatus().getErrorDesc();
					MyToast.showText(MyRedEnvelope.this, errorDesc);
				}
			}
			@Override
			public void onFailure(HttpException e, String message) {

			}
		
		});
	}
    //设置微信图释隐藏或显示
	private void isShowSendRed(boolean isShow){
		if(isShow){
			miv_send.setVisibility(View.VISIBLE);
		}else {
			miv_send.setVisibility(View.GONE);
		}
	}
	
	//设置微信分享信息
	public void setShareWeChat(String title,String content,String url,String pic){
		mInvaite_pic = pic;
		mInvaite_url = url;
		mShare_content = content;
		mShare_title = title;
		isShowSendRed(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result code 1 from the withdraw page means success: switch to the withdrawals tab and
		// reload its list.
		if (resultCode == 1) {
			MyToast.showText(MyRedEnvelope.this, "提现成功");
			mvp_content.setCurrentItem(1);
			WithdrawaRecordFragment with = (WithdrawaRecordFragment) mlist.get(1);
			with.onRefresh();
		}
	}
}
