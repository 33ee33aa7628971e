/*
 * Hosts the login, register and set-password screens as three fragments in one container and
 * switches among them with onTabSelected, which hides every existing fragment and then shows or
 * adds the chosen one in a single transaction. The chosen index is kept in mIndex, saved with the
 * instance state and read back in onCreate. After recreation, init therefore finds the fragments
 * by tag instead of adding duplicates, and reopens the same page. The top bar's back and right
 * buttons drive navigation and the title text, while closeDlg and createDlg manage one progress
 * dialog that onActivityResult opens before passing sign-in results on.
 */
package com.rensafen.belneto.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensafen.belneto.ActivityTaskManager;
import com.rensafen.belneto.R;
import com.rensafen.belneto.custom.view.MyProgressDialog;
import com.rensafen.belneto.custom.view.RegisterDialog;
import com.rensafen.belneto.fragment.LoginFragment;
import com.rensafen.belneto.fragment.Register2Fragment;
import com.rensafen.belneto.fragment.RegisterFragment;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 模块：登录
 */
public class LoginActivity extends FragmentActivity{

    /**
     * right is the top-bar button that toggles between login and register; it is hidden on the
     * set-password page.
     */
    private Button button,right;
    private TextView title;
    private RelativeLayout body;
    /**
     * 友盟第三方后台
     **/
    private UMSocialService mController = UMServiceFactory.getUMSocialService("third_login");
    /** 在注册页返回时是否显示提示对话框 **/
    private boolean isShowWarn = false;
    /**
     * True while the login page is the one selected by the right button; init derives it from the
     * restored index so the title and button text match the page.
     */
    private boolean isLoginShown = true;
    /**
     * Index of the page last passed to onTabSelected (0 login, 1 register, 2 set password); this
     * is the value saved in the instance state.
     */
    private int mIndex = 0;

    private FragmentManager manager;

    /** Fragment集合 **/
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    private Register2Fragment register2Fragment;

    /**
     * Page currently shown, read by the back button; it takes the same value as mIndex for indexes
     * 0 to 2, but any other index leaves it unchanged.
     */
    private int fragmentTag = 0;
    private static final int TagLogin = 0;
    private static final int TagRegister = 1;
    private static final int TagSetPassWord = 2;

    /** 切换页面时传入的手机号码和验证码 **/
    private String mPhone;
    /**
     * Kept with mPhone so the set-password fragment can be built with them when it is first
     * opened.
     */
    private String mReceiveCodes;

