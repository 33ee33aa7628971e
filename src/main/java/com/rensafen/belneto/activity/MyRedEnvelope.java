/*
 * Shows the user's red envelope balance above a swipeable record list, with a withdrawal entry.
 * checkCash runs on every onStart and posts the session. It shows red_money and saves it on the
 * current person, and keeps money and alipay for the withdraw button to forward to the web page.
 * setView styles the tab strip, then addFragment fills the pager: the red envelope records tab
 * always, and the withdrawal records tab only when MyApplication.is_show_get_cash is set. A
 * successful withdrawal reported through onActivityResult switches to the second tab and refreshes
 * its list.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.belneto.app.adapter.ComViewPagerAdapter;
import com.belneto.app.entity.CommonTabBean;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.fragment.PresentRecordFragment;
import com.rensafen.belneto.fragment.RedRecordFragment;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.model.HttpFactory;
import com.belneto.app.util.JsonUtils;
import com.rensafen.belneto.widget.MyToast;
import com.belneto.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的红包界面
 */
public class MyRedEnvelope extends BaseActivity {

	// 头部文件
	private Button mbt_back;// 返回按钮
	private Button mbt_with;//提现
	private ImageButton mib_question;// 问号按钮
	private TextView mtv_title;// 标题内容
	
	private PagerSlidingTabStrip mTabStrip;
	private ViewPager mvp_content;
	private TextView mtv_redline;
	
	private TextView mtv_money;
	private ArrayList<CommonTabBean> mlist;
	private ComViewPagerAdapter mAdapter;
	//提现记录
	private PresentRecordFragment mfragment = new PresentRecordFragment();
	/**
	 * Filled by checkCash and passed as extras when the withdrawal page opens; they stay null
	 * until a response with data has been parsed.
	 */
	private String mMoney;
	private String mAlipay;
	@Override
	protected void onStart() {
		// Checking in onStart means the balance is fetched again each time the screen becomes
		// visible, including after the withdrawal page closes.
		super.onStart();
		//检测收益
		checkCash();
	}

