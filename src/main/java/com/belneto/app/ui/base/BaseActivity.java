/*
 * Common base for the app's screens: onCreate runs a fixed setup order (push agent start, registry
 * lookup, the subclass's initView, setView and setListener, then registration under a name), and
 * the lifecycle callbacks keep a visible flag, the loading dialog and the application's
 * appear/disappear calls in step. One main-thread Handler is shared by every instance. Dialog
 * shows and delayed launches are posted to it, and token-tagged posts can be removed selectively.
 * Launch and finish are overridden to apply optional transition animations, and activity results
 * are forwarded to the share API.
 */
package com.belneto.app.ui.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.belneto.app.ActivityRegistry;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.dialog.MyLoadDialog;
import com.belneto.app.dialog.WebAlertDialog;
import com.belneto.app.ui.MainTabAct;

@SuppressWarnings("deprecation")
public abstract class BaseActivity extends FragmentActivity{

    /**
     * Created once per process on the main looper and shared by all instances, so anything posted
     * here runs on the UI thread, and removal must go by token rather than clearing the whole
     * queue.
     */
    private static Handler mHandler;

	/**
	 * Registry key; it stays null unless a subclass calls setActivityName, and then the activity
	 * is never registered or unregistered.
	 */
	private String mClassName;
    public ActivityRegistry mManager;
    MyLoadDialog mLoadDialog;
    WebAlertDialog mWebDialog;

    /**
     * Transition resources for finish (in1/out1) and for launches (in2/out2); a 0 in either member
     * of a pair keeps the system default.
     */
    private int mAnim_in1 = 0,mAnim_out1 = 0,mAnim_in2 = 0,mAnim_out2 = 0;

    protected ImageView miv_back;
    private TextView mtv_title;
    protected int total=0;
    public int count=0;
    public int more=0;
    protected boolean mIs_activity=true;

	public BaseAdapter mAdapter;	// 数据源
    private MyApplication app;

    static {
        mHandler = new Handler(Looper.getMainLooper());
    }

	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PushAgent.getInstance(this).onAppStart();

