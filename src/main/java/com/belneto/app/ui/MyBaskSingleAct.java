/*
 * Shows bask records in two swipeable tabs: the first tab holds a BaskRecordFragment and the
 * second a BaskNoRecordFragment. setView sets the title, styles the tab strip and builds both
 * fragments in addFragment, which also attaches the pager to the strip. An intent extra status of
 * "1" opens on the second tab. A result with request code 130 and result code 102 switches back to
 * the first tab and reloads both fragments.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.adapter.ComViewPagerAdapter;
import com.belneto.app.entity.CommonTabBean;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.view.BaskNoRecordFragment;
import com.belneto.app.view.BaskRecordFragment;
import com.belneto.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class MyBaskSingleAct extends BaseActivity {
    @Bind(R.id.bt_base_top_back)
    ImageView mbt_back;
    @Bind(R.id.tv_base_top_title)
    TextView mtv_title;
    @Bind(R.id.ps_sec_record_tab)
    PagerSlidingTabStrip mTabStrip;
    @Bind(R.id.vp_sec_record_body)
    ViewPager mvp_body;

    private ComViewPagerAdapter mAdapter;

    private ArrayList<CommonTabBean> mlist;
    private BaskRecordFragment mBaskFragment2;
    private BaskNoRecordFragment mBaskFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both fragments are created in addFragment, which setView calls. This branch depends on
        // that having run before any result arrives.
        if (requestCode == 130 && resultCode == 102) {
            mvp_body.setCurrentItem(0);
            mBaskFragment.reload();
            mBaskFragment2.reload();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_sec_record);
        ButterKnife.bind(this);
    }

    @Override
    public void setView() {
        setActivityName(MyBaskSingleAct.class.getSimpleName());
        mtv_title.setText(MyApplication.string(R.string.my_bask2));
        setTabMenu();
        addFragment();
    }

    @Override
    public void setListener() {
        mbt_back.setOnClickListener(onClick);
    }

    @Override
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.bt_base_top_back:
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    private void setTabMenu() {
        mTabStrip.setIndicatorColorResource(R.color.tab_red1);
        mTabStrip.setIndicatorHeight(6);
        mTabStrip.setUnderlineColorResource(R.color.my_lightgray2);
        mTabStrip.setUnderlineHeight(2);
        mTabStrip.setDividerColorResource(R.color.white);
        mTabStrip.setTextColorResource(R.color.my_lightgray4);
        mTabStrip.setTabTextSelectColorResource(R.color.tab_red1);
        mTabStrip.setTabBackground(R.drawable.selector_tab_transparent);
        mTabStrip.setShouldExpand(true);
        mTabStrip.setTextAlignment(true);
        mTabStrip.setTextSize(MyApplication.sResource.getDimensionPixelSize(R.dimen.font_size14));
        mTabStrip.setTabTextStyle(null, 0);
        mTabStrip.setTabTopPadding(15);
    }

    private void addFragment() {
        // The null checks keep existing fragment instances, so calling this again reuses the same
        // fragments that onActivityResult reloads.
        if (mBaskFragment2 == null) {
            mBaskFragment2 = new BaskRecordFragment();
        }
        if (mBaskFragment == null) {
            mBaskFragment = new BaskNoRecordFragment("no_show");
        }
        mlist = new ArrayList<CommonTabBean>();
        CommonTabBean[] beans = new CommonTabBean[3];
        setTabFragment(mBaskFragment2, beans[0], MyApplication.string(R.string.has_single));
        setTabFragment(mBaskFragment, beans[1], MyApplication.string(R.string.not_drying));

        mAdapter = new ComViewPagerAdapter(getSupportFragmentManager(), mlist);
        mvp_body.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // The strip is attached only after the adapter is set on the pager, so it is built from
        // the two pages added above.
        mTabStrip.setViewPager(mvp_body);

        Bundle state = getIntent().getExtras();
        if (state != null) {
            String status = state.getString("status");
            if (!TextUtils.isEmpty(status)) {
                // Page index 1 is the second tab. Any other value, or a missing extra, leaves the
                // pager on the first tab.
                if ("1".equalsIgnoreCase(status)) {
                    mvp_body.setCurrentItem(1);
                }
            }
        }

    }

    /**
     * Tabs are appended to mlist in call order, and that order becomes the page order in the
     * pager.
     */
    private void setTabFragment(Fragment mFragment, CommonTabBean mdata, String title) {
        CommonTabBean tab = new CommonTabBean();
        tab.setFragment(mFragment);
        tab.setTitle(title);
        mlist.add(tab);
    }

}