	private void addFragment() {
		mlist = new ArrayList<CommonTabBean>();
		CommonTabBean[] secTabs = new CommonTabBean[2];
		mvp_content.setVisibility(View.VISIBLE);

		// 添加红包记录碎片
		setTabFragment(new RedRecordFragment(), secTabs[0], getResources().getString(R.string.redenvelope_record));
		// With the flag off only one tab exists. The strip, the divider line and the withdraw
		// button are hidden, and the pager shows just the red envelope records.
		if (MyApplication.is_show_get_cash) {
			mbt_with.setVisibility(View.VISIBLE);// 提现按钮
			setTabFragment(mfragment, secTabs[1], getResources().getString(R.string.withdrawal_record));
			mtv_redline.setVisibility(View.VISIBLE);
		} else {
			mbt_with.setVisibility(View.GONE);// 提现按钮
			mTabStrip.setVisibility(View.GONE);
			mtv_redline.setVisibility(View.GONE);
		}

		// The adapter is built after mlist is complete, and setViewPager comes last so the strip
		// reads its tabs from an adapter that already holds them.
		mAdapter = new ComViewPagerAdapter(getSupportFragmentManager(), mlist);
		mvp_content.setAdapter(mAdapter);
		// 设置页面间距
		mvp_content.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_size10));
		mvp_content.setPageMarginDrawable(R.color.white);
		mAdapter.notifyDataSetChanged();
		mTabStrip.setViewPager(mvp_content);
	}

	private void setTabFragment(Fragment fragment, CommonTabBean commentTab, String title) {
		// 添加每个碎片
		CommonTabBean tab = new CommonTabBean();
		tab.setFragment(fragment);
		tab.setTitle(title);
		// Tabs appear in the pager in the order setTabFragment is called.
		mlist.add(tab);
	}

	/**
	 * 设置tab滑动条
	 */
	@SuppressLint("ResourceAsColor")
	private void setTabMenu() {
		mTabStrip.setIndicatorColorResource(R.color.lightred);// 下划线颜色

		mTabStrip.setIndicatorHeight(4);

		mTabStrip.setUnderlineColorResource(R.color.transparent2);
		mTabStrip.setUnderlineHeight(4);

		mTabStrip.setUnderlinePadding(90);

		mTabStrip.setDividerColorResource(R.color.white);

		mTabStrip.setTextColorResource(R.color.my_lightgray4);// 默认字体颜色
		mTabStrip.setTabTextSelectColorResource(R.color.lightred);
		mTabStrip.setTabBackground(R.drawable.selector_color_transparent);

		// Expanding splits the strip width evenly between the tabs.
		mTabStrip.setShouldExpand(true);// 设置均分

		mTabStrip.setTextAlignment(true);// 设置文字居中

		mTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size14));// 设置标签文本大小

		// Style 0 is the normal style on the default typeface.
		mTabStrip.setTypeface(null, 0);

		mTabStrip.setTabTopPadding(15);
	}

	// 检测红包金额是否有提现金额
	private void checkCash() {
		final Person p = Person.getCurPerson(this);
		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> sessionParam = new HashMap<String, Object>();
		sessionParam.put("uid", p.getUid());
		sessionParam.put("sid", p.getSid());
		param.put("session", sessionParam);
		HttpFactory.doPost("https://api.shop.example/home/m?target=android&v=275&act=check/cash", param, new HttpResponseCallBack<String>(this) {

			@Override
			public void onResult(ResponseBean result) {
				if (result.getStatus().isSucceed()) {
					Map<String, Object> map = JsonUtils.jsonToMap(result.getData());
					if (map != null) {
						// Missing keys fall back to "0.00" for amounts and "" for alipay, so a
						// parsed map always leaves non-null extras for the withdrawal intent.
						mMoney = map.get("money") == null ? "0.00" : map.get("money").toString();

						String money = map.get("red_money") == null ? "0.00" : map.get("red_money").toString();
						
						mAlipay = map.get("alipay") == null ? "" : map.get("alipay").toString();
						
						// red_money goes to the person and the balance label, while money is only
						// kept for the withdrawal intent.
						p.setRed_money(money);
						mtv_money.setText(money);
					}

				} else {
					String errorDesc = result.getStatus().getErrorDesc();
					MyToast.showText(MyRedEnvelope.this, errorDesc);
				}

			}

			// A failed request leaves the last shown balance and the stored values as they were.
			@Override
			public void onFailure(HttpException e, String message) {
				
            }
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only resultCode is checked, not requestCode. A value of 1 is treated as a completed
		// withdrawal, and item 1 is the withdrawal records tab because it was added second.
		if (resultCode == 1) {
			MyToast.showText(this, "提现成功");
			mvp_content.setCurrentItem(1);
			mfragment.onRefresh();
		}
	}

	@Override
	public void initView() {
		// 引入布局
		setContentView(R.layout.activity_my_redenvelope);
		// 引入头部文件
		mbt_back = (Button) findViewById(R.id.bt_base_top_back);
		mib_question = (ImageButton) findViewById(R.id.bt_base_top_question);
		mtv_title = (TextView) findViewById(R.id.tv_base_top_title);

		mbt_with = (Button) findViewById(R.id.bt_red_with);
		mtv_money = (TextView) findViewById(R.id.tv_red_lmoney);
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_red_tab);
		mvp_content = (ViewPager) findViewById(R.id.vp_red_body);
		mtv_redline = (TextView) findViewById(R.id.tv_my_red_line);
	}

	@Override
	public void setView() {
		// 头部标题
		mtv_title.setText(getResources().getString(R.string.my_red));
		//获取单例对象
		MyApplication app = MyApplication.getInstance();
		if (app.is_show_question_bottom) {
			mib_question.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the button but it still takes its space in the header layout.
			mib_question.setVisibility(View.INVISIBLE);
		}

		// Styling is applied before addFragment, which ends by binding the strip to the pager.
		setTabMenu();
		//添加碎片
		addFragment();
	}

	@Override
	public void setListener() {

		mbt_back.setOnClickListener(onClick);
		mib_question.setOnClickListener(onClick);
		mbt_with.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bt_red_with:// 提现
			intent = new Intent(MyRedEnvelope.this, WebActivity.class);
			intent.putExtra("name", getResources().getString(R.string.withdraw));
			// The withdrawal page gets the URL stored on the current person, plus the money and
			// alipay values from the last checkCash. Request code 0 brings its result back to
			// onActivityResult.
			intent.putExtra("url", Person.getCurPerson().getGet_cash_url());
			intent.putExtra("money", mMoney);
			intent.putExtra("alipay", mAlipay);
			startActivityForResult(intent, 0);
			break;
		case R.id.bt_base_top_back: // 返回按钮
			finish();
			// Called after finish so the slide transition replaces the default closing animation.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.bt_base_top_question: //相关问题
			intent = new Intent(MyRedEnvelope.this, WebActivity.class);
			intent.putExtra("name", "红包规则");
			// The rules page URL comes from a string resource rather than the server.
			String url = getResources().getString(R.string.red_rules_url);
			intent.putExtra("url",url);
			startActivity(intent);
			break;
		}
	}

}