    private MyProgressDialog mprogressDialog;
    private RegisterDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActivityTaskManager.getInstance().putActivity("登录", this);
        // savedInstanceState is non-null only when the activity is recreated, and then the saved
        // page index replaces the default 0.
        if (savedInstanceState != null) {
            mIndex = savedInstanceState.getInt("index");
        }
        init();
    }

    /**
     * 控件初始化
     */
    private void init() {
        button = (Button) findViewById(R.id.bt_top_back);
        right = (Button) findViewById(R.id.bt_top_right);
        title = (TextView) findViewById(R.id.tv_top_title);
        body = (RelativeLayout) findViewById(R.id.rl_mlogin_body);

        // Made visible before onTabSelected, which hides it again if the restored index is 2.
        right.setVisibility(View.VISIBLE);

        button.setOnClickListener(onClick);
        right.setOnClickListener(onClick);

        manager = this.getSupportFragmentManager();
        // After recreation the fragment manager has already restored these fragments, so looking
        // them up by the tags used in onTabSelected keeps them from being added a second time; on
        // a fresh start all three are null.
        loginFragment = (LoginFragment) manager.findFragmentByTag("login");
        registerFragment = (RegisterFragment) manager.findFragmentByTag("register");
        register2Fragment = (Register2Fragment) manager.findFragmentByTag("register2");
        onTabSelected(mIndex, null, null);

        // With index 2 this is false, so the set-password page shows the register title.
        isLoginShown = mIndex == TagLogin;
        title.setText(isLoginShown ? "登录" : "注册");
        right.setText(isLoginShown ? "注册" : "登录");
        body.setOnTouchListener(touchListener);
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks cover fragments not yet created, since only existing fragments can be
        // hidden.
        if (loginFragment != null) {
            transaction.hide(loginFragment);
        }
        if (registerFragment != null) {
            transaction.hide(registerFragment);
        }
        if (register2Fragment != null) {
            transaction.hide(register2Fragment);
        }
    }

    /**
     * A null phone or code leaves the stored value unchanged, so later switches can pass null
     * without losing earlier values; for example onTabSelected(2, "p", "c") stores both, and a
     * later onTabSelected(1, null, null) keeps them.
     */
    public void onTabSelected(int index, String phone, String receiveCodes) {
        if (phone != null) {
            this.mPhone = phone;
        }
        if (receiveCodes != null) {
            this.mReceiveCodes = receiveCodes;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // Hiding everything first leaves at most one page visible after the commit, whichever page
        // was shown before.
        hideFragments(transaction);
        switch (index) {
            case 0:
                // 登录Fragment
                right.setVisibility(View.VISIBLE);

                // Each page is created and added once with its tag, and later selections only show
                // it.
                if (loginFragment == null) {
                    loginFragment = new LoginFragment();
                    transaction.add(R.id.rl_login_body, loginFragment, "login");
                    fragmentTag = TagLogin;
                } else {
                    transaction.show(loginFragment);
                    fragmentTag = TagLogin;
                }
                break;
            case 1:
                // 注册Fragment
                right.setVisibility(View.VISIBLE);

                if (registerFragment == null) {
                    registerFragment = new RegisterFragment();
                    transaction.add(R.id.rl_login_body, registerFragment, "register");
                    fragmentTag = TagRegister;
                } else {
                    transaction.show(registerFragment);
                    fragmentTag = TagRegister;
                }
                break;
            case 2:
                // 设置密码Fragment
                right.setVisibility(View.GONE);

                if (register2Fragment == null) {
                    // The phone and code reach the fragment only here; if the fragment already
                    // exists it is shown as it is, without any newer values.
                    register2Fragment = Register2Fragment.newInstance(
                            mPhone, mReceiveCodes);
                    fragmentTag = TagSetPassWord;
                    transaction.add(R.id.rl_login_body, register2Fragment, "register2");
                } else {
                    transaction.show(register2Fragment);
                    fragmentTag = TagSetPassWord;
                }
                break;
            // Any other index hides every page and shows none, yet mIndex still takes that value.
            default:
                break;
        }
        mIndex = index;
        // Unlike commit, this does not throw when called after the state has been saved; in that
        // case the change may be lost on recreation.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 保存当前页面索引
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", this.mIndex);
    }

    /**
     * 恢复方法
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, which has already read the same index, so it only rewrites
        // mIndex with an identical value.
        this.mIndex = savedInstanceState.getInt("index");
    }

    /**
     * 控件点击事件
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the soft keyboard on each top-bar click before navigating.
            onFocusChange(false, v);
            switch (v.getId()) {
                case R.id.bt_top_back:

                    // Back steps from set password to register, and on register hands off to
                    // show_AlertDialog when isShowWarn is set; otherwise it closes the activity
                    // with a slide-out animation.
                    if (fragmentTag == TagSetPassWord)
                        onTabSelected(TagRegister, null, null);
                    else if (fragmentTag == TagRegister && isShowWarn)
                        show_AlertDialog(1, R.string.register_back_remind);
                    else {
                        finish();
                        overridePendingTransition(R.anim.in_from_left,
                                R.anim.out_to_right);
                    }
                    break;
                case R.id.bt_top_right:
                    // The right button is hidden on the set-password page, so this only toggles
                    // between login (0) and register (1) and updates the title and button text to
                    // match.
                    if (isLoginShown) {
                        onTabSelected(TagRegister, null, null);
                        title.setText("注册");
                        right.setText("登录");
                        isLoginShown = false;
                    } else {
                        title.setText("登录");
                        onTabSelected(TagLogin, null, null);
                        right.setText("注册");
                        isLoginShown = true;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 布局点击监听
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch unconsumed, so the layout's own handling still runs
            // after the keyboard hide is scheduled.
            onFocusChange(false, v);
            return false;
        }
    };

    /**
     * 软键盘调出，退出事件
     */
    private void onFocusChange(boolean isFocus, final View v) {
        // The parameter is copied into a final local so the anonymous Runnable can read it.
        final boolean isFocuss = isFocus;
        // The Handler binds to the calling thread's looper and runs the change 100 ms later; both
        // callers pass false, so only the hide branch is reached from this class.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isFocuss) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                /* 隐藏软键盘 */
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    /**
     * 关闭Dialog
     */
    public void closeDlg() {
        // Skips dismissing when the dialog was never created, is already hidden, or the activity
        // is finishing.
        if (mprogressDialog != null && !isFinishing()
                && mprogressDialog.isShowing()) {
            mprogressDialog.dismiss();
        }
    }

    /**
     * 打开环形框
     */
    public void createDlg() {
        closeDlg();
        // A finishing activity gets no new dialog, which avoids showing a window on a closing
        // activity.
        if (this == null || isFinishing()) {
            return;
        }
        // One dialog instance is reused across calls; it is not cancelable, so it stays up until
        // closeDlg dismisses it.
        if (mprogressDialog == null) {
            mprogressDialog = new MyProgressDialog(this);
        }
        if (!mprogressDialog.isShowing()) {
            mprogressDialog.setCancelable(false);
            mprogressDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 根据requestCode获取对应的SsoHandler
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        // Only request code 5668 with a registered sign-in handler is forwarded, and other results
        // are ignored here.
        if (ssoHandler != null && requestCode == 5668) {
            // Result code 0 is Activity.RESULT_CANCELED, so a cancelled sign-in is passed on
            // without the progress dialog, while any other result opens the dialog first.
            if (resultCode == 0) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            } else {
                createDlg();
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 在注册页返回时是否显示提示
     */
    public boolean isShowWarn() {
        return isShowWarn;
    }

    /**
     * 设置在注册页返回时是否显示提示
     **/
    public void setShowWarn(boolean isShowWarn) {
        this.isShowWarn = isShowWarn;
    }

    /**
     * Builds a new dialog on each call, replacing alertDialog; with tag 1 the right button also
     * closes the activity, and both buttons dismiss the dialog through cancle_dismiss.
     */
    private void show_AlertDialog(final int tag, int resId) {
        alertDialog = new RegisterDialog(this);
        alertDialog.setTitleRes(R.string.remid);
        alertDialog.setBtLeftRes(R.string.wait);
        alertDialog.setBtRightRes(R.string.back);
        alertDialog.setMessageRes(resId);
        alertDialog.setRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (tag == 1)
                    finish();
                alertDialog.cancle_dismiss();
            }
        });
        alertDialog.setLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.cancle_dismiss();
            }
        });
    }
}
