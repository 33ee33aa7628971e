/*
 * Handles taps on the tab buttons and the rules button. Each tab moves the view pager to its page,
 * 0 to 2, and the rules button opens a web screen with the rules page.
 */
package com.belneto.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.net.HttpHelper;
import com.belneto.app.ui.WebAct;
import com.belneto.app.ui.WebX5Act;

class IndianaClickListener implements View.OnClickListener {
    final IndianaFragment fragment;

    IndianaClickListener(IndianaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.rbt_sec_miaosha:
                this.fragment.viewPager.setCurrentItem(0);
                break;
            case R.id.rbt_sec_jiexiao:
                this.fragment.viewPager.setCurrentItem(1);
                break;
            case R.id.rbt_sec_shaidan:
                this.fragment.viewPager.setCurrentItem(2);
            // The third tab's case falls into this default, whose break ends both.
            default:
                break;
            case R.id.bt_yiyuan_rule:
                Intent intent = new Intent();
                // The is_x5 flag picks which web activity opens; both get the same extras.
                if(MyApplication.is_x5) {
                    intent.setClass(this.fragment.context, WebX5Act.class);
                } else {
                    intent.setClass(this.fragment.context, WebAct.class);
                }

                Bundle bundle = new Bundle();
                bundle.putString("name", MyApplication.string(R.string.indiana_rules));
                // The url is the rules string passed through buildUrl, and type is set to 2.
                bundle.putString("url", HttpHelper.buildUrl(MyApplication.string(R.string.sec_rules_url)));
                bundle.putInt("type", 2);
                intent.putExtras(bundle);
                this.fragment.startActivity(intent);
        }

    }
}
