/*
 * Runs on the thread its Looper belongs to and applies UI updates to LatestSecFragment, keyed by
 * msg.what. Case 0 ends a load with a "no more" toast. Case 1 is a periodic auto-refresh that
 * LatestSecLoadCallback schedules and that reschedules itself. Case 2 sets the kind label from the
 * message Bundle. Cases 3, 4 and 5 each colour one of the three header tabs red and the other two
 * light gray.
 */
package com.belneto.app.view;

import android.os.Handler;
import android.os.Message;

import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.ui.MainTabAct;

class LatestSecHandler extends Handler {

    private final LatestSecFragment fragment;

    LatestSecHandler(LatestSecFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Sent by LatestSecLoadListener when no further page is available; stopping the
                // grid ends its pull or load animation.
                MainThreadToast.showToastRes(R.string.no_more);
                fragment.mGridView.stopRefreshAndLoad();
                break;
            case 1:
                // The page 1 reload happens only when MainTabAct.jz equals 1 and the fragment's
                // resumed flag is set. Otherwise the check is retried after 50000 ms, so the cycle
                // goes on until a reload can run.
                if (MainTabAct.jz == 1 && fragment.resumed) {
                    fragment.page = 1;
                    fragment.reset = true;
                    fragment.loadMore();
                } else {
                    fragment.handler.sendEmptyMessageDelayed(1, 50000);
                }
                break;
            case 2:
                // Reads the "kind" string that the click listeners put in the message data.
                String kind = msg.getData().getString("kind");
                fragment.mtv_kind.setText(kind);
                break;
            case 3:
                // Cases 3 to 5 keep exactly one tab in tab_red1: case 3 the kind tab, case 4
                // popularity, case 5 surplus.
                fragment.mtv_kind.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
                fragment.mtv_popularity.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
                fragment.mtv_surplus.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
                break;
            case 4:
                fragment.mtv_kind.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
                fragment.mtv_popularity.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
                fragment.mtv_surplus.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
                break;
            case 5:
                fragment.mtv_kind.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
                fragment.mtv_popularity.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray3));
                fragment.mtv_surplus.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
                break;
            default:
                break;
        }
    }
}
