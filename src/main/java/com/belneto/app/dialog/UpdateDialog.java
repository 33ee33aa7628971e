/*
 * Builds a dialog in code from the calls made on it. The constructor creates the Dialog and an
 * empty vertical LinearLayout. The title, version, content and ordinary-button setters each append
 * a new row to that layout, so rows appear in the order those setters are called. The left and
 * right button setters share one horizontal bottom row, created on first use. create() must run
 * after the setters to attach the layout as the dialog's content, and show() and dismiss() then
 * act on that dialog. Setters return this so calls can be chained.
 */
package com.belneto.app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.util.AppUtils2;

public class UpdateDialog {
	
	private Context 		mContext;
    
    private Dialog 			mDialog;
    
    /**
     * mll_bottom stays null until the first left or right button call, and that null check is what
     * stops the bottom row from being added twice.
     */
    private LinearLayout 	mLayout, mll_bottom;

    /**
     * Both buttons are created together with the bottom row, so both are null until setLeftButton
     * or setRightButton has been called.
     */
    private Button 			mbt_left, mbt_right;

    
    /**
     * 构造函数
     * @param context
     */
    public UpdateDialog(Context context) {
        super();
        mContext = context;
        initView(mContext);
    }
    
    
    /**
     * 设置窗口
     * @param context
     */
    private void initView(Context context) {
        // The dialog gets no content here; the layout is only attached in create().
        mDialog = new Dialog(mContext);
        
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The width is overridden to 90% of the display width, truncated to int. For example, a
        // 1080 px display gives 972 px.
        params.width = (int) (MyApplication.getDisplayWidth() * 0.9);
        
        mLayout = new LinearLayout(context);
        mLayout.setLayoutParams(params);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundResource(R.drawable.shape_dialog_white_bg);
    }

    /**
     * 设置标题
     * @param topTitle
     * @return
     */
    @SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public UpdateDialog setTopTitle(String topTitle) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.width = (int) (MyApplication.getDisplayWidth() * 0.9);
        // The title row has a fixed 50 dp height, whatever the text length.
        params.height = AppUtils2.dpToPx(50);
        
