/*
 * Shows whether QQ, Sina and WeChat are linked to the user's account and lets the user link one
 * that is not. setView asks the server for the link state, and mHandler_check fills the labels and
 * is_ flags and swaps the loading animation for the content. If that request fails, a refresh row
 * appears and retries it. Tapping an unlinked row records mType, disables the row, shows a dialog
 * and starts UMShareAPI authorization. umAuth then sends the returned uid and token to the server,
 * mHandler_bind marks the label linked, and setCancel resets the dialog and the rows.
 */
package com.belneto.app.ui;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.dialog.ShareInDialog;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.QtherBind;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.AppUtils;

import java.util.Map;

public class OtherBindAct extends BaseActivity {


    @Bind(R.id.ll_other_bind_content)
    LinearLayout mll_content;

    @Bind(R.id.rl_ob_wechat)
    RelativeLayout mrl_wechat;
    @Bind(R.id.rl_ob_qq)
    RelativeLayout mrl_qq;
    @Bind(R.id.rl_ob_sina)
    RelativeLayout mrl_sina;

    @Bind(R.id.tv_wechat_bind)
    TextView mtv_chat;
    @Bind(R.id.tv_sina_bind)
    TextView mtv_sina;
    @Bind(R.id.tv_qq_bind)
    TextView mtv_qq;


    @Bind(R.id.iv_content_animation)
    ImageView miv_animation;
    @Bind(R.id.ll_content_refresh)
    LinearLayout mll_refresh;
    private AnimationDrawable mAnimationDrawable;

    /**
     * Obtained once when the activity is constructed and reused for every authorization started in
     * Click.
     */
    private UMShareAPI mShareAPI = UMShareAPI.get(this);

