/*
 * Runs the settings screen. It shows the update or version state and the cache size, switches push
 * messages through the push agent and a stored "is_push" flag, opens help pages in WebAct, clears
 * the cache, checks for updates and logs out. initView sets the layout and binds the views, and
 * setView and setListener then use those fields, so they have to run after it. Cache work reports
 * back through mHandler, and the network callbacks close a dialog or the screen. onDestroy drops
 * pending messages and cancels both callbacks.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.belneto.app.AppPaths;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.helper.SystemConfigApplier;
import com.belneto.app.dialog.MyAlertDialog;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.entity.Person;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.HttpHelper;
import com.belneto.app.net.ServerApi;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.AppUtils;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.FileUtils;

import java.io.File;
import java.text.DecimalFormat;

public class SettingAct extends BaseActivity {

    /**
     * A new dialog is created on every logout tap, and the button listeners reach it through this
     * field to dismiss it.
     */
    MyAlertDialog mAlertDialog;

    @Bind(R.id.bt_setting_exit)
    Button mbt_exit;
    @Bind(R.id.rl_setting_user_protocol)
    RelativeLayout mrl_protocol;
    @Bind(R.id.rl_setting_clear)
    RelativeLayout mrl_clear;
    @Bind(R.id.rl_setting_common_problem)
    RelativeLayout mrl_question;
    @Bind(R.id.tv_setting_version)
    TextView mtv_version;
    @Bind(R.id.rl_setting_check)
    RelativeLayout mrl_check;
    @Bind(R.id.rl_setting_new_help)
    RelativeLayout mrl_new;
    @Bind(R.id.rl_setting_about_us)
    RelativeLayout mrl_about;
    @Bind(R.id.tv_setting_clear)
    TextView mtv_cache;

    @Bind(R.id.cb_setting_select)
    CheckBox mcb_push;

    // 是否需要更新
    boolean is_update = false;

    /**
     * The Handler is created with the activity on the main thread, so handleMessage runs there and
     * may update views. Message 1 recomputes the cache label, message 2 reports a finished clear,
     * and any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    showCache();
                    break;

                case 2:
                    // After clearing, the label is blanked instead of being recomputed, which
                    // matches what showCache shows for a size of zero.
                    mtv_cache.setText("");
                    MainThreadToast.showToastRes(R.string.cache_success);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 注册推送消息的回调
     */
    public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
        @Override
        public void onRegistered(String result) {
        }
    };

    /**
     * 注销推送消息的回调
     */
    public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {
        @Override
        public void onUnregistered(String result) {
        }
    };

    PushAgent mPushAgent;

    /**
     * checkbox事件
     */
    private CompoundButton.OnCheckedChangeListener onCheck = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {

            // The agent is fetched on every change, so mPushAgent stays null until the checkbox is
            // first toggled.
            mPushAgent = MyApplication.getAppInstance().getPushAgent();

            // 如果是选中的
            if (isChecked) {

                mPushAgent.enable(mRegisterCallback);

                // The flag is saved straight away, without waiting for mRegisterCallback, whose
                // result is ignored.
                MyApplication.set("is_push", true);

                // 如果是为选中状态
            } else {

                // disable is called only when the agent is enabled or the device is registered.
                // The flag is written false in both cases.
                if (mPushAgent.isEnabled()
                        || UmengRegistrar.isRegistered(SettingAct.this)) {

                    mPushAgent.disable(mUnregisterCallback);
                }

                MyApplication.set("is_push", false);
            }

        }
    };

    // 检查更新接口
    ApiCallback<String> mHandler_update = new ApiCallback<String>(this) {
        public void onFailure(HttpException error, String msg) {
            // A failed update check only closes the dialog and shows no message.
            closeDlg();
        }

        public void onResult(HttpResponse response) {

            closeDlg();

            // On success, non-empty data goes to SystemConfigApplier. The "latest version" toast
            // depends on is_update as it was read in setView, not on this response. For example, a
            // stored flag of true suppresses the toast.
            if (response.status.succeed) {

                String content = response.data;

                if (!TextUtils.isEmpty(content)) {

                    SystemConfigApplier mSCApplier = new SystemConfigApplier(SettingAct.this);
                    mSCApplier.apply(content);

                }

                if (!is_update)
                    MainThreadToast.showToastRes(R.string.latest_version);
            } else {

                // A failed status shows the server's errorDesc text as it is.
                MainThreadToast.showToastText(response.status.errorDesc);

            }
        }
    };

    // 退出账号接口
    ApiCallback<String> mHandler_exit = new ApiCallback<String>(this) {
        // Logout closes the screen whether the request fails or succeeds; local user data is
        // dropped right after the call is sent.
        public void onFailure(HttpException error, String msg) {
            closeActivity();
        }

        public void onResult(HttpResponse response) {

            closeActivity();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mHandler != null) {
            // Dropping pending messages stops a queued message 1 or 2 from touching views after
            // the screen is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mHandler_update != null) {
            mHandler_update.onCancelled();
        }

        if (mHandler_exit != null) {
            mHandler_exit.onCancelled();
        }

    }

    @Override
    public void initView() {

        // The layout must be set before bind, because the binder finds every required view inside
        // it.
        setContentView(R.layout.activity_my_setting);

        ButterKnife.bind(this);
    }

    @Override
    public void setView() {

        setActivityName(MyApplication.string(R.string.set_up));

        initBar();
        setActivityName(SettingAct.class.getSimpleName());

        if (!Person.isLogin()) {

            // With the button hidden, logout can only be reached while a user is logged in.
            mbt_exit.setVisibility(View.GONE);
        }

        // 获取是否需要更新
        is_update = MyApplication.get("is_update", false);
        // When the stored flag is true, the row shows the update label in red. Otherwise it shows
        // the version string followed by the app's version name, for example that string's text
        // plus "1.2.0".
        if (is_update) {

            mtv_version.setText(MyApplication.string(R.string.update));
            mtv_version.setTextColor(MyApplication.sResource
                    .getColor(R.color.tab_red1));

        } else {
            String s = MyApplication.string(R.string.version);

            String v = AppUtils.getVersionName();

            mtv_version.setText(s + v);// 版本号
        }

        // The default of true means the checkbox starts checked before the flag has ever been
        // saved.
        if (MyApplication.get("is_push", true))
            mcb_push.setChecked(true);
        else
            mcb_push.setChecked(false);

        // The size is computed through message 1 instead of inline, so it runs on a later pass of
        // the main looper, after setView returns.
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void setListener() {

        mrl_new.setOnClickListener(onClick);
        mrl_question.setOnClickListener(onClick);
        mrl_protocol.setOnClickListener(onClick);
        mrl_clear.setOnClickListener(onClick);
        mrl_check.setOnClickListener(onClick);
        mrl_about.setOnClickListener(onClick);
        mbt_exit.setOnClickListener(onClick);
        // The checkbox uses onCheck rather than the shared click listener, so a toggle goes to
        // push handling and never reaches Click.
        mcb_push.setOnCheckedChangeListener(onCheck);
    }

    @Override
    public void Click(View view) {

        // Dispatches on the id of the tapped row. Ids not listed here do nothing.
        switch (view.getId()) {

            case R.id.rl_setting_check: // 检查更新
                ServerApi.getVersionInfo(mHandler_update);
                break;

            case R.id.rl_setting_new_help: // 新手帮助
                openWebAct(MyApplication.string(R.string.new_help), MyApplication.string(R.string.new_url));
                break;

            case R.id.rl_setting_common_problem: // 常见问题
                openWebAct(MyApplication.string(R.string.common_problem), MyApplication.string(R.string.help_url));
                break;

            case R.id.rl_setting_user_protocol: // 用户协议
                openWebAct(MyApplication.string(R.string.user_protocol), MyApplication.string(R.string.user_url));
                break;

            case R.id.rl_setting_clear: // 清除缓存

                // clearCache runs synchronously on this thread before the share flag is reset.
                clearCache(getCacheDir());

                MyApplication.set("is_show_share", false);

                mrl_clear.setFocusable(false);
                break;

            case R.id.rl_setting_about_us: // 关于我们
                openWebAct(MyApplication.string(R.string.about_us), MyApplication.string(R.string.about_us_url));
                break;

            case R.id.bt_setting_exit: // 退出登录
                show_AlertDialog();
                break;

            default:
                break;
        }
    }

    /**
     * @Title: openWebAct
     * @Description: 打开帮助页面
     */
    private void openWebAct(String name, String url) {
        // The page address is passed through HttpHelper.buildUrl. WebAct receives the title, the
        // built URL and type 0 as extras.
        Intent intent = new Intent();
        intent.setClass(SettingAct.this, WebAct.class);

        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("url", HttpHelper.buildUrl(url));
        bundle.putInt("type", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 计算缓存的大小
     */
    final void showCache() {

        // The app's internal cache directory is counted only when the SD card is not mounted, and
        // AppPaths.CACHE_DIR only when it is, so each call measures one source. For example,
        // 3,670,016 bytes / 1024 / 1024 = 3.5, which the code formats as "3.50MB". A total of 0
        // leaves the label empty.
        float cacheSize = 0;

        if (getCacheDir() != null && getCacheDir().exists() && getCacheDir().isDirectory() && !AppUtils2.isSdCardMounted()) {

            // 获取文件大小
            cacheSize += (float) FileUtils.getDirectorySize(getCacheDir());
        }

        if (AppUtils2.isSdCardMounted()) {

            String path = AppPaths.CACHE_DIR;

            File file = new File(path);

            if (file.exists()) {

                cacheSize += (float) FileUtils.getDirectorySize(file);
            }
        }

        if (cacheSize == 0) {

            mtv_cache.setText("");

        } else {

            DecimalFormat df = new DecimalFormat("#0.00");

            mtv_cache.setText(df.format(cacheSize / 1024f / 1024f) + "MB");
        }
    }

    /**
     * @Title: clearCache
     * @Description: 清除缓存
     */
    private void clearCache(File context) {

        // This check reads the external storage state directly, and it deletes
        // AppPaths.CACHE_ROOT, while showCache measures AppPaths.CACHE_DIR.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            String filepath = AppPaths.CACHE_ROOT;

            File file = new File(filepath);

            if (file.exists()) {

                FileUtils.deleteRecursively(file);
            }
        }

        // Message 2 is sent whether or not anything was deleted, so the success toast always
        // appears.
        mHandler.sendEmptyMessage(2);

        mrl_clear.setFocusable(true);
    }

    /**
     * @Title: show_AlertDialog
     * @Description: 展示提示框
     */
    private void show_AlertDialog() {

        mAlertDialog = new MyAlertDialog(this);
        mAlertDialog.setTitle(0);
        mAlertDialog.setMessage(0);
        mAlertDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout request is built from the current session before the local logout
                // clears it; its callback is what finishes the activity.
                ServerApi.getPersonalInfo(mHandler_exit);

                // 删除用户信息
                Person.doLogout();

                // Only the dialog is dismissed here. The screen closes later, when mHandler_exit
                // is called back.
                mAlertDialog.cancle_dismiss();
            }
        });
        mAlertDialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mAlertDialog.cancle_dismiss();
            }
        });
    }

    /**
     * @Title: closeActivity
     * @Description: 关闭界面
     */
    final void closeActivity() {

        // The slide-in-from-left and slide-out-to-right animations replace the default close
        // transition for this finish.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