        TextView ttitle = new TextView(mContext);
        ttitle.setLayoutParams(params);
        ttitle.setBackgroundResource(R.drawable.shape_dialog_title_bg);
        ttitle.setPadding(0, 0, 0, 0);
        // With null or empty text the row is still added with its background, only blank and
        // unstyled. The version, content and ordinary-button setters behave the same way.
        if (!TextUtils.isEmpty(topTitle)) {
            ttitle.setText(topTitle);
            ttitle.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray4));
            ttitle.setTextSize(20);
            ttitle.setGravity(Gravity.CENTER);
        }
        // addView appends at the end, so this row only sits on top if setTopTitle is the first
        // setter called.
        mLayout.addView(ttitle, params);
        return this;
    }
    
    /**
     * 设置版本
     * @param version
     * @return
     */
    public UpdateDialog setVersion(String version) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        TextView tversion = new TextView(mContext);
        tversion.setLayoutParams(params);
        tversion.setBackgroundResource(R.color.white);
        // The version has 25 dp top padding and no bottom padding, so it sits directly above the
        // next row.
        tversion.setPadding(AppUtils2.dpToPx(15), AppUtils2.dpToPx(25), 
        					AppUtils2.dpToPx(15), 0);
        if (!TextUtils.isEmpty(version)) {
        	tversion.setText(version);
        	tversion.setTextColor(MyApplication.sResource.getColor(R.color.tab_red1));
        	tversion.setTextSize(16);
        	tversion.setGravity(Gravity.LEFT);
        }
        mLayout.addView(tversion, params);
        return this;
    }
    
    /**
     * 设置内容
     */
    public UpdateDialog setContent(String content) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        TextView tcontent = new TextView(mContext);
        tcontent.setLayoutParams(params);
        tcontent.setBackgroundResource(R.color.white);
        tcontent.setPadding(AppUtils2.dpToPx(15), AppUtils2.dpToPx(15), 
        					AppUtils2.dpToPx(15), AppUtils2.dpToPx(15));
        if (!TextUtils.isEmpty(content)) {
        	tcontent.setText(content);
        	tcontent.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray4));
        	tcontent.setTextSize(16);
        	tcontent.setGravity(Gravity.LEFT);
        }
        mLayout.addView(tcontent, params);
        return this;
    }
    
    /**
     * 设置普通按钮
     * @param text
     * @param listener
     * @return
     */
    public UpdateDialog setOrdinaryButton(String text, final OnClickListener listener) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.height = AppUtils2.dpToPx(45);
        
        Button button = new Button(mContext);
        button.setLayoutParams(params);
        button.setBackgroundResource(R.drawable.shape_dialog_bt_ordinary_white_bg);
        if (!TextUtils.isEmpty(text)) {
        	button.setText(text);
        	button.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray4));
        	button.setTextSize(16);
        	button.setGravity(Gravity.CENTER);
        }
        // The listener is attached as given, so a click only closes the dialog if the listener
        // itself calls dismiss().
        button.setOnClickListener(listener);
        mLayout.addView(button, params);
        return this;
    }

    /**
     * 设置右按钮
     * @param text
     * @param listener
     * @return
     */
    public UpdateDialog setRightButton(String text, final OnClickListener listener) {
        // The first call to either side button adds the bottom row at the current end of the
        // layout, so rows added later appear below the buttons.
        createLinearLayout();
        
        if (!TextUtils.isEmpty(text)) {
        	mbt_right.setText(text);
        } else {
        	// Empty text falls back to the cancel string here; the left button falls back to the
        	// sure string.
        	mbt_right.setText(MyApplication.string(R.string.cancel));
        }
    	mbt_right.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray4));
    	mbt_right.setTextSize(16);
    	mbt_right.setGravity(Gravity.CENTER);
    	mbt_right.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置左按钮
     * @param text
     * @param listener
     * @return
     */
    public UpdateDialog setLeftButton(String text, final OnClickListener listener) {
        // If only one side is set, the other button still appears, with no text and no listener.
        createLinearLayout();
        
        if (!TextUtils.isEmpty(text)) {
        	mbt_left.setText(text);
        } else {
        	mbt_left.setText(MyApplication.string(R.string.sure));
        }
    	mbt_left.setTextColor(MyApplication.sResource.getColor(R.color.my_lightgray4));
    	mbt_left.setTextSize(16);
    	mbt_left.setGravity(Gravity.CENTER);
    	mbt_left.setOnClickListener(listener);
        return this;
    }
    
    /**
     * 创建LinearLayout
     */
    private void createLinearLayout() {
        if (mll_bottom == null) {
        	mll_bottom = new LinearLayout(mContext);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.height = AppUtils2.dpToPx(45);
            mll_bottom.setOrientation(LinearLayout.HORIZONTAL);
            
            // Width 0 with weight 1 on both buttons splits the row width equally between them.
            // Both buttons share this one params object.
            LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            buttonParams.height = AppUtils2.dpToPx(45);
            buttonParams.width = 0;
            buttonParams.weight = 1;
            
            mbt_left = new Button(mContext);
            mbt_left.setBackgroundResource(R.drawable.shape_dialog_bt_left_white_bg);
            mll_bottom.setPadding(0, 0, 0, 0);
            mll_bottom.addView(mbt_left, buttonParams);
            
            mbt_right = new Button(mContext);
            mbt_right.setBackgroundResource(R.drawable.shape_dialog_bt_right_white_bg);
            mll_bottom.setPadding(0, 0, 0, 0);
            mll_bottom.addView(mbt_right, buttonParams);
            
            // The 45 dp height in params applies to the whole row that holds the two buttons.
            mLayout.addView(mll_bottom, params);
        }
    }
    
    /**
     * 创建
     */
    public void create() {
    	// Attaches the layout with every row added so far. Without this call, show() opens the
    	// dialog without these rows.
    	mDialog.setContentView(mLayout);
    	// Replaces the window's own background with the transparent drawable, so the visible look
    	// comes from the row backgrounds.
    	mDialog.getWindow().setBackgroundDrawable(MyApplication.sResource.getDrawable(R.drawable.shape_dialog_transparent_bg));
    }

    /**
     * 显示
     */
   	public void show() {
        if (mDialog != null) {
        	mDialog.show();
        }
    }

   	/**
   	 * 消失
   	 */
    public void dismiss() {
        if (mDialog != null) {
        	mDialog.dismiss();
        }
    }
}
