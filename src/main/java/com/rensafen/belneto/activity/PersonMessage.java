/*
 * Shows the personal-center screen: a header with back and customer-service buttons above a tab
 * strip and a ViewPager holding three fragments for details, shipping address and account binding.
 * init inflates the layout, then finds the views, fills the header, wires the listeners, styles
 * the tab strip and finally builds the pages. Every later step reads view fields that initView
 * assigns, so that call must stay first. A caller can open the address tab directly by passing an
 * "Address" extra equal to "address". Activity results are forwarded to the Umeng SSO handler
 * registered for the request code.
 */
package com.rensafen.belneto.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.ParActivity;
import com.rensafen.belneto.R;
import com.belneto.app.adapter.ComViewPagerAdapter;
import com.belneto.app.entity.CommonTabBean;
import com.rensafen.belneto.fragment.PersonAddressFragment;
import com.rensafen.belneto.fragment.PersonBindFragment;
import com.rensafen.belneto.fragment.PersonMessageFragment;
import com.rensafen.belneto.util.MyUtil;
import com.belneto.app.widget.PagerSlidingTabStrip;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

/**
 * 名称：PersonMessage
 * 类型:Activity
 * 备注：个人中心管理
 */
public class PersonMessage extends ParActivity {
	private Button mbt_back,mbt_right;
	private TextView mtv_title;
	private LinearLayout mll_body;
	
	private PagerSlidingTabStrip mTabStrip;
	private ComViewPagerAdapter mAdapter;
	private ViewPager mvp_content;
	
	/**
	 * Filled in tab order by setTabFragment, so a list index is a page index; this is why page 1
	 * is the shipping-address tab.
	 */
	private ArrayList<CommonTabBean> mlist; //用于存放pager中的fragment
	
