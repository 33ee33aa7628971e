/*
 * Builds the home screen: a ViewPager of category tabs under a sliding tab strip, plus a search
 * field that opens the search screen. The tab list always starts with a fixed "全部" tab. It then
 * takes categories from JSON cached in the "hometop" preferences under "topCate", or from the
 * built-in constant arrays when nothing is cached. A server request then fetches the current
 * categories, and if they differ from the cache it stores them and rebuilds every tab after index
 * 0. Each change to the list is followed by notifying the adapter, rebinding the tab strip and
 * painting tab 0's text white. Page start and end are reported to the analytics agent under the
 * same page name.
 */
package com.rensafen.belneto.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rensafen.belneto.R;
import com.rensafen.belneto.SearchActivity;
import com.rensafen.belneto.adapter.SlidViewPageAdapter;
import com.belneto.app.widget.PagerSlidingTabStrip;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.entry.SlidTabItem;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.rensafen.belneto.util.Consts;
import com.belneto.app.util.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment {
	private ViewPager viewPager;
	/**
	 * Tab model passed to the adapter; index 0 is the "全部" tab and categories follow in the order
	 * they were added.
	 */
	private List<SlidTabItem> list = new ArrayList<SlidTabItem>();
	private SlidViewPageAdapter adapter;
	private EditText search; 
	/**
	 * Static, so every instance shares one strip reference; each onCreateView overwrites it with
	 * the strip from its own layout.
	 */
	private static PagerSlidingTabStrip tabs;
	/**
	 * Preferences file name; the cached category JSON lives in it under the key "topCate".
	 */
	private String HOME_TOP = "hometop";
	SharedPreferences sp;
	static int width;

	public static HomeFragment newInstance() {

		HomeFragment homeFragment = new HomeFragment();

		return homeFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	@SuppressLint({ "CutPasteId", "ResourceAsColor" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The preferences must be opened before getHomeTop, which reads the cache while the view
		// is still being built.
		sp = getActivity()
				.getSharedPreferences(HOME_TOP, Context.MODE_PRIVATE);
		View view = inflater.inflate(R.layout.fragment_home, null);
		viewPager = (ViewPager) view.findViewById(R.id.home_viewpage);
		search = (EditText) view.findViewById(R.id.homepage_search);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.home_menu);

		// Uses the child fragment manager because each tab page is a fragment nested inside this
		// one.
		adapter = new SlidViewPageAdapter(getChildFragmentManager(),list);
		viewPager.setAdapter(adapter);
		
		search.setOnClickListener(listen);

		tabs.setTabPaddingLeftRight(30);
		tabs.setUnderlineColorResource(R.color.tab_line);
		tabs.setDividerColorResource(R.color.black);
		tabs.setIndicatorColorResource(R.color.white);
		tabs.setTextColorResource(R.color.tab_text);
		tabs.setTabTextSelectColor(R.color.white);

		// Order matters: the "全部" tab must be in the list before getHomeTop appends categories, or
		// it would not sit at index 0. A re-created view starts from an empty list.
		list.clear();
		initFirstFragment();
		getHomeTop();
		return view;
	}
	private void initFirstFragment(){
		SlidTabItem fist = new SlidTabItem();
		fist.setFragment(new HomeFirstFragment());
		fist.setTitle("全部");
		list.add(0, fist);
	}

	/**
	 * Fallback when no cached JSON exists: CATE_IDS and CATE_NAMES are paired by index, so
	 * CATE_NAMES must be at least as long as CATE_IDS or the loop throws.
	 */
	public void initLocalCate(){
		for (int i = 0; i < Consts.CATE_IDS.length; i++) {
			SlidTabItem slid = new SlidTabItem();
			slid.setId(Consts.CATE_IDS[i]);
			slid.setTitle(Consts.CATE_NAMES[i]);
			slid.setFragment(HomeCommonFragment.newInstance(Consts.CATE_IDS[i],Consts.CATE_NAMES[i],"",false));
			list.add(slid);
		}
		// The adapter is notified first, then the strip is rebound so it rebuilds its tab views
		// from the pager, and the first tab's text is painted white.
		adapter.notifyDataSetChanged();
		tabs.setViewPager(viewPager);
		tabs.setTabTextColor(0, getResources().getColor(R.color.white));
	}
	/**
	 * Parses a JSON array into SlidTabItem objects, gives each a HomeCommonFragment built from its
	 * id and title, and appends them. It never clears the list, so callers must remove the old
	 * categories first or tabs repeat.
	 */
	private void doJsonCate(String json){
		String adjson = json;
		List<SlidTabItem> cate = JsonUtils.jsonToList(adjson,
				SlidTabItem.class);
		for (int i = 0; i < cate.size(); i++) {
			cate.get(i).setFragment(
					HomeCommonFragment.newInstance(cate.get(i).getId(),
							cate.get(i).getTitle(), "", false));
			list.add(cate.get(i));
		}
		adapter.notifyDataSetChanged();
		tabs.setViewPager(viewPager);
		tabs.setTabTextColor(0, getResources().getColor(R.color.white));
		
		
	}
	/**
	 * Shows tabs at once from the cache or the constants, then refreshes them from the server
	 * asynchronously.
	 */
	private void getHomeTop() {
		if (sp.getString("topCate", null) != null) {
	      doJsonCate(sp.getString("topCate", null));
		}else{
		initLocalCate();
		}
		String strURL = "https://www.shop.example/home/m?act=home/top";
		HttpFactory.doGet(strURL, null,new HttpResponseCallBack<String>(
				getActivity().getApplicationContext()) {

			@Override
			public void onResult(ResponseBean result) {
				// A reply arriving after the fragment is detached is dropped, because the update
				// below needs getResources and the view.
				if (!isAdded() || !result.getStatus().isSucceed()) {

                   return;	
                   
				} else {
					Map<String, Object> map = JsonUtils
							.jsonToMap(result.getData());
					// A reply with no "cate" entry leaves the current tabs as they are.
					if (map==null||map.get("cate")==null) {
						return;
					}
					// When the cached JSON differs, the new categories replace the tabs built
					// from cache or constants; the "全部" tab at index 0 stays.
					if (!map.get("cate").toString().equalsIgnoreCase(sp.getString("topCate", null))) {
						SharedPreferences.Editor  editor = sp.edit();
						editor.putString("topCate", map.get("cate").toString());
						editor.commit();
						// Keeps only index 0; for example, 1 + 8 tabs become 1, and doJsonCate
						// then appends the new categories after it.
						list.subList(1, list.size()).clear();
						doJsonCate(sp.getString("topCate", null));
						adapter.notifyDataSetChanged();
						tabs.setViewPager(viewPager);
						tabs.setTabTextColor(0,getResources().getColor(R.color.white));
					}
				}
			}
		});
	}

	/**
	 * The search field works as a button: a click opens SearchActivity.
	 */
	View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.homepage_search:
				Intent intent2 = new Intent(getActivity(), SearchActivity.class);
				startActivity(intent2);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Message 0 hands the current list to the adapter again and rebinds the tab strip.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				adapter.setDateSource(list);
				adapter.notifyDataSetChanged();
				tabs.setViewPager(viewPager);
				break;
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause for the analytics pair
		// to close.
		MobclickAgent.onPageStart("首页"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("首页");
	}
	/**
	 * Returns the pager to the first tab; it does nothing before the view exists (viewPager null)
	 * or when tab 0 is already showing.
	 */
	public void tabButtonClick(){
		if (viewPager !=null&&viewPager.getCurrentItem()!=0) {
			viewPager.setCurrentItem(0);
		}

	}
}
