/*
 * Shows the user's saved items in a ViewPager holding a single CollectionExperienceFragment, under
 * a titled top bar whose back button closes the screen. When an activity started from here
 * finishes with result code 13, the fragment is told to refresh.
 */
package com.rensafen.belneto.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.adapter.MyViewPagerAdapter;
import com.rensafen.belneto.fragment.CollectionExperienceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏功能类
 * 
 */
public class MyCollection extends FragmentActivity {
	private Button back;
	private TextView title;
	private ViewPager body;
	/**
	 * Page list handed to MyViewPagerAdapter; its order fixes the page order, here a single page.
	 */
	private List<Fragment> list = new ArrayList<Fragment>();
	private MyViewPagerAdapter mAdapter;
	/**
	 * Kept as a field so onActivityResult can reach the same fragment instance the pager shows.
	 */
	private CollectionExperienceFragment f2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		back = (Button) findViewById(R.id.bt_top_back);
		title = (TextView) findViewById(R.id.tv_top_title);
		body = (ViewPager) findViewById(R.id.vp_collection_body);
		
		back.setOnClickListener(onClick);
		
		f2 = new CollectionExperienceFragment();
		list.add(f2);

		mAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), list);
		body.setAdapter(mAdapter);
		body.setPageMargin(this.getResources().getDimensionPixelSize(
				R.dimen.apage_margin_width));
		body.setPageMarginDrawable(R.color.white);
		
		back.setOnClickListener(onClick);
		title.setText("我的收藏");
	}
	
	View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_top_back:
				// Hides the soft keyboard before finishing so it does not linger over the previous
				// screen, then plays the left-in, right-out slide transition.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				MyCollection.this.finish();
				overridePendingTransition(
						R.anim.in_from_left,
						R.anim.out_to_right);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only result code 13 triggers a refresh; other codes just pass through to the superclass.
		if(resultCode == 13){			
			f2.refreshAndAnima();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
