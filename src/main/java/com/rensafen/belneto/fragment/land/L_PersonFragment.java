/*
 * Shows the personal-information screen as three swipeable tabs (detailed information, shipping
 * address and account binding) in a ViewPager linked to a PagerSlidingTabStrip. onCreateView binds
 * the views and styles the strip, then builds the tab list and adapter, so setTabMenu and
 * addFragment both depend on initView having run. Touches on the body are passed to
 * MyUtil.onFocusChange. Activity results are forwarded to the Umeng SSO handler used for account
 * binding.
 */
package com.rensafen.belneto.fragment.land;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 个人信息界面
 * 
 */
public class L_PersonFragment extends Fragment{
	private LinearLayout mll_body;
	private PagerSlidingTabStrip mTabStrip;
	private ViewPager mvp_content;
	private ComViewPagerAdapter mAdapter;
    private ArrayList<CommonTabBean> mlist;
    /**
     * Obtained once per fragment instance with the "third_bind" descriptor; onActivityResult reads
     * its SSO handler.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("third_bind");
	// 个人信息 填写 收货地址 绑定
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_person, container, false);
		initView(view);
		setView();
		setListener();
		setTabMenu();
		addFragment();
		return view;
	}

	private void initView(View view) {
		mll_body = (LinearLayout)view.findViewById(R.id.ll_my_person_body);
		mTabStrip = (PagerSlidingTabStrip)view.findViewById(R.id.ps_my_person_tab);
		mvp_content = (ViewPager)view.findViewById(R.id.vp_my_person_content);
	}

	private void setView() {
	}
	
	private void setListener(){
		mll_body.setOnTouchListener(onTouch);
	}
	
	/**
	 * Returns false so the touch is not consumed and normal touch handling continues after the
	 * focus call.
	 */
	private View.OnTouchListener onTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			MyUtil.onFocusChange(false, v);
			return false;
		}
	};
	
	/**
	 * Rebuilds mlist from scratch on every view creation, so recreating the view does not
	 * duplicate tabs.
	 */
	private void addFragment() {
        mlist = new ArrayList<CommonTabBean>();
        CommonTabBean[] secTabs = new CommonTabBean[3];
        mTabStrip.setVisibility(View.VISIBLE);
        mvp_content.setVisibility(View.VISIBLE);

        // Tab order follows these calls: details first, then address, then binding.
        setTabFragment(new PersonMessageFragment(), secTabs[0], getResources().getString(R.string.detailed_information));
        setTabFragment(new PersonAddressFragment(), secTabs[1], getResources().getString(R.string.shipping_address));
        setTabFragment(new PersonBindFragment(), secTabs[2], getResources().getString(R.string.account_bind));
        
        // The adapter uses the child fragment manager, so the tab pages live as children of this
        // fragment.
        mAdapter = new ComViewPagerAdapter(getChildFragmentManager(), mlist);

		mvp_content.setAdapter(mAdapter);
        mvp_content.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_size10));
        mvp_content.setPageMarginDrawable(R.color.white);
		mAdapter.notifyDataSetChanged();
        mTabStrip.setViewPager(mvp_content);
	}

	/**
	 * Wraps a page fragment and its title in a fresh CommonTabBean and appends it to mlist, so
	 * pages appear in call order.
	 */
	private void setTabFragment(Fragment fragment, CommonTabBean commentTab,String title) {
		CommonTabBean commentTab1 = new CommonTabBean();
		commentTab1.setFragment(fragment);
		commentTab1.setTitle(title);
		mlist.add(commentTab1);
	}

	@SuppressLint("ResourceAsColor")
	private void setTabMenu() {
		mTabStrip.setIndicatorColorResource(R.color.lightred);
		mTabStrip.setIndicatorHeight(9);
		mTabStrip.setUnderlineColorResource(R.color.my_lightgray2);
		mTabStrip.setUnderlineHeight(6);
		mTabStrip.setDividerColorResource(R.color.white);
		mTabStrip.setTextColorResource(R.color.my_lightgray4);
		mTabStrip.setTabTextSelectColorResource(R.color.lightred);
		mTabStrip.setTabBackground(R.drawable.selector_color_transparent);
		mTabStrip.setShouldExpand(true);
		mTabStrip.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.font_size14));
		mTabStrip.setTypeface(null, 0);
		mTabStrip.setTabTopPadding(15);
	}

	/**
	 * The SSO handler is looked up by request code; only code 5668 reaches authorizeCallBack,
	 * whatever the result code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			if (requestCode == 5668) {
				if (resultCode == 0) {
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				} else {
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
			}
		}
	}
	

	@Override
	public void onDetach() {
		super.onDetach();
		// reset the support library's child fragment manager so a re-attach starts clean
        try {
                // As in L_MyFragment, a missing or inaccessible field makes detach throw a
                // RuntimeException.
                Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
                throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
        }
	}

}
