/*
 * Throttles image loading in the cart list by scroll state. It pauses the adapter's BitmapUtils
 * tasks while a finger drags the list and resumes them when the list settles or flings.
 */
package com.belneto.app.view;

import android.widget.AbsListView;

/**
 * 滚动事件监听器 - 根据滚动状态控制图片加载
 */
class ShopCartScrollListener implements AbsListView.OnScrollListener {
    final ShopCartFragment fragment;

    ShopCartScrollListener(ShopCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                fragment.adapter.getBitmapUtils().resumeTasks();
                break;
            // 用户手指触摸滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                fragment.adapter.getBitmapUtils().pauseTasks();
                break;
            // A fling resumes loading too, so images are held back only while the user is touching
            // and dragging.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                fragment.adapter.getBitmapUtils().resumeTasks();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
