/*
 * Draws a KeyboardView's keys itself instead of using the default drawing. For each key it clips
 * to the key's rectangle, paints one of three background drawables chosen by the key's first code,
 * then draws either the label centred or the icon scaled down. The three drawables are loaded once
 * in the constructors and shared by all keys, so their state and bounds are reset for each key
 * before drawing.
 */
package com.belneto.app.dialog.Keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import java.util.List;

import com.rensafen.belneto.R;
import com.rensafen.belneto.MyApplication;

public class NumKeyboardView extends KeyboardView {
	private Drawable mKeybgDrawable;
    private Drawable mOpKeybgDrawable;
    private Drawable mNKeybgDrawable;

	public NumKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources(); 

	}

	public NumKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	/**
	 * 加载按键背景资源
	 */
	private void initResources() {
        mKeybgDrawable = MyApplication.sResource.getDrawable(R.drawable.selector_button_white);
        mOpKeybgDrawable = MyApplication.sResource.getDrawable(R.drawable.selector_button_back);
        mNKeybgDrawable = MyApplication.sResource.getDrawable(R.color.white);

	}
    @SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
         List<Keyboard.Key> keys = getKeyboard().getKeys();
        for(Keyboard.Key key: keys){
            // Each key is bracketed by save and restore, so its clip does not shrink the next
            // key's drawing area.
            canvas.save();
            int st=0;
            // Keys in the top row start one pixel lower, leaving the row's first pixel line
            // unpainted; st also shifts their text and icon down by that pixel.
            if(key.y==0){
                st=1;
            }
            Rect bounds = new Rect(key.x, key.y+st, key.x + key.width, key.y + key.height);
            canvas.clipRect(bounds);
            // -1 marks a key with no codes. Code -3, equal to Keyboard.KEYCODE_CANCEL, gets the op
            // background and 35 px white text. Any other code gets the white selector and 40 px
            // black text. A codeless key gets the plain white drawable and default Paint text
            // settings.
            int code = (key.codes==null||key.codes.length==0)? -1 : key.codes[0];
            //logic of set background
            Drawable drawable = null;
            if( code == -3 ){
                drawable = mOpKeybgDrawable;
            } else{
                if( -1 != code ){
                    drawable = mKeybgDrawable;
                } else {
                    drawable = mNKeybgDrawable;
                }
            }
            if( drawable != null){
                // Taking the key's current drawable state lets the selector backgrounds show
                // pressed and checked looks.
                drawable.setState(key.getCurrentDrawableState());
                drawable.setBounds(bounds);
                drawable.draw(canvas);
            }
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);    //设置画笔为抗锯齿
            textPaint.setTextAlign(Paint.Align.CENTER);    //设置text居中显示
            //键盘上字体显示的大小和颜色
            if(code==-3){
                textPaint.setTextSize(35.f);
                textPaint.setColor(MyApplication.sResource.getColor(R.color.white));
            }
            else if(-1 != code){
                textPaint.setTextSize(40.f);
                textPaint.setColor(MyApplication.sResource.getColor(R.color.black));
            }
            // The baseline sits about half the text height below the key centre: with height 80,
            // text size 40 and a descent of 10, a key at y 0 gets (80 + 40 - 10) / 2 + 0 + 1 = 56.
            // A label takes priority over an icon when both are set.
            if(key.label!=null)
                canvas.drawText(key.label.toString(), key.x + (key.width/2), ((key.height + textPaint.getTextSize() - textPaint.descent()) / 2) + key.y + st , textPaint);
            else if(key.icon != null){
                //if others need to use icon  to add logic here
                double ratio=0.7;
                // Icons are drawn at 70% of their intrinsic size and centred: a 60 by 40 icon
                // becomes 42 by 28 and sits 29 px in from the left edge of a 100 px wide key.
                int w=(int) (key.icon.getIntrinsicWidth()*ratio);
                int h=(int) (key.icon.getIntrinsicHeight()*ratio);
                int px=key.x + (key.width-w)/2;
                int py=key.y+st + (key.height-h)/2;
                key.icon.setBounds(px, py ,px + w,py + h);
                key.icon.draw(canvas);
            }
            canvas.restore();
        }
	}

}
