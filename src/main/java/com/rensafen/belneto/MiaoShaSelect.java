/*
 * Lets the user pick one color and one size for a one-yuan flash-sale item passed in the intent,
 * then submits a join request. Option chips are built at run time from '|'-separated color and
 * size strings, and a pair of flag arrays drives their highlight. On start, if the user is
 * connected, the activity asks the server how many sale entries remain and whether the user
 * already joined. If the profile has no phone number, the user must also enter one and request an
 * SMS code before joining. A successful join opens MiaoShaSuccess with the returned number and
 * closes this screen.
 */
package com.rensafen.belneto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.rensafen.belneto.custom.view.MyProgressDialog;
import com.rensafen.belneto.custom.view.MyToast;
import com.belneto.app.dialog.RegisterDialog;
import com.belneto.app.entity.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.entry.SecondsKill;
import com.rensafen.belneto.net.HttpFactory;
import com.rensafen.belneto.impl.HttpResponseCallBack;
import com.belneto.app.util.AppUtils;
import com.belneto.app.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class MiaoShaSelect extends Activity{
	private LinearLayout linearLayout;
	private RelativeLayout mrl_code,mrl_body;
	private TextView mtv_num,mtv_title,mtv_promt;
	private EditText met_phone,met_code;
	private Button mbt_back,mbt_get,mbt_sure,mbt_next;
	/**
	 * The mcolor and msize fields hold the picked option names and stay null until a chip is
	 * tapped. mphone comes from the profile or the phone field; mcode is the typed SMS code, or
	 * empty when a phone is already bound.
	 */
	private String mcolor,msize,mphone,mcode;
	private int mleave_num;
	
	/**
	 * The color and size arrays are replaced in setLayout by the split option lists, or set to
	 * null when the item has no such attribute.
	 */
	private String[] size = new String[3];
	private String[] color = new String[3];
	private LinearLayout layout1,layout2,layout3,layout4;
	/**
	 * Row 0 holds the color chips and row 1 the size chips; a row stays empty when that attribute
	 * is absent.
	 */
	private TextView[][] views ;
	
	private SecondsKill data;
	private MyProgressDialog dialog= null;
	private RegisterDialog alertDialog;
	/**
	 * IS_SEC is 1 when the server reports the user already joined this sale. is_bind is true when
	 * the profile has a phone. is_back becomes true once an SMS code was sent, which makes Back
	 * ask for confirmation.
	 */
	private int IS_SEC=0;
	private boolean is_bind=false,is_back=false;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				controllerChecked();
				break;
			}
		};
	};

	
	
	/**
	 * One flag per option position: 1 means unselected (black) and 0 means selected (red); at most
	 * one entry is 0 after a tap.
	 */
	private int[] bcolor ={1,1,1,1,1,1,1,1,1,1};
	private int[] scolor ={1,1,1,1,1,1,1,1,1,1};
	
	   
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_secondskill_type);
	        // The intent must carry this extra, since setLayout and both requests read it without
	        // a null check.
	        data = (SecondsKill) getIntent().getSerializableExtra("data");
	      
	        // Order matters: setListener needs the views from initView, and controllerChecked
	        // walks the chips that setLayout creates.
	        initView();
	        setListener();
	        setLayout();
	        controllerChecked();
	        // Without a connection no query is sent, so is_bind stays false and the phone and code
	        // inputs keep their layout defaults.
	        if(Person.isConnect){
	        	dialog = new MyProgressDialog(this);
	        	dialog.setCancelable(false);
	        	dialog.show();
	        	get_secdkill();
	        }
	    }
		
		private void initView(){
			linearLayout =(LinearLayout) findViewById(R.id.ll_select_layout);
			mrl_code =(RelativeLayout) findViewById(R.id.rl_sec_codes);
			mbt_back =(Button) findViewById(R.id.bt_top_back);
			mbt_sure =(Button) findViewById(R.id.bt_select_sure);
			mbt_get =(Button) findViewById(R.id.bt_sec_get_codes);
			met_phone =(EditText) findViewById(R.id.userphone_edittxt);
			met_code =(EditText) findViewById(R.id.et_sec_codes);
			mbt_next =(Button) findViewById(R.id.next_seckill);
			mtv_num =(TextView) findViewById(R.id.remaining_secondskillnum);
			mtv_promt =(TextView) findViewById(R.id.check_seckilltxt);
			mtv_title =(TextView) findViewById(R.id.tv_top_title);
			mrl_body =(RelativeLayout) findViewById(R.id.rl_secondskill_type_body);	
			
			// Hides the soft keyboard after a short delay, in case the phone field took focus on
			// start.
			onFocusChange(false, met_phone);
			mtv_title.setText("一元秒杀");
			
			
		}
		private void setListener(){
			mbt_back.setOnClickListener(onclick);
			mbt_sure.setOnClickListener(onclick);
			mbt_next.setOnClickListener(onclick);
			mbt_get.setOnClickListener(onclick);
			mrl_body.setOnTouchListener(touchListener);

		
		}
		
		  @SuppressWarnings("static-access")
			private void setLayout(){
			    	// These locals shadow the fields of the same name, so the selection fields are
			    	// not touched here.
			    	String mcolor = data.getColor();
			    	String msize = data.getSize();
			    	if(msize!=null&&msize.length()>0){
			    		// The split takes a regex, and a bare '|' would be alternation, so it is
			    		// escaped; "S|M|L" gives {"S","M","L"}.
			    		this.size = msize.split("\\|");
			    	}else {
			    		this.size = null;
					}
			    	if (mcolor!=null&&mcolor.length()>0) {
			    		this.color = mcolor.split("\\|");
					}else {
						this.color = null;
					}
			    	
			    		// Both rows start empty, so a missing attribute leaves a zero-length row
			    		// and controllerChecked skips it.
			    		views= new TextView[2][0];
			    for(int j=0;j<2;j++){
			    	if(j==0){
			    		// Builds a titled block with a 1px gray divider, then one horizontal row
			    		// of chips, one per color.
			    		if(this.color!=null){
			    			layout1 = new LinearLayout(this);
				    		layout1.setOrientation(LinearLayout.VERTICAL);
				    		TextView attributes = new TextView(this);
				    		attributes.setText("颜色分类");
				    		attributes.setTextSize(16);
				    		attributes.setTextColor(Color.parseColor("#6C6C6C"));
				    		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				    		layoutParams.setMargins(20, 20, 20, 10);
				    		layout1.addView(attributes,layoutParams);
				    		linearLayout.addView(layout1);
				    		LinearLayout mlayout1 = new LinearLayout(this);
				    		mlayout1.setBackgroundColor(Color.GRAY);
				    		LayoutParams mlayoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				    		mlayoutParams1.setMargins(20, 10, 20, 10);
				    		layout1.addView(mlayout1,mlayoutParams1);
				    		
				    		TextView[] textViewss = new TextView[this.color.length];
				    		layout3 = new LinearLayout(this);
				    		layout3.setOrientation(LinearLayout.HORIZONTAL);
				    		for(int i=0;i<this.color.length;i++){
				    			TextView textViewAttributes = new TextView(this);
				    			textViewAttributes.setText(this.color[i]);
				    			textViewAttributes.setTextSize(14);
				    			textViewAttributes.setTextColor(Color.parseColor("#6C6C6C"));
				    			textViewAttributes.setPadding(10, 10, 10, 10);
				    			textViewAttributes.setBackgroundResource(R.drawable.tv_bar_black);
				    			LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
								layoutParams1.setMargins(30, 10, 10, 10);
								layout3.addView(textViewAttributes,layoutParams1);
								textViewss[i] = textViewAttributes;
				    		}
				    		views[j]=textViewss;
				    		layout1.addView(layout3);
			    			}
				    	}else{
				    		// Same structure as the color block, with larger padding and margins,
				    		// filling row 1 of views.
				    		if(this.size!=null){	
				    			layout2 = new LinearLayout(this);
				    			layout2.setOrientation(LinearLayout.VERTICAL);
				    		TextView attributes = new TextView(this);
				    		attributes.setText("尺寸分类");
				    		attributes.setTextSize(16);
				    		attributes.setTextColor(Color.parseColor("#6C6C6C"));
				    		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				    		layoutParams.setMargins(20, 10, 20, 10);
				    		layout2.addView(attributes,layoutParams);
				    		linearLayout.addView(layout2);
				    		LinearLayout mlayout2 = new LinearLayout(this);
				    		mlayout2.setBackgroundColor(Color.GRAY);
				    		LayoutParams mlayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				    		mlayoutParams2.setMargins(20, 10, 20, 30);
				    		layout2.addView(mlayout2,mlayoutParams2);
				    		
				    		TextView[] textViewss = new TextView[this.size.length];
				    		layout4 = new LinearLayout(this);
				    		layout4.setOrientation(LinearLayout.HORIZONTAL);
				    		for(int i=0;i<this.size.length;i++){
				    			TextView textViewAttributes = new TextView(this);
				    			textViewAttributes.setText(this.size[i]);
				    			textViewAttributes.setTextSize(14);
				    			textViewAttributes.setTextColor(Color.parseColor("#6C6C6C"));
				    			textViewAttributes.setPadding(15, 15, 15, 15);
				    			textViewAttributes.setBackgroundResource(R.drawable.tv_bar_black);
				    			LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								layoutParams1.setMargins(30, 10, 10, 20);
								layout4.addView(textViewAttributes,layoutParams1);
								textViewss[i] = textViewAttributes;
				    		}
				    		views[j]=textViewss;
				    		layout2.addView(layout4);
				    	}
				    		
				    	}

			    }
		    }
		 
		    /**
		     * Repaints every chip from its flag and rebinds a click listener that carries the
		     * chip's group and position. It runs once at start and again after each tap.
		     */
		    private void controllerChecked(){
		    	for(int i=0;i<2;i++){
		    		// This local shadows the SecondsKill field and points at bcolor for group 0 or
		    		// scolor for group 1.
		    		int[]data;
		    		if(i==0){
		    			data=this.bcolor;
		    		}else{
		    			data=this.scolor;
		    		}
		    		for(int n=0;n<views[i].length;n++){
		    			final int position = n;
		    			final int group = i;
		    			final TextView textView = views[i][n];
		    			final String name = textView.getText().toString();
		    				 // Re-enables every chip, which undoes the disable applied by the last
		    				 // tap.
		    				 textView.setEnabled(true);
		    		
		    				if(data[n]==1){
			    				 textView.setBackgroundResource(R.drawable.tv_bar_black);
			    				 textView.setTextColor(Color.BLACK);
			    			 }
			    			if(data[n]==0){
			    				textView.setBackgroundResource(R.drawable.tv_bar_red);
			    				textView.setTextColor(Color.WHITE );
			    			}								    								
			    			
			
				              textView.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The tapped chip is disabled until the next repaint, so a
									// quick second tap on it does nothing.
									textView.setEnabled(false);
									isSelect(group, position, name);
								}
							});
		    		}
		    	}
		    }

			/**
			 * Stores the tapped name and marks only that position as selected. Example: colors
			 * "红|蓝|白", tap index 1: mcolor becomes "蓝" and bcolor becomes {1,0,1,1,…}. After the
			 * repaint the 蓝 chip is red with white text and the others are black.
			 */
			private void isSelect(int group, int position,String name) {				
				if(group==0){
					this.mcolor = null;
					this.mcolor=name;
			    	for(int i=0;i<this.bcolor.length;i++){
			    		this.bcolor[i]=1;
			    		if(i==position){
			    			this.bcolor[i]=0;
			    			}
			    	}
				}else{
					this.msize = null;
					this.msize=name;
					for(int i=0;i<this.scolor.length;i++){
			    		this.scolor[i]=1;
			    		if(i==position)
			    			this.scolor[i]=0;
			    	}

				}			
				handler.sendEmptyMessage(1);
			}
			
			/**
			 * 参加秒杀
			 * @param secondskill
			 */
			private void startSkill(SecondsKill secondskill){ 
				// Reuses the progress dialog from onCreate when there is one.
				if(this.dialog==null)
					this.dialog = new  MyProgressDialog(this);
				this.dialog.show();
				final Person p = Person.getCurPerson(this);
				// The request body nests the login identity under "session" and the item and its
				// choices under "sec_info". Phone, device id and code are added at the top level.
				Map<String, Object> param = new HashMap<String, Object>();
				Map<String, Object> session = new HashMap<String, Object>();
				Map<String, Object> sec_info = new HashMap<String, Object>();
				session.put("uid", p.getUid());
				session.put("sid", p.getSid());
				sec_info.put("sec_id", data.getId());
				sec_info.put("color", mcolor);
				sec_info.put("size",msize);
				param.put("session", session);	
				param.put("sec_info", sec_info);	
				param.put("phone", mphone);
				String devId = AppUtils.getOrCreateUuid(this);
				param.put("device_id", devId);
				// Empty when the phone is already bound, since the confirm handler clears mcode in
				// that branch.
				param.put("verify", mcode);
				HttpFactory.doPost("http://www.shop.example/home/m?act=join_seckill_v2_6", param, new HttpResponseCallBack<String>(this) {

					@Override
					public void onResult(ResponseBean result) {
						if(dialog!=null)
							dialog.dismiss();
						// On success the phone is saved into the profile before the result data is
						// parsed.
						if(result.getStatus().isSucceed()){
							p.setMobile(mphone);
							p.doOnline(MiaoShaSelect.this);
							Map<String, Object> responseDatas = JsonUtils.jsonToMap(result.getData()) ;
							// If the data does not parse to a map, the dialog is dismissed and
							// this screen stays open.
							if(responseDatas!=null ){
								// A missing num_sec is stored as 0, and a missing seckill_num is
								// passed on as an empty string.
								p.setNum_sec(responseDatas.get("num_sec")==null?0:Integer.valueOf(responseDatas.get("num_sec").toString()));
								String s = responseDatas.get("seckill_num")==null?"":responseDatas.get("seckill_num").toString();
								Intent intent = new Intent(MiaoShaSelect.this, MiaoShaSuccess.class);
								intent.putExtra("lottery", s);
								startActivity(intent);
								finish();
							}
						}else{
							String errorDesc = result.getStatus().getErrorDesc();
								MyToast.showText(MiaoShaSelect.this, errorDesc);
							
						}
					}

					@Override
					public void onFailure(HttpException e, String arg1) {
						if(dialog!=null)
							dialog.dismiss();
						MyToast.showText(MiaoShaSelect.this, "网络连接错误");
					}
				});
			}
			
			/**
			 * Reads the profile phone first, because the response handler uses it to decide
			 * whether the phone and code inputs are needed.
			 */
			private void get_secdkill(){
				Map<String, Object> param = new HashMap<String, Object>();
				Map<String, Object> session =  new HashMap<String, Object>();
				final Person p = Person.getCurPerson(this);
				mphone = p.getMobile();
				session.put("uid", p.getUid());
				session.put("sid", p.getSid());
				param.put("session", session);
				param.put("sec_id",data.getId());
				HttpFactory.doGet("http://www.shop.example/home/m?act=check/seckillinfo", param, new HttpResponseCallBack<String>(this) {
					@Override
					public void onResult(ResponseBean responseInfo) {
						if(dialog!=null){
							dialog.dismiss();
						}
						if(responseInfo.getStatus().isSucceed()){
							Map<String, Object> params = JsonUtils.jsonToMap(responseInfo.getData());
							LogUtils.d("查询："+responseInfo.getData());
								if(params!=null){					
									// Both values are read through toString and Integer.valueOf,
									// so the server must send integer values for is_seckill and
									// leave_sec.
									IS_SEC = Integer.valueOf(params.get("is_seckill").toString());
									mleave_num = Integer.valueOf(params.get("leave_sec").toString());
									// With no stored phone the user must verify one, so the phone
									// field and the code row are shown.
									if(TextUtils.isEmpty(mphone)){
										is_bind=false;
										met_phone.setVisibility(View.VISIBLE);
										mrl_code.setVisibility(View.VISIBLE);
									}else{
										is_bind=true;
									}
									mtv_num.setVisibility(View.VISIBLE);
									mtv_num.setText("您剩余的秒杀数为:"+mleave_num);
									// When the user already joined, a prompt and a leave button
									// appear and the confirm button reads "继续秒杀".
									if(IS_SEC ==1 ){
										mtv_promt.setVisibility(View.VISIBLE);
										mbt_next.setVisibility(View.VISIBLE);
										mbt_sure.setText("继续秒杀");
									}
								}
							}else{
								String errorDesc = responseInfo.getStatus().getErrorDesc();
								MyToast.showText(MiaoShaSelect.this, errorDesc);
						}
					}
					@Override
					public void onFailure(HttpException e, String arg1) {
						if(dialog!=null)
							dialog.dismiss();
						MyToast.showText(MiaoShaSelect.this, "网络连接错误");
					}
				});
			
			}
		 
			 @SuppressWarnings("static-access")
			private void getCodes(){
				 Map<String, Object> param = new HashMap<String, Object>();
				 param.put("phone", mphone);
				 HttpFactory.doPost("http://www.shop.example/home/m?act=sendSms", param, new HttpResponseCallBack<String>(
						getApplicationContext()) {
					
					@Override
					public void onResult(final ResponseBean result) {
						
						if(result.getStatus().isSucceed()){
							// From here Back asks for confirmation, and the countdown locks the
							// send button.
							is_back= true;
							timer.start();

						}else{
							timer.cancel();
							// Calling onFinish directly restores the button label, clickability
							// and background without waiting for a countdown.
							timer.onFinish();
							String errorDesc = result.getStatus().getErrorDesc();
							MyToast.showText(MiaoShaSelect.this, errorDesc);
						}
						
						}
					
					@Override
					public void onFailure(HttpException e, String arg1) {
						timer.cancel();
						timer.onFinish();
						MyToast.showText(MiaoShaSelect.this, "网络异常，请检查网络");
					
					}
				});
			
		}

		 
		 /**
		    * 获取验证码
		    */
		   private CountDownTimer timer =new CountDownTimer(60000, 1000) {
				
				// Fires every second for 60 seconds, keeping the button unclickable and counting
				// down; 59000 ms shows as "59s重新发送".
				@Override
				public void onTick(long millisUntilFinished) {
					mbt_get.setBackgroundColor(getResources().getColor(R.color.my_lightgray1));
					mbt_get.setClickable(false);
					 mbt_get.setText(new StringBuilder().append(millisUntilFinished/1000).append("s重新发送").toString());
				}
				
				@Override
				public void onFinish() {
					// Makes the button clickable again with the resend label and its red
					// background.
					mbt_get.setText("重新发送");
					mbt_get.setClickable(true);
					mbt_get.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_lightred));
				}
			};

			/**
			 * 提示
			 * @param resId
			 */
			private void show_AlertDialog(int resId){
				// Sets up the confirmation dialog: the right button leaves the activity and the
				// left button only closes the dialog.
				alertDialog = new RegisterDialog(this);
				alertDialog.setTitleRes(R.string.remid);
				alertDialog.setBtLeftRes(R.string.wait);
				alertDialog.setBtRightRes(R.string.back);
				alertDialog.setMessageRes(resId);
				alertDialog.setRightButton(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
						alertDialog.cancle_dismiss();
					}
				});
				alertDialog.setLeftButton(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						alertDialog.cancle_dismiss();
					}
				});
			}

		    /**
		     * 点击空白处，去除软键盘
		     */
		    private OnTouchListener touchListener = new OnTouchListener() {
				
				// Returns false so the touch still reaches the body view after the keyboard is
				// hidden.
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					onFocusChange(false, v);
					return false;
				}
			};

		    
			/**
			 * Each click first hides the keyboard, then dispatches on the view id.
			 */
			private OnClickListener onclick = new OnClickListener() {
				
				@SuppressLint("ShowToast")
				@Override
				public void onClick(View v) {
					onFocusChange(false, v);
					switch (v.getId()) {
					case R.id.next_seckill:
						finish();
						overridePendingTransition(R.anim.fade, R.anim.hold_1);
						break;
					case R.id.bt_top_back:
						// Once a code was sent, leaving is confirmed through the dialog instead of
						// finishing at once.
						if(is_back){
							show_AlertDialog(R.string.register_back_remind);
						}else{
							finish();
							overridePendingTransition(R.anim.fade, R.anim.hold_1);
						}
						break;
					case R.id.bt_sec_get_codes:
						// The typed number replaces any profile phone before the SMS request is
						// sent.
						mphone = met_phone.getText().toString().trim();
						if(TextUtils.isEmpty(mphone)){
							MyToast.showText(MiaoShaSelect.this, "请输入手机号");
							return;
						}
						getCodes();
						// Grays the button at once, before the countdown starts on the server
						// reply.
						mbt_get.setBackgroundColor(getResources().getColor(R.color.my_lightgray1));
						break;
					     case R.id.bt_select_sure:
					 		String size = data.getSize();
							String color = data.getColor();
							// A bound user needs no code, so only the chip choices are checked. A
							// choice is required only when the item defines that attribute. Each
							// failed check shows a toast and breaks out of the switch without
							// sending.
							if(is_bind){
								mcode = "";
								if(color!=null&&color.length()>0){ //颜色尺寸
									if(mcolor==null||mcolor.length()==0){
										MyToast.showText(MiaoShaSelect.this, "请选择商品颜色");
										break;
									}
								}
								if(size!=null&&size.length()>0){
									if(msize==null||msize.length()==0){
										MyToast.showText(MiaoShaSelect.this, "请选择商品尺寸");
										break;
									}
								}
								startSkill(data);
							} else{
								// An unbound user must give a phone and a code, checked in that
								// order, before the same color and size checks.
								mphone = met_phone.getText().toString().trim();
								mcode = met_code.getText().toString().trim();
								if(TextUtils.isEmpty(mphone)){
									MyToast.showText(MiaoShaSelect.this, "请输入联系电话");
									break;
								}if(TextUtils.isEmpty(mcode)){
									MyToast.showText(MiaoShaSelect.this,"请输入验证码");
									break;
								}
								if(color!=null&&color.length()>0){ //颜色尺寸
									if(mcolor==null||mcolor.length()==0){
										MyToast.showText(MiaoShaSelect.this, "请选择商品颜色");
										break;
									}
								}
								if(size!=null&&size.length()>0){
									if(msize==null||msize.length()==0){
										MyToast.showText(MiaoShaSelect.this, "请选择商品尺寸");
										break;
									}
								}
								startSkill(data);
							}
						
							break;
					default:
						break;
					}
					
				}
			};


			/**
			 * 软键盘相关属性控制
			 * @param hasFoceus
			 * @param v
			 */
			 private void onFocusChange(final boolean hasFoceus,final View v){
					// Posts the keyboard change 100 ms later on a new Handler. A true flag toggles
					// the soft input; false hides it using the given view's window token.
					final boolean isFocus = hasFoceus;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							if (isFocus) {
								imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							} else {
								imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
							}
						}
					}, 100);
				}
}
