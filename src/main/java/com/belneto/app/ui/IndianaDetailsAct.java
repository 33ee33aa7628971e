/*
 * Shows one prize round's detail screen and keeps it current by polling. The round id and optional
 * user id come from the launching intent. getOrderDetail results arrive in the mHandler callback,
 * which passes the data to the presenter, and the presenter reports back through onIndiana,
 * onAnnounced or onFinish. Each of these lazily inflates its own ViewStub once, hides the widgets
 * of earlier phases, and then fills the shared header via initInfo, the record WebView via
 * showRecord and the next-round bar via showNext. A Handler re-requests data every five seconds
 * under a stub condition, the countdown's end forces a quick refresh, and onPause/onDestroy drop
 * pending messages.
 */
package com.belneto.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.exception.HttpException;
import com.rensafen.belneto.R;
import com.belneto.app.MainThreadToast;
import com.rensafen.belneto.MyApplication;
import com.belneto.app.presenter.IndianaPresenter;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.listener.OnFinishListener;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.net.ServerApi;
import com.belneto.app.entity.IndianaDetails;
import com.belneto.app.entity.Person;
import com.belneto.app.ui.base.BaseActivity;
import com.belneto.app.util.AppUtils2;
import com.belneto.app.util.ImageLoader2;
import com.belneto.app.widget.AnnouncedTimerView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 夺宝详情
 */
public class IndianaDetailsAct extends BaseActivity implements IndianaPresenter.IndianaListener{
	
	/**
	 * Empty means no user was passed in; onFinish then compares the winner against the logged-in
	 * user's uid instead. The value is sent with every getOrderDetail request.
	 */
	String mUid = "";
	String mId;
	/**
	 * Message code for a delayed re-fetch; it is always removed before it is re-sent, so at most
	 * one refresh is pending.
	 */
	private final int GO_REFRESH = 10025;
	IndianaPresenter mIndiana;
	private AnimationDrawable mAnimationDrawable;
	private ImageLoader2 mBitmapUtils;
	private ImageLoader2 mBitmapUtils2;
	/**
	 * Last image URL shown, so polls with an unchanged URL skip reloading the picture; cleared in
	 * onDestroy.
	 */
	private String mUrl;
	/**
	 * Last record payload pushed to the WebView; it is compared case-insensitively so an unchanged
	 * list does not reload the page.
	 */
	private String mRecord;
	/**
	 * Set to "您" when the viewed records belong to the current user; setIndianaPromt only rewrites
	 * the prompt in that case.
	 */
	private String mNickname;
	/**
	 * Id of the next running round, set by showNext and opened by the go button.
	 */
	private String next_id;
	/** 夺宝详情按钮信息 */
	@Bind(R.id.tv_indiana_promt)TextView mtv_indiana_promt;
	/** 中间部分 */
	@Bind(R.id.rl_indiana_content)RelativeLayout mrl_content;
	@Bind(R.id.tv_indiana_status)TextView mtv_status;
	@Bind(R.id.tv_indiana_title)TextView mtv_title;
	@Bind(R.id.iv_indiana_img)ImageView miv_img;
	/** indiana */
	ViewStub mvs_indiana;
	ProgressBar mpb_progress;
	TextView mtv_total;
	TextView mtv_join;
	TextView mtv_leave;
	TextView mtv_involved;
	TextView mtv_total2;
	TextView mtv_leave2;
	/** announced */
	ViewStub mvs_announced;
	AnnouncedTimerView mmv_countdown;
	TextView mtv_date;
	/** finish */
	ViewStub mvs_finish;
	TextView mtv_current_join;
	TextView mtv_winner;
	TextView mtv_time;
	ImageView miv_level;
	TextView mtv_num;
	/** WebView */
	@Bind(R.id.wv_indiana_content)WebView mwv_content;
	/** 夺宝底部 */
	@Bind(R.id.ll_indiana_next)LinearLayout mll_next;
	@Bind(R.id.tv_indiana_next)TextView mtv_next;
	@Bind(R.id.bt_indiana_go)Button mbt_next;
	/** 正在拼命加载中 */
	@Bind(R.id.ll_content_refresh)LinearLayout mll_refresh;
	@Bind(R.id.iv_content_animation)ImageView miv_animation;
	@Bind(R.id.tv_content_promt)TextView mtv_promt;
	
