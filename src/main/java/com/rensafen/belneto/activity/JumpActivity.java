/*
 * Shows a looping animation while a background thread waits one second, reads a ShopItem from the
 * "goods" extra and opens its URL as a VIEW intent. When that launch throws, the thread opens
 * GoodsDetailActivity instead. The back key is swallowed, so the screen only ends by itself:
 * onPause finishes it whenever it is left while not already finishing, and onResume finishes it
 * when it comes back after the thread has set isCalled.
 */
package com.rensafen.belneto.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.rensafen.belneto.bean.ShopItem;

/**
 * 第二方跳转界面
 * 
 */
public class JumpActivity extends BaseActivity {
	private ImageView miv_animation;
	private AnimationDrawable animationDrawable;

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consuming the back key keeps the user here until the jump happens; other keys get the
		// default handling.
		if (keyCode == event.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// 加载动画
		miv_animation.setImageResource(R.drawable.img_animation);
		animationDrawable = (AnimationDrawable) miv_animation.getDrawable();
		animationDrawable.start();
		
		// isCalled is set by the worker thread after it starts the next screen, so returning here
		// closes this one.
		if(isCalled && !isFinishing()) {
			finish();
		}
	}
	
	boolean isCalled = false;
	
	@Override
	protected void onPause() {
		super.onPause();
		if(!isFinishing()) {
			isCalled = false;
			finish();
		}
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_app_promt);
		miv_animation = (ImageView) findViewById(R.id.iv_app_promt_animation);

	}

	@Override
	public void setView() {

		final Intent intent = getIntent();

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The screen stays on the animation for one second before any jump is tried.
					Thread.sleep(1000L);
					if (intent != null) {
						
						ShopItem shopItem = (ShopItem) intent.getSerializableExtra("goods");

						try {
									// 有淘宝就打开手机淘宝（替换http为taobao）
									 Intent protcolIntent = new Intent();  
							         protcolIntent.setAction("android.intent.action.VIEW");  
									 protcolIntent.setData(Uri.parse(shopItem.getItem_url().replace("http", "taobao")));
									 JumpActivity.this.startActivity(protcolIntent);
						     }
						 catch (Exception e) {
							 // The fallback copies the item fields into a Bundle under "goods",
							 // with type "0", for the detail screen.
							 Intent mintent = new Intent(
										JumpActivity.this,
										GoodsDetailActivity.class);
								Bundle mbundle = new Bundle();
								mbundle.putString("name", shopItem.getTitle());
								mbundle.putInt("id", shopItem.getId());
								mbundle.putString("item_url",
										shopItem.getItem_url());
								mbundle.putInt("is_like", shopItem.getIs_like());
								mbundle.putString("preprice", shopItem.getPreprice());
								mbundle.putString("price", shopItem.getPrice());
								mbundle.putString("img", shopItem.getImg());
								mbundle.putString("type", "0");
								mintent.putExtra("goods", mbundle);
								JumpActivity.this.startActivity(mintent);
						}	       
						
					} else {
						ToastUtil.show(R.string.jump_failure);
					}
					// This is set only after a jump was tried or the failure toast was shown; an
					// exception earlier in the thread leaves it false.
					isCalled = true;
					Thread.sleep(10000L);
				} catch (Exception e) {

				}

			}
		}).start();

	}

	@Override
	public void setListener() {
	}

	@Override
	public void Click(View v) {		
	}
}
