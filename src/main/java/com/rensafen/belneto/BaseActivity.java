/*
 * Base activity whose onCreate runs the subclass hooks initView, setView and setListener in that
 * order, then registers the activity with the shared ActivityStack. Registration uses the name
 * given to setActivityName, so that name must be set before or during those hooks or the activity
 * is not registered. A foreground flag kept by onResume and onPause gates the single loading
 * dialog, which finish also closes. Optional animation pairs are applied right after finish and
 * after each start call, and goActivity goes through the same startActivity.
 */
package com.rensafen.belneto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensafen.belneto.widget.LoadingDialog;
import com.belneto.app.ui.base.SystemBarTintManager;

public abstract class BaseActivity extends FragmentActivity{
    public abstract void initView();
    public abstract void setView();
    public abstract void setListener();
    public abstract void Click(View v);
    public com.rensafen.belneto.ActivityStack mManager;
    private String mClassName;//activity的类名，用于生命周期管理
    /**
     * Pair applied by finish; 0 means unset, and both values of a pair must be non-zero for the
     * transition to be overridden.
     */
    private int mAnim_in1=0;
    private int mAnim_out1=0;
    /**
     * Pair applied when this activity starts another one, set through setAnimOut.
     */
    private int mAnim_in2=0;
    private int mAnim_out2=0;
    protected BaseAdapter mAdapter;//数据适配器
    private LoadingDialog mLoadDialog;//加载对话框
    protected int total =0;//数据总数
    protected int count =0;//加载返回数据个数
    protected int more =0;//是否需要加载另页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();//初始化视图布局
        setView();//显示视图
        setListener();//设置侦听器
        addActivity();//添加Activity管理
    }

    /**
     * 设置系统状态栏颜色
     */
    protected void initSystemBar(){
        // The translucent flag is only set on API 19 and up, while the tint manager is set up on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);// 激活状态栏
        //设置一个颜色给系统栏
        tintManager.setStatusBarTintResource(R.color.tab_red1);
    }

    @SuppressLint("InlinedApi")
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets and AND with the inverted mask clears only the translucent-status bit,
            // leaving other window flags as they were; the edited params take effect only once
            // passed back to setAttributes.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // createDlg checks this flag, so the dialog is only shown between onResume and onPause;
        // the field also starts true, so a dialog requested during onCreate is shown.
        mIs_activity=true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        mIs_activity=false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeDlg();
        // Uses the stored name, which addActivity may have extended with a timestamp, so removal
        // matches the registered entry.
        if(mManager!=null && !TextUtils.isEmpty(mClassName))mManager.removeActivity(mClassName);//activity销毁时
        setContentView(R.layout.activity_null);
    }
    @Override
    public void finish() {
        closeDlg();
        super.finish();
        // overridePendingTransition has to follow the finish or start call to apply to that
        // transition.
        if(mAnim_in1!=0&&mAnim_out1!=0)//是否需要动画
        {
            overridePendingTransition(mAnim_in1, mAnim_out1);//设置进出动画
        }
    }
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if(mAnim_in2!=0&&mAnim_out2!=0)//是否需要动画
        {
            overridePendingTransition(mAnim_in2, mAnim_out2);//设置进出动画
        }
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if(mAnim_in2!=0&&mAnim_out2!=0)//是否需要动画
        {
            overridePendingTransition(mAnim_in2, mAnim_out2);//设置进出动画
        }
    }
    private void addActivity() {
        if(mManager==null){
            mManager = com.rensafen.belneto.ActivityStack.getInstance();
        }
        if(!TextUtils.isEmpty(mClassName)){
            // On a clash the current time in milliseconds is appended, e.g. "Detail" becomes
            // "Detail123456" when the clock reads 123456; the new name is not checked again.
            boolean res=mManager.isNameAvailable(mClassName);//名称是否可用
            if(!res){//名称重复
                mClassName=new StringBuilder(mClassName).append(System.currentTimeMillis()).toString();//重命名
            }
            mManager.addActivity(mClassName, this);//添加Activity管理
        }
    }
    public void setActivityName(String activityName){//设置Activity的类名，用于生命周期管理
        mClassName=activityName;
    }
    public void initBar() {//绑定top bar视图
        // Needs the layout holding both views to be set already; if bt_base_top_back is missing,
        // findViewById returns null and the listener call throws.
        miv_back=(ImageView) findViewById(R.id.bt_base_top_back);//返回按钮
        mtv_title=(TextView) findViewById(R.id.tv_base_top_title);
        miv_back.setOnClickListener(backClick);//返回按钮的点击侦听
    }
    public void setTopTitle(String titleStr){
        if(mtv_title!=null&&!TextUtils.isEmpty(titleStr)){//不为空 设置title
            mtv_title.setText(titleStr);
        }
    }
    private TextView mtv_title;
    private ImageView miv_back;
    private android.view.View.OnClickListener backClick=new BackClickListener(this);
    public void setAnimIn(int anim_in,int anim_out)
    {
        mAnim_in1=anim_in;
        mAnim_out1=anim_out;
    }
    public void setAnimOut(int anim_out1,int anim_out2)
    {
        mAnim_in2=anim_out1;
        mAnim_out2=anim_out2;
    }

    public View.OnClickListener onClick=new ClickListener(this);
    private boolean mIs_activity=true;
    public void goActivity(Class<?> tarClass,Bundle bundle){
        Intent intent=new Intent(BaseActivity.this,tarClass);
        // A null bundle starts the target with no extras.
        if(bundle!=null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    // 关闭加载对话框
    public void closeDlg() {
        if (mLoadDialog!=null
                && !isFinishing() && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }
    // 显示加载对话框
    public void createDlg() {
        // One dialog is created lazily and reused; it is made non-cancelable and shown only if not
        // already showing, so repeated calls do not stack dialogs.
        if(this!=null
                &&!isFinishing()&&mIs_activity){
            if (mLoadDialog == null)
                mLoadDialog = new LoadingDialog(this);
            if(!mLoadDialog.isShowing()){
                mLoadDialog.setCancelable(false);
                mLoadDialog.show();
            }
        }
    }
}