        if (mManager == null) {
            mManager = ActivityRegistry.getInstance();
        }
        // These hooks run before addActivity, so setActivityName must be called in one of them, or
        // before super.onCreate, for registration to happen.
        initView();
        setView();
        setListener();
        addActivity();
        if(app == null){
        	app = MyApplication.getInstance();
        }
    }

    protected void initSystemBar() {
        if (Build.VERSION.SDK_INT >= 19) {              // If 4.4 or up,transparent status bar.
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);

        tintManager.setStatusBarTintResource(R.color.tab_red1);
    }

    @SuppressLint("InlinedApi")
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Setting ORs the bit in and clearing ANDs it out, leaving other window flags intact; the
        // attributes are written back so the window applies the change.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

	@Override
	protected void onResume() {
		super.onResume();
        // True only between onResume and onPause.
        mIs_activity=true;
        if (app != null) {
            app.appAppear();
        }
	}

    @Override
    protected void onPause() {
        super.onPause();
        mIs_activity=false;
        // Closing here also cancels a show still queued for the loading dialog, so a paused screen
        // never pops one up later.
        closeDlg();
        if (app != null) {
            app.appDisappear();
        }
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        closeDlg();
        closeWeb();
        // Removes this instance under the key addActivity stored, which may carry a time suffix.
        if (mManager != null && !TextUtils.isEmpty(mClassName)) {
            mManager.finishActivity(mClassName);
        }
        // Because the handler is shared, only posts tagged with this activity are dropped here.
        // Delayed postStart launches and posts from other activities are kept.
        if (mHandler != null) {
        	mHandler.removeCallbacksAndMessages(this);
		}
    	setContentView(R.layout.activity_null);
	}


    public abstract void initView();
    public abstract void setView();
    public abstract void setListener();
	public abstract void Click(View v);

    @Override
    public void finish() {
        closeDlg();
        super.finish();
        // overridePendingTransition has to follow finish or startActivity directly to affect that
        // transition.
        if (mAnim_in1 != 0 && mAnim_out1 != 0) {
            overridePendingTransition(mAnim_in1, mAnim_out1);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (mAnim_in2 != 0 && mAnim_out2 != 0) {
            overridePendingTransition(mAnim_in2, mAnim_out2);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int resultCode) {
        super.startActivityForResult(intent, resultCode);
        if (mAnim_in2 != 0 && mAnim_out2 != 0) {
            overridePendingTransition(mAnim_in2, mAnim_out2);
        }
    }

    private void addActivity() {
        // The main tab screen is never registered, whatever the case of its name. A duplicate name
        // gets the current millis appended, e.g. "DetailAct" becomes "DetailAct1234567", so both
        // instances stay in the registry.
        if (!TextUtils.isEmpty(mClassName) && !MainTabAct.class.getSimpleName().equalsIgnoreCase(mClassName)) {
            if (mManager.hasActivity(mClassName)) {
                mClassName = new StringBuilder(mClassName).append(System.currentTimeMillis()).toString();
            }
            mManager.putActivity(mClassName, BaseActivity.this);
        }
    }

    public void setActivityName(String classname) {
        mClassName = classname;
    }

    public void initBar() {
        // Requires a content layout holding both ids; without the back button, the listener call
        // throws a NullPointerException.
        miv_back = (ImageView) findViewById(R.id.bt_base_top_back);
        mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
        miv_back.setOnClickListener(backClick);
    }

    public void setTopTitle(String str) {
        // Does nothing before initBar or for empty text, leaving the layout's own title.
        if (mtv_title != null && !TextUtils.isEmpty(str)) {
            mtv_title.setText(str);
        }
    }

    public void setAnimIn(int in1, int out1) {
        mAnim_in1 = in1;
        mAnim_out1 = out1;
    }

    public void setAnimOut(int in2, int out2) {
        mAnim_in2 = in2;
        mAnim_out2 = out2;
    }

    public void startIntent(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startIntent(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // A null bundle gives a plain launch with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Launches clazz after 800 ms on the main thread. The launch still runs if an activity is
     * destroyed before then.
     */
    public void postStart(final Class<?> clazz) {
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startIntent(clazz);
                }
            }, 800);
        }
    }

    public void postStart(final Class<?> clazz, final Bundle bundle) {
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startIntent(clazz, bundle);
                }
            }, 800);
        }
    }

    public void closeDlg() {
        if (mLoadDialog != null) {
            // Drops a show queued by createDlg but not yet run, using the dialog as token;
            // dismissing alone would miss it.
            mHandler.removeCallbacksAndMessages(mLoadDialog);
        }
        if (mLoadDialog != null && !BaseActivity.this.isFinishing() && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    public void createDlg() {
        if (BaseActivity.this == null || BaseActivity.this.isFinishing()) {
            return;
        }
        if (mLoadDialog == null) {
            mLoadDialog = new MyLoadDialog(BaseActivity.this);
            mLoadDialog.setCancelable(false);
        }
        if (!mLoadDialog.isShowing()) {
            mLoadDialog.setCancelable(false);
            // Posted for the current uptime, so the show runs on a later pass of the main loop
            // rather than now, tokened by the dialog so closeDlg can cancel it.
            mHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    mLoadDialog.show();
                }
            }, mLoadDialog, SystemClock.uptimeMillis());
        }
    }
    public void closeWeb() {
        if (mWebDialog != null && !BaseActivity.this.isFinishing() && mWebDialog.isShowing()) {
            mWebDialog.dismiss();
        }
        mWebDialog = null;
    }

    public void createWeb(String loaddata) {
    	// Because closeWeb nulls the field, every call builds a new dialog; an empty loaddata
    	// leaves that dialog unshown.
    	closeWeb();
        if (BaseActivity.this == null || BaseActivity.this.isFinishing()) {
            return;
        }
        if (mWebDialog == null) {
            mWebDialog = new WebAlertDialog(BaseActivity.this);
            mWebDialog.setCancelable(true);
        }
        if (!TextUtils.isEmpty(loaddata)) {
            mWebDialog.setLoadData(loaddata);
            mWebDialog.setHandler(mHandler);
            if (!mWebDialog.isShowing()) {
            	MyApplication.getInstance().setWebHtml5(null);	//显示前重置html5页面指向
                // Tokened by the activity, so the removal in onDestroy cancels a show that is
                // still pending.
                mHandler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        mWebDialog.show();
                    }
                }, this, SystemClock.uptimeMillis());
            }
        }
    }

    /**
     * Subclasses attach this shared listener to views to route their clicks into Click.
     */
    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Click(v);
        }
    };

    private View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the top back button finishes the screen; any other view using this listener is
            // ignored.
            switch (v.getId()) {
                case R.id.bt_base_top_back:
                    finish();
                break;

                default:
                break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the share API so flows it started from this screen can finish;
        // this is skipped while the application context is unset.
        if (MyApplication.sContext != null) {
            UMShareAPI.get(MyApplication.sContext).onActivityResult(requestCode, resultCode,  data);
        }
    }

}