	@Override
	protected void onPause() {
		super.onPause();
		// Dropping every queued message stops the polling loop while the screen is not visible.
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the loading animation on each resume; the cast assumes the drawable resource is
		// an animation-list.
		miv_animation.setImageResource(R.drawable.anim_commno_refresh);
		mAnimationDrawable = (AnimationDrawable)miv_animation.getDrawable();
		mAnimationDrawable.start();
		// Restarts polling only while the in-progress stub is inflated and the announced stub is
		// not, which is the same rule the phase callbacks use.
		if(handler != null && mvs_indiana != null && mvs_announced == null){
			handler.removeMessages(GO_REFRESH);
			handler.sendEmptyMessageDelayed(GO_REFRESH, 5000);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handler != null){
			// The handler is nulled after clearing its queue, so the null checks elsewhere skip
			// scheduling once the activity is destroyed.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if(mIndiana != null){
			mIndiana = null;
		}
		if(mmv_countdown != null){
			mmv_countdown.stop();
		}
		// Detaches child views and then destroys the WebView to release its resources.
		if(mwv_content != null){
			mwv_content.removeAllViews();
			mwv_content.destroy();
		}
		if(mHandler != null){
			mHandler.onCancelled();
		}
		mUrl = null;
		mRecord = null;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case GO_REFRESH:{
				// Without a round id there is nothing to fetch, so the refresh is a no-op.
				if(!TextUtils.isEmpty(mId)){
					ServerApi.getOrderDetail(mId, mUid, mHandler);
				}
				break;
			}
			}
		};
	};
	
	/**
	 * Receives every getOrderDetail result: the initial load, timed polls, countdown refreshes and
	 * manual retries.
	 */
	ApiCallback<String> mHandler = new ApiCallback<String>(this){
		@Override
		public void onResult(HttpResponse response) {
			// The spinner is hidden on both success and error; an error instead reveals the
			// refresh panel, whose click handler retries.
			miv_animation.setVisibility(View.GONE);
			if(response.status.succeed){
				if(mIndiana != null){
					mIndiana.handleData(response.data);
				}
			}else{
				MainThreadToast.showToastText(response.status.errorDesc);
				mll_refresh.setVisibility(View.VISIBLE);
			}
		}
		@Override
		public void onFailure(HttpException cause, String errorMsg) {
			// On a network failure the retry panel is shown, and no automatic retry is scheduled
			// here.
			MainThreadToast.showToastRes(R.string.no_network);
			miv_animation.setVisibility(View.GONE);
			mll_refresh.setVisibility(View.VISIBLE);
		}
	};

	@Override
	public void initView() {
		// The layout must be set before ButterKnife.bind, or findRequiredView would find no views.
		setContentView(R.layout.activity_indiana_details);
		initBar();
		ButterKnife.bind(this);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void setView() {
		// Content stays hidden until initInfo makes it visible with the first successful response.
		mrl_content.setVisibility(View.INVISIBLE);
		mwv_content.setVisibility(View.INVISIBLE);
		mll_refresh.setVisibility(View.GONE);
		miv_animation.setVisibility(View.VISIBLE);
		setTopTitle(MyApplication.string(R.string.sec_details));
		setActivityName(IndianaDetailsAct.class.getSimpleName());
		mBitmapUtils = new ImageLoader2(this, R.drawable.sec_bg);
		mBitmapUtils2 = new ImageLoader2(this, R.drawable.ic_person_grade);
		if(mIndiana == null){
			mIndiana = new IndianaPresenter();
			mIndiana.setIndianaListener(this);
		}
		// With no extras, no request is made and none of the WebView settings below are applied.
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			mId = extras.getString("id");
			String uid = extras.getString("uid");
			String nickname = extras.getString("nickname");
			// An empty uid keeps the "" default rather than overwriting it.
			if(!TextUtils.isEmpty(uid)){
				mUid = uid;
			}
			String indiana_promt = MyApplication.string(R.string.indiana_details_promt);
			int length;
			// A nickname matching the logged-in user's (case-insensitive) becomes "您" and leaves
			// the prompt unchanged; any other name replaces "您" in the prompt.
			if(!TextUtils.isEmpty(nickname)){
				String curNickname = MyApplication.getInstance().getCurPerson().getNickname();
				if(!nickname.equalsIgnoreCase(curNickname)){
					indiana_promt = indiana_promt.replace("您", nickname);
				}else{
					nickname = "您";
				}
				mNickname = nickname;
				length = nickname.length();
			}else{
				mNickname = "您";
				length = 1;
			}
			// The spans assume the name starts at character 3 of the prompt: three gray lead
			// characters, then the name in blue, then gray to the end. For example, "Tom" gives
			// length 3, so blue covers 3–6; with no nickname, length 1 colours just "您".
			SpannableString ss = new SpannableString(indiana_promt);
			ss.setSpan(new TextAppearanceSpan(this, R.style.my_lightgray4_font12), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new TextAppearanceSpan(this, R.style.my_blue_font12), 3, length + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new TextAppearanceSpan(this, R.style.my_lightgray4_font12), 3 + length, indiana_promt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mtv_indiana_promt.setText(ss, TextView.BufferType.SPANNABLE);
			// Hidden here and shown by initInfo once data arrives.
			mtv_indiana_promt.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(mId)){
				ServerApi.getOrderDetail(mId, mUid, mHandler);
			}
			mwv_content.setWebChromeClient(new WebChromeClient());
			WebSettings mSettings = mwv_content.getSettings();
			// JavaScript must be on, because showRecord feeds the record data into the page
			// through a javascript: URL.
			mSettings.setJavaScriptEnabled(true);
			mSettings.setBuiltInZoomControls(true);
			mSettings.setSupportZoom(true);
			mwv_content.setHapticFeedbackEnabled(false);
			mwv_content.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			mwv_content.setVerticalScrollBarEnabled(false);
			mwv_content.setHorizontalScrollBarEnabled(false);
			//api11及以上隐藏缩放按钮
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				// Built-in zoom stays enabled while its on-screen buttons are hidden;
				// setDisplayZoomControls exists only from API 11, which is why it sits behind the
				// version check.
				mSettings.setBuiltInZoomControls(true);  
				mSettings.setDisplayZoomControls(false);  
			}
		}
	}

	@Override
	public void setListener() {
		// All four views share one onClick, which dispatches to Click by view id.
		miv_img.setOnClickListener(onClick);
		mtv_title.setOnClickListener(onClick);
		mbt_next.setOnClickListener(onClick);
		mll_refresh.setOnClickListener(onClick);
	}

	@Override
	public void Click(View v) {
		switch(v.getId()){
		// The image and the title both open the prize detail page for the current round id.
		case R.id.iv_indiana_img:{
			Intent intent = new Intent(this, PrizeDetailAct.class);
			intent.putExtra("id", mId);
			startActivity(intent);
			break;
		}
		case R.id.tv_indiana_title:{
			if(!TextUtils.isEmpty(mId)){
				Intent intent = new Intent(this, PrizeDetailAct.class);
				intent.putExtra("id", mId);
				startActivity(intent);
			}
			break;
		}
		case R.id.bt_base_top_back:{
			finish();
			break;
		}
		case R.id.bt_indiana_go:{
			// Does nothing until showNext has stored a next-round id.
			if(!TextUtils.isEmpty(next_id)){
				Intent intent = new Intent(this, PrizeDetailAct.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", next_id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
		case R.id.ll_content_refresh:{
			// Manual retry: swaps the error panel back to the spinner before re-requesting.
			mll_refresh.setVisibility(View.GONE);
			miv_animation.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(mId)){
				ServerApi.getOrderDetail(mId, mUid, mHandler);
			}
			break;
		}
		}
	}
	
	/** 检测为本人时显示 */
	private void setIndianaPromt(int user_count){
		// The fixed prefix is 7 characters and the fixed suffix is 6. For example, user_count 12
		// gives "以下为您参与的12人次夺宝号码" with length 15, so the red span 7–9 covers exactly "12".
		if("您".equalsIgnoreCase(mNickname)){
			StringBuilder sb = new StringBuilder("以下为您参与的");
			sb.append(user_count).append("人次夺宝号码");
			int length = sb.length();
			SpannableString ss = new SpannableString(sb);
			ss.setSpan(new TextAppearanceSpan(this, R.style.my_lightgray4_font12), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new TextAppearanceSpan(this, R.style.my_tabred1_font12), 7, length - 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new TextAppearanceSpan(this, R.style.my_lightgray4_font12), length - 6, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mtv_indiana_promt.setText(ss, TextView.BufferType.SPANNABLE);
		}
	}

	/** 夺宝中 */
	@Override
	public void onIndiana(IndianaDetails bean) {
		// Inflates the stub only on the first call, because a ViewStub can be inflated once; later
		// polls reuse the cached child views.
		if(mvs_indiana == null){
			mvs_indiana = (ViewStub) findViewById(R.id.vs_indiana_indiana);
			mvs_indiana.inflate();
			mpb_progress = (ProgressBar) findViewById(R.id.pb_viewstub_indiana_progress);
			mtv_total = (TextView) findViewById(R.id.tv_viewstub_indiana_total);
			mtv_join = (TextView) findViewById(R.id.tv_viewstub_indiana_join);
			mtv_leave = (TextView) findViewById(R.id.tv_viewstub_indiana_leave);
			mtv_involved = (TextView) findViewById(R.id.tv_indiana_involved);
			mtv_total2 = (TextView) findViewById(R.id.tv_indiana_total);
			mtv_leave2 = (TextView) findViewById(R.id.tv_indiana_leave);
		}
		setIndianaPromt(bean.user_count);
		/** 图片 */
		initInfo(bean.nper, bean.name, bean.photos);
		mtv_status.setText("夺宝中");
		mtv_status.setBackgroundResource(R.color.transparent8);
		// The progress bar value is derived from used versus total count through
		// AppUtils2.percent.
		int progress = AppUtils2.percent(bean.usedcount, bean.allcount);
		mpb_progress.setProgress(progress);
		try {
			mtv_total.setText(String.valueOf(bean.allcount));
			mtv_join.setText(String.valueOf(bean.usedcount));
			mtv_leave.setText(String.valueOf(bean.residuecount));
		} catch (Exception e) {
			e.printStackTrace();
		}
		/** 中奖记录 */
		String dataEntity = bean.yungou_list;
		// Reloads the WebView only for the first payload or a changed one. For example, the same
		// list arriving on the next 5-second poll is skipped.
		if(TextUtils.isEmpty(mRecord)){
			mRecord = dataEntity;
			showRecord(dataEntity);
		}else{
			if(!mRecord.equalsIgnoreCase(dataEntity)){
				mRecord = dataEntity;
				showRecord(dataEntity);
			}
		}
		showNext(bean.yungou_ing, bean.n_nper, bean.n_id);
		// Here mvs_indiana was just set, so polling continues unless the announced stub has
		// already been inflated.
		if(handler != null && mvs_indiana != null && mvs_announced == null){
			handler.removeMessages(GO_REFRESH);
			handler.sendEmptyMessageDelayed(GO_REFRESH, 5000);
		}
	}

	/** 开奖中 */
	@Override
	public void onAnnounced(IndianaDetails bean) {
		// Hides the in-progress widgets if that stub was inflated earlier, so they do not show
		// under the announced layout.
		if(mvs_indiana != null){
			mpb_progress.setVisibility(View.GONE);
			mtv_total.setVisibility(View.GONE);
			mtv_join.setVisibility(View.GONE);
			mtv_leave.setVisibility(View.GONE);
			mtv_involved.setVisibility(View.GONE);
			mtv_total2.setVisibility(View.GONE);
			mtv_leave2.setVisibility(View.GONE);
		}
		if(mvs_announced == null){
			mvs_announced = (ViewStub) findViewById(R.id.vs_indiana_announced);
			mvs_announced.inflate();
			mtv_date = (TextView) findViewById(R.id.tv_viewstub_indiana_date);
			mmv_countdown = (AnnouncedTimerView) findViewById(R.id.mv_viewstub_indiana_countdown);
		}
		setIndianaPromt(bean.user_count);
		/** 图片 */
		initInfo(bean.nper, bean.name, bean.photos);
		mtv_status.setText("揭晓中");
		mtv_status.setBackgroundResource(R.color.transparent8);
		// Starts the countdown from the bean's remaining time; when it ends, the onFinish listener
		// below requests fresh data.
		mmv_countdown.setTime(bean.rest_time, 10);
		mmv_countdown.setOnFinishListener(onFinish);
		mmv_countdown.start();
		/** 中奖记录 */
		String dataEntity = bean.yungou_list;
		if(TextUtils.isEmpty(mRecord)){
			mRecord = dataEntity;
			showRecord(dataEntity);
		}else{
			if(!mRecord.equalsIgnoreCase(dataEntity)){
				mRecord = dataEntity;
				showRecord(dataEntity);
			}
		}
		showNext(bean.yungou_ing, bean.n_nper, bean.n_id);
		// After the announced stub is inflated this condition is false, so the 5-second polling
		// stops and the countdown's end drives the next fetch instead.
		if(handler != null && mvs_indiana != null && mvs_announced == null){
			handler.removeMessages(GO_REFRESH);
			handler.sendEmptyMessageDelayed(GO_REFRESH, 5000);
		}
	}
	
	/** 结束 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onFinish(IndianaDetails bean) {
		// Hides the widgets from both earlier phases, if they were ever inflated, before showing
		// the finished layout.
		if(mvs_indiana != null){
			mpb_progress.setVisibility(View.GONE);
			mtv_total.setVisibility(View.GONE);
			mtv_join.setVisibility(View.GONE);
			mtv_leave.setVisibility(View.GONE);
			mtv_involved.setVisibility(View.GONE);
			mtv_total2.setVisibility(View.GONE);
			mtv_leave2.setVisibility(View.GONE);
		}
		if(mvs_announced != null){
			mtv_date.setVisibility(View.GONE);
			mmv_countdown.setVisibility(View.GONE);
		}
		if(mvs_finish == null){
			mvs_finish = (ViewStub) findViewById(R.id.vs_indiana_finish);
			mvs_finish.inflate();
			mtv_current_join = (TextView) findViewById(R.id.tv_viewstub_indiana_cjoin);
			mtv_winner = (TextView) findViewById(R.id.tv_viewstub_indiana_winner);
			miv_level = (ImageView) findViewById(R.id.iv_viewstub_indiana_level);
			mtv_num = (TextView) findViewById(R.id.tv_viewstub_indiana_number);
			mtv_time = (TextView) findViewById(R.id.tv_viewstub_indiana_time);
		}
		setIndianaPromt(bean.user_count);
		/** 图片 */
		initInfo(bean.nper, bean.name, bean.photos);
		/** 已中奖 */
		String win_number_str = MyApplication.string(R.string.winner_number);
		String myId = String.valueOf(Person.getCurPerson().getUid());
		// Compares the winner against the passed-in user when one was given, otherwise against the
		// logged-in user.
		String checkUid = !TextUtils.isEmpty(mUid) ? mUid : myId;
		if(checkUid.equalsIgnoreCase(bean.win_uid)){
			mtv_status.setText("已中奖");
			mtv_status.setBackgroundResource(R.color.transparent6);
			StringBuilder sb = new StringBuilder(win_number_str);
			sb.append(bean.roundnumber);
			int length = sb.length();
			SpannableString ss = new SpannableString(sb);
			// Assumes the winner_number resource is five characters long: those stay gray and the
			// appended round number is red.
			ss.setSpan(new TextAppearanceSpan(this, R.style.my_lightgray3_font12), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new TextAppearanceSpan(this, R.style.my_tabred1_font12), 5, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mtv_num.setText(ss, TextView.BufferType.SPANNABLE);
		}else{
			mtv_status.setText("已揭晓");
			mtv_status.setBackgroundResource(R.color.transparent4);
			StringBuilder sb = new StringBuilder(win_number_str);
			sb.append(bean.roundnumber);
			mtv_num.setText(sb.toString());
		}
		String current_join_str = MyApplication.string(R.string.current_join_num);
		String current_join = bean.join_count;
		// Replaces every "1" in the resource text with join_count. The spans then assume 4 fixed
		// leading and 2 fixed trailing characters; for example, a result of length 9 turns
		// characters 4–7 red.
		current_join_str = current_join_str.replace("1", current_join);
		int length = current_join_str.length();
		SpannableString ss2 = new SpannableString(current_join_str);
		ss2.setSpan(new TextAppearanceSpan(this, R.style.my_lightgray3_font12), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss2.setSpan(new TextAppearanceSpan(this, R.style.my_tabred1_font12), 4, length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss2.setSpan(new TextAppearanceSpan(this, R.style.my_lightgray3_font12), length - 2, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mtv_current_join.setText(ss2, TextView.BufferType.SPANNABLE);
		StringBuilder sb = new StringBuilder(MyApplication.string(R.string.winner));
		sb.append(bean.win_nickname);
		mtv_winner.setText(sb.toString());
		mBitmapUtils2.display(miv_level, bean.level_img_a);
		// a_time is treated as seconds; multiplying by 1000 gives the millisecond epoch value that
		// Date expects.
		Long a_time = bean.a_time * 1000;
		Date date = new Date(a_time);
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		String format_str = format.format(date);
		mtv_time.setText("揭晓时间：" + format_str);
		showNext(bean.yungou_ing, bean.n_nper, bean.n_id);
		String dataEntity = bean.yungou_list;
		if(TextUtils.isEmpty(mRecord)){
			mRecord = dataEntity;
			showRecord(dataEntity);
		}else{
			if(!mRecord.equalsIgnoreCase(dataEntity)){
				mRecord = dataEntity;
				showRecord(dataEntity);
			}
		}
		// Keeps polling only if the round reached this state with the in-progress stub inflated
		// and the announced stub never inflated.
		if(handler != null && mvs_indiana != null && mvs_announced == null){
			handler.removeMessages(GO_REFRESH);
			handler.sendEmptyMessageDelayed(GO_REFRESH, 5000);
		}
	}
	
	private OnFinishListener onFinish = new OnFinishListener() {
		@Override
		public void onFinish(TextView tv) {
			// Shows the lottery text in the countdown view and schedules a refresh after 100 ms
			// instead of the usual 5 s, so the result appears promptly.
			tv.setText(MyApplication.string(R.string.is_the_lottery));
			handler.removeMessages(GO_REFRESH);
			handler.sendEmptyMessageDelayed(GO_REFRESH, 100);
		}
	};

	/** 中央内容初始化 */
	private void initInfo(int nper, String name, String photos) {
		// Loads the picture only when it is the first URL or a changed one.
		if(TextUtils.isEmpty(mUrl)){
			mUrl = photos;
			mBitmapUtils.display(miv_img, photos);
		}else{
			if(!mUrl.equalsIgnoreCase(photos)){
				mUrl = photos;
				mBitmapUtils.display(miv_img, photos);
			}
		}
		// Builds a title such as "(第12期)Phone" from nper 12 and name "Phone".
		StringBuilder sb = new StringBuilder("(第");
		sb.append(nper).append("期)");
		sb.append(name);
		mtv_title.setText(sb.toString());
		// Reveals the areas hidden in setView; every phase callback passes through here.
		mrl_content.setVisibility(View.VISIBLE);
		mwv_content.setVisibility(View.VISIBLE);
		mtv_indiana_promt.setVisibility(View.VISIBLE);
	}

	/** 中奖记录 */
	private void showRecord(final String dataEntity) {
		// A new client is installed on each call, so the page-finished hook always sends the
		// latest payload captured in dataEntity.
		mwv_content.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				StringBuilder sb = new StringBuilder("javascript:getData(");
				// The payload is inserted verbatim as the getData argument, so it must already be
				// a valid JavaScript expression, such as a JSON array or object.
				sb.append(dataEntity);
				sb.append(")");
				mwv_content.loadUrl(sb.toString());
			}
		});
		// Reloads the bundled page; its completion fires onPageFinished above, which then injects
		// the data.
		mwv_content.loadUrl("file:///android_asset/wining.html");
	}

	/** 最新一期更新 */
	private void showNext(String yungou_ing, int n_nper, int n_id) {
		// A non-empty yungou_ing shows the bar for the next running round; otherwise the bar is
		// hidden and next_id keeps its previous value.
		if(!TextUtils.isEmpty(yungou_ing)){
			mll_next.setVisibility(View.VISIBLE);
			StringBuilder sb = new StringBuilder("第");
			sb.append(n_nper);
			sb.append("期火热进行中...");
			mtv_next.setText(sb.toString());
			try {
				next_id = String.valueOf(n_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			mll_next.setVisibility(View.GONE);
		}
	}
}