    @Override
    protected void onResume() {
        super.onResume();
        miv_animation.setImageResource(R.drawable.anim_commno_refresh);
        // The cast needs anim_commno_refresh to be an animation drawable; the animation restarts
        // on every resume.
        mAnimationDrawable = (AnimationDrawable) miv_animation.getDrawable();
        mAnimationDrawable.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog so it is not left open while the activity is paused.
        closeDlg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both callbacks are told they are cancelled as the activity goes away. They are set at
        // declaration, so these null checks only matter if the fields are reassigned.
        if (mHandler_check != null) {
            mHandler_check.onCancelled();
        }
        if (mHandler_bind != null) {
            mHandler_bind.onCancelled();
        }
        // Config.dialog is a static field that setView points at a dialog holding this activity.
        // Clearing it drops that reference.
        Config.dialog = null;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_other_bind);
        // Must come after setContentView, because the bind looks the views up in the layout just
        // set.
        ButterKnife.bind(this);
    }

    @Override
    public void setView() {
        initBar();
        setTopTitle(MyApplication.string(R.string.account_bind));
        // The content stays hidden and the animation shows until mHandler_check answers.
        mll_content.setVisibility(View.GONE);
        miv_animation.setVisibility(View.VISIBLE);
        ServerApi.getUserAccount(mHandler_check);
        // Hands the Umeng Config a ShareInDialog tied to this activity and turns isloadUrl on;
        // onDestroy clears the dialog again.
        Config.dialog = new ShareInDialog(this);
        Config.isloadUrl = true;
    }

    @Override
    public void setListener() {
        mrl_qq.setOnClickListener(onClick);
        mrl_sina.setOnClickListener(onClick);
        mrl_wechat.setOnClickListener(onClick);
        mll_refresh.setOnClickListener(onClick);
    }

    @Override
    public void Click(View v) {
        // mType is set before the link check, so tapping an already linked row still changes mType
        // but starts nothing. A row is made unclickable while its authorization runs, and
        // setCancel re-enables it.
        switch (v.getId()) {
            case R.id.rl_ob_wechat:
                mType = "Wechat";
                if (!is_wechat) {
                    // Only the WeChat row checks that an app package is installed. If it is not, a
                    // toast is shown and no dialog opens.
                    if (AppUtils.isPackageInstalled("com.tencent.mm")) {
                        createDlg();
                        mrl_wechat.setClickable(false);
                        mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuth);
                    } else {
                        MainThreadToast.showToastRes(R.string.wechat_not_installed);
                    }
                }
                break;
            case R.id.rl_ob_qq:
                mType = "QQ";
                if (!is_qq) {
                    createDlg();
                    mrl_qq.setClickable(false);
                    mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuth);
                }
                break;
            case R.id.rl_ob_sina:
                mType = "sina";
                if (!is_sina) {
                    createDlg();
                    mrl_sina.setClickable(false);
                    mShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, umAuth);
                }
                break;
            case R.id.ll_content_refresh:
                // Retrying hides the refresh row, shows the animation and repeats the same query
                // as setView.
                mll_refresh.setVisibility(View.GONE);
                miv_animation.setVisibility(View.VISIBLE);
                ServerApi.getUserAccount(mHandler_check);
                break;
        }
    }

    /**
     * Only mHandler_check sets these flags from the server's answer. While a flag is true, tapping
     * its row does nothing.
     */
    boolean is_wechat = false, is_qq = false, is_sina = false;

    UMAuthListener umAuth = new UMAuthListener() {

        @Override
        public void onCancel(SHARE_MEDIA arg0, int arg1) {
            setCancel();
        }

        @Override
        public void onComplete(SHARE_MEDIA arg0, int arg1, Map<String, String> arg2) {
            String uid = arg2.get("uid");
            // WeChat accounts are identified by their unionid instead of the uid
            if (SHARE_MEDIA.WEIXIN.equals(arg0)) {
                uid = arg2.get("unionid");
            }
            if (TextUtils.isEmpty(uid)) {
                MainThreadToast.showToastRes(R.string.authorization_failure);
                setCancel();
                return;
            }
            String access_token = arg2.get("access_token");
            createDlg();
            ServerApi.bindSyncAccount(mType, uid, access_token, mHandler_bind);
        }

        @Override
        public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
            setCancel();
        }
    };

    /**
     * Holds "Wechat", "QQ" or "sina" from the last row tapped; mHandler_bind compares it ignoring
     * case.
     */
    String mType;

    /**
     * Re-enables all three rows, whichever one started the flow.
     */
    final void setCancel() {
        closeDlg();
        mrl_qq.setClickable(true);
        mrl_sina.setClickable(true);
        mrl_wechat.setClickable(true);
    }

    /**
     * Linked shows tv_bind in gray; unlinked shows tv_unbind in tab_red1.
     */
    final void setState(TextView view, boolean isBind) {
        if (isBind) {
            view.setText(R.string.tv_bind);
            view.setTextColor(Color.GRAY);
        } else {
            view.setText(R.string.tv_unbind);
            view.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
        }
    }

    ApiCallback<String> mHandler_check = new ApiCallback<String>(this) {
        @Override
        public void onResult(HttpResponse response) {
            if (response.status.succeed) {
                // If parsing throws, the labels and flags keep their earlier values, but the
                // content is still shown below.
                try {
                    QtherBind bind = new QtherBind();
                    bind.fromJson(response.data);
                    setState(mtv_qq, bind.qq_sync);
                    setState(mtv_sina, bind.sina_sync);
                    setState(mtv_chat, bind.wechat_sync);
                    is_qq = bind.qq_sync;
                    is_sina = bind.sina_sync;
                    is_wechat = bind.wechat_sync;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mll_content.setVisibility(View.VISIBLE);
                miv_animation.setVisibility(View.GONE);
            } else {
                // Shows the server's error text and offers the refresh row for a retry.
                MainThreadToast.showToastText(response.status.errorDesc);
                mll_refresh.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(HttpException failure, String message) {
            // A network failure hides the animation and shows the refresh row instead of the
            // content.
            miv_animation.setVisibility(View.GONE);
            mll_refresh.setVisibility(View.VISIBLE);
        }
    };

    ApiCallback<String> mHandler_bind = new ApiCallback<String>(this) {
        @Override
        public void onResult(HttpResponse response) {
            if (response.status.succeed) {
                // Only the label for the platform named by mType is switched to linked.
                if ("QQ".equalsIgnoreCase(mType)) {
                    setState(mtv_qq, true);
                } else if ("sina".equalsIgnoreCase(mType)) {
                    setState(mtv_sina, true);
                } else if ("Wechat".equalsIgnoreCase(mType)) {
                    setState(mtv_chat, true);
                }
                MainThreadToast.showToastRes(R.string.bind_success);
            } else {
                MainThreadToast.showToastText(response.status.errorDesc);
            }
            // Runs after success and after a server error, closing the dialog and re-enabling the
            // rows.
            setCancel();
        }

        @Override
        public void onFailure(HttpException failure, String message) {
            // A network failure resets the rows first, then shows no_network.
            setCancel();
            MainThreadToast.showToastRes(R.string.no_network);
        }
    };


}