    /**
     * Umeng social service obtained under the "third_bind" descriptor; onActivityResult looks up
     * its SSO handler here to pass authorization results back.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("third_bind");
    
    @Override
    public void init() {
    	setContentView(R.layout.activity_my_person);
    	initView();
    	setView();
    	setListener();
    	
    	// Styling runs before addFragment, so the strip is configured before the pager is attached
    	// to it.
    	setTabMenu();
    	addFragment();
    }
    
    private void initView(){
    	mbt_back = (Button) findViewById(R.id.bt_base_top_back);
    	mbt_right = (Button) findViewById(R.id.bt_base_top_right);
    	mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
    	mll_body = (LinearLayout) findViewById(R.id.ll_my_person_body);
    	
    	mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.ps_my_person_tab);
    	mvp_content = (ViewPager) findViewById(R.id.vp_my_person_content);
    }
    
    private void setView(){
    	mtv_title.setText(getResources().getString(R.string.person_message));
    	mbt_right.setText(getResources().getString(R.string.contact_customer_service));
    	mbt_right.setTextColor(Color.parseColor("#FF6599"));
    	mbt_right.setBackgroundResource(R.drawable.selector_color_fragmetbg_round);
    	
    	mbt_right.setVisibility(View.VISIBLE);
    }
    
    private void setListener(){
    	mbt_back.setOnClickListener(onClick);
    	mbt_right.setOnClickListener(onClick);
    	
    	// Touching anywhere in the body clears focus through onTouch. That listener returns false,
    	// so the touch still reaches the child views.
    	mll_body.setOnTouchListener(onTouch);
    }
    
    /**
     * Builds the pages in a fixed order (details 0, address 1, binding 2), hands the list to
     * ComViewPagerAdapter, and only then binds the strip to the pager, so the pager already has
     * its pages.
     */
    private void addFragment(){
    	mlist = new ArrayList<CommonTabBean>();
    	CommonTabBean[] secTabs = new CommonTabBean[3];
    	
    	mTabStrip.setVisibility(View.VISIBLE);
    	mvp_content.setVisibility(View.VISIBLE);
    	setTabFragment(new PersonMessageFragment(), secTabs[0], getResources().getString(R.string.detailed_information));
    	setTabFragment(new PersonAddressFragment(), secTabs[1], getResources().getString(R.string.shipping_address));
    	setTabFragment(new PersonBindFragment(), secTabs[2], getResources().getString(R.string.account_bind));
    	
    	mAdapter = new ComViewPagerAdapter(getSupportFragmentManager(),mlist);
    	mvp_content.setAdapter(mAdapter);
    	mvp_content.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_size10));//item之间的间隔
    	mvp_content.setPageMarginDrawable(R.color.white); //间隔的颜色
    	mAdapter.notifyDataSetChanged();
    	
    	mTabStrip.setViewPager(mvp_content);
    	
    	//收货地址页面跳转（收货地址管理跳转 地址列表）
    	Intent intent=getIntent();
    	// Jumps to the address page only when the launching intent has extras whose "Address"
    	// string equals "address" ignoring case. For example, "ADDRESS" selects page 1, while any
    	// other value or no extras leaves page 0.
    	if(intent.getExtras()!=null){
	    	String address=intent.getExtras().getString("Address");
	    	if(!TextUtils.isEmpty(address)){
	    		if("address".equalsIgnoreCase(address)){
	        		mvp_content.setCurrentItem(1);
	        	}
	    	}
    	}
    }
   
    /**
     * Wraps the fragment and its title in a new CommonTabBean and appends it to mlist, so the
     * order of the calls alone fixes each page's position.
     */
    private void setTabFragment(Fragment fragment,CommonTabBean commentTab,String title){
    	CommonTabBean commentTab1 = new CommonTabBean();
    	commentTab1.setFragment(fragment);
    	commentTab1.setTitle(title);
    	mlist.add(commentTab1);
    }
  //设置tabmenu
    @SuppressLint("ResourceAsColor")
	private void setTabMenu(){
    	mTabStrip.setIndicatorColorResource(R.color.lightred);
    	mTabStrip.setIndicatorHeight(9);
    	mTabStrip.setUnderlineColorResource(R.color.my_lightgray2);
    	mTabStrip.setUnderlineHeight(6);
    	mTabStrip.setDividerColorResource(R.color.white);
    	mTabStrip.setTextColorResource(R.color.my_lightgray4);
    	mTabStrip.setTabTextSelectColorResource(R.color.lightred);
    	mTabStrip.setTabBackground(R.drawable.selector_color_transparent);
    	mTabStrip.setShouldExpand(true);
    	// The size is passed as pixels resolved from a dimension resource, so it follows the
    	// screen density.
    	mTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_size14));
    	mTabStrip.setTypeface(null,0);
    	mTabStrip.setTabTopPadding(15);
    }
    
    private View.OnTouchListener onTouch=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			MyUtil.onFocusChange(false,v);
			return false;
		}
	};
    
    private View.OnClickListener onClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Focus is cleared on every click, before the switch on the button id.
			MyUtil.onFocusChange(false,v);
			switch (v.getId()) {
			case R.id.bt_base_top_back:
				// overridePendingTransition runs right after finish, so the slide animation
				// applies to closing this screen.
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;
			case R.id.bt_base_top_right:
				try {
		            //通过QQ号去打开好友对话界面
					String qq=MyApplication.qq;
					// If MyApplication.qq is non-empty, a chat URI is built from it and opened
					// with ACTION_VIEW; otherwise the help URL from resources is opened. Any
					// exception, such as no app handling the URI, is caught and printed, and the
					// button then does nothing visible.
					if(!TextUtils.isEmpty(qq)){
						String qq1="mqqwpa://im/chat?chat_type=wpa&uin=" + qq+"&version=1";
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qq1)));	
					}else{
						String url=getResources().getString(R.string.help_qq_url);
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// authorizeCallBack is reached only when a handler exists for requestCode and that code is
		// 5668; it receives the result whatever resultCode is.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			if(requestCode==5668){
				if(resultCode==RESULT_CANCELED){
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}else{
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
			}
		}  
	}
	  
}
