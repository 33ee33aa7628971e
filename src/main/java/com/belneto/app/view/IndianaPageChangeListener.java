/*
 * Keeps the three tab buttons in step with the view pager. When a page is selected, its tab gets
 * the highlight color and is checked, and the other two get the plain color.
 */
package com.belneto.app.view;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

class IndianaPageChangeListener implements ViewPager.OnPageChangeListener {
    final IndianaFragment fragment;

    IndianaPageChangeListener(IndianaFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Scroll progress and state are not used; only the selected page matters.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // highlight the tab of the selected page
        switch(position) {
            // Position 1, for example, highlights and checks the winners tab and resets the
            // seckill and share tabs.
            case 0:
                this.fragment.tabSeckill.setTextColor(Color.parseColor("#F8295E"));
                this.fragment.tabWinners.setTextColor(Color.parseColor("#FFFFFF"));
                this.fragment.tabShare.setTextColor(Color.parseColor("#FFFFFF"));
                this.fragment.tabSeckill.setChecked(true);
                break;
            case 1:
                this.fragment.tabWinners.setTextColor(Color.parseColor("#F8295E"));
                this.fragment.tabShare.setTextColor(Color.parseColor("#FFFFFF"));
                this.fragment.tabSeckill.setTextColor(Color.parseColor("#FFFFFF"));
                this.fragment.tabWinners.setChecked(true);
                break;
            case 2:
                this.fragment.tabShare.setTextColor(Color.parseColor("#F8295E"));
                this.fragment.tabWinners.setTextColor(Color.parseColor("#FFFFFF"));
                this.fragment.tabSeckill.setTextColor(Color.parseColor("#FFFFFF"));
                // Any position outside 0 to 2 leaves all tabs unchanged.
                this.fragment.tabShare.setChecked(true);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
