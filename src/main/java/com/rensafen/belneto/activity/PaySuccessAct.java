/*
 * Shows the payment result screen and, when the result asks for it, a timed offer to share for a
 * reward. The PaySuccessBean passed in the intent fills a record list and decides whether the
 * share panel or the status panel is visible. When sharing is offered, the Umeng social service
 * gets WeChat, WeChat Moments and QZone content built from the bean's share fields, and a
 * countdown view closes the offer when it runs out. A share posted with code 200 is mapped to a
 * share type and reported to one of two server endpoints, chosen by whether the bean carries a
 * recharge id or an ylid. A successful report swaps to the status panel and refreshes the user
 * center; every path here that shows one of the two panels hides the other.
 */
package com.rensafen.belneto.activity;

import com.belneto.app.util.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.belneto.app.ui.base.BaseActivity;
import com.rensafen.belneto.MyApplication;
import com.rensafen.belneto.R;
import com.rensafen.belneto.ToastUtil;
import com.belneto.app.config.ApiUrls;
import com.rensafen.belneto.adapter.SecInfoAdapter;
import com.rensafen.belneto.callback.ResponseCallback;
import com.rensafen.belneto.bean.PaySuccessBean;
import com.belneto.app.entity.PersonInfoBean;
import com.rensafen.belneto.bean.Person;
import com.rensafen.belneto.bean.ResponseBean;
import com.rensafen.belneto.bean.SecInfoBean;
import com.rensafen.belneto.bean.ShowReturnInfo;
import com.rensafen.belneto.common.HttpRequest;
import com.belneto.app.widget.AnnouncedTimerView;
import com.rensafen.belneto.widget.ListViewForScrollView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.belneto.app.entity.HttpResponse;
import com.belneto.app.net.ServerApi;
import com.belneto.app.net.ApiCallback;
import com.belneto.app.listener.OnFinishListener;

import java.util.ArrayList;
import java.util.HashMap;

// 支付成功界面
public class PaySuccessAct extends BaseActivity{
    private TextView mtv_title;
    private ImageView mbt_back;
    TextView mtv_promt;
    TextView mtv_top;
    private Button mbt_contine;
    private Button mbt_record;
    LinearLayout mll_status;
    /**
     * Countdown for the share offer; setShareContent starts it and onDestroy stops it.
     */
    private AnnouncedTimerView mTimerView;
    private LinearLayout mll_wechat;
    private LinearLayout mll_wechat2;
    private LinearLayout mll_qqZone;
    LinearLayout mll_share;
    /**
     * Records taken from the bean; the same list backs mAdapter.
     */
    private ArrayList<SecInfoBean> mlist;
    private ListViewForScrollView mlistView;
    private SecInfoAdapter mAdapter;
    /**
     * Payment result read from the intent extra "info"; it stays null when the activity starts
     * without extras, and callBack then sends nothing.
     */
    private PaySuccessBean mBean;
    
    /**
     * Umeng share service under the key "com.umeng.share"; it holds the share content, the
     * platform handlers and the post listener for this screen.
     */
    private final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    private SocializeListeners.SnsPostListener mSnsPost = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode,
                SocializeEntity entity) {
            // Only code 200 counts as a posted share. The platform's string form picks the
            // reported type: weixin gives wechat, weixin_circle gives wechat_pyq, qzone gives qq,
            // and any other platform reports nothing.
            if (eCode == 200) {
                if ("weixin".equalsIgnoreCase(platform.toString())) {
                    callBack("wechat");
                } else if ("weixin_circle".equalsIgnoreCase(platform
                        .toString())) {
                    callBack("wechat_pyq");
                } else if ("qzone".equalsIgnoreCase(platform.toString())) {
                    callBack("qq");
                }
            }
        }
    };
    
    /**
     * Called by the countdown when it ends; it closes the share offer the same way setShareContent
     * does for a countdown of zero or less.
     */
    private OnFinishListener onFinish = new OnFinishListener() {
		@Override
		public void onFinish(TextView nameTv) {
			mll_share.setVisibility(View.GONE);
			mll_status.setVisibility(View.VISIBLE);
		}
	};
	
	@Override
	public void initView() {
		// Every view below comes from this layout, and setView and setListener use these fields,
		// so this lookup has to happen first.
		setContentView(R.layout.activity_pay_success);
        mtv_title = (TextView) findViewById(R.id.tv_base_top_title);
        mbt_back = (ImageView) findViewById(R.id.bt_base_top_back);
        mtv_promt = (TextView) findViewById(R.id.tv_pay_success_promt);
	    mtv_top = (TextView) findViewById(R.id.tv_pay_success_top);
	    mbt_contine = (Button) findViewById(R.id.bt_pay_success_continue);
	    mbt_record = (Button) findViewById(R.id.bt_pay_success_record);
	    mll_status = (LinearLayout) findViewById(R.id.ll_pay_success_status);
	    mTimerView = (AnnouncedTimerView) findViewById(R.id.atv_pay_success_timer);
	    mll_wechat = (LinearLayout) findViewById(R.id.ll_pay_wechat);
	    mll_wechat2 = (LinearLayout) findViewById(R.id.ll_pay_wechat2);
	    mll_qqZone = (LinearLayout) findViewById(R.id.ll_pay_qq);
	    mll_share = (LinearLayout) findViewById(R.id.ll_pay_success_share);
	    mlistView = (ListViewForScrollView) findViewById(R.id.lv_pay_success_record);
	}

	@Override
	public void setView() {
		mtv_title.setText(MyApplication.string(R.string.pay_result));
		setActivityName(PaySuccessAct.class.getSimpleName());
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
		    // The extra must be a PaySuccessBean: its list feeds the adapter, and its info decides
		    // which panel shows.
		    mBean = (PaySuccessBean) bundle.getSerializable("info");
		    mlist = mBean.mlist;
		    mAdapter = new SecInfoAdapter(this, mlist);
		    mlistView.setDividerHeight(15);
	        mlistView.setAdapter(mAdapter);
	        // is_show_return turns on the share offer: the share panel shows, the status panel
	        // hides, and the share content and countdown are set up.
	        if(mBean.info.is_show_return) {
	            mll_share.setVisibility(View.VISIBLE);
	            mll_status.setVisibility(View.GONE);
	            
                // This plain prompt is replaced a few lines below by the styled reward text.
                mtv_promt.setText(MyApplication.string(R.string.wait_announced));
	            setShareContent(mBean.info);
	            String money = mBean.info.redPacket_money;
	            // A missing amount shows as 0, so the text still ends in a number followed by 元.
	            if (TextUtils.isEmpty(money)) {
                    money = "0";
                }
	            String text = MyApplication.string(R.string.get_share_money) + money + "元";
                // 显示对应的+金额
                SpannableString span = new SpannableString(text);
                // The first 14 characters get the small style, indexes 14 to len-2 get the large
                // style for the amount, and the final 元 gets the small style again; for example,
                // with len 17 the large style covers indexes 14 and 15.
                int len = text.length();
                span.setSpan(new TextAppearanceSpan(
                        this, R.style.my_lightred_font12), 0,
                        14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new TextAppearanceSpan(
                        this, R.style.my_lightred_font22), 14,
                        len - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new TextAppearanceSpan(
                        this, R.style.my_lightred_font12), len - 1,
                        len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mtv_promt.setText(span, BufferType.SPANNABLE);
                
                // Each share button is shown unless the "config" preferences store false under its
                // key; a missing key counts as true.
                SharedPreferences sp = getSharedPreferences("config", Activity.MODE_PRIVATE);
                boolean isqq = sp.getBoolean("qq", true);
                boolean isWechat = sp.getBoolean("share_wechat", true);
                boolean isFriend = sp.getBoolean("friend", true);
                if(isqq) {
                	mll_qqZone.setVisibility(View.VISIBLE);
                } else {
                	mll_qqZone.setVisibility(View.GONE);
                }
                
                if(isWechat) {
                	mll_wechat.setVisibility(View.VISIBLE);
                } else {
                	mll_wechat.setVisibility(View.GONE);
                }
                
                if(isFriend) {
                	mll_wechat2.setVisibility(View.VISIBLE);
                } else {
                	mll_wechat2.setVisibility(View.GONE);
                }
	            
	        } else {
	            mll_share.setVisibility(View.GONE);
	            mll_status.setVisibility(View.VISIBLE);
	        }
		} else {
		    mll_share.setVisibility(View.GONE);
            mll_status.setVisibility(View.VISIBLE);
		}
		
		// The platforms are configured on every path, even when no share panel is shown.
		configPlatforms();
	}

	@Override
	public void setListener() {
		mbt_back.setOnClickListener(onClick);
		mbt_contine.setOnClickListener(onClick);
		mbt_record.setOnClickListener(onClick);
		mll_qqZone.setOnClickListener(onClick);
        mll_wechat.setOnClickListener(onClick);
        mll_wechat2.setOnClickListener(onClick);
	}
	
	/**
     * 设置分享类容
     */
    public void setShareContent(ShowReturnInfo info) {
        // Reads the share fields and starts the countdown; the private overload does the Umeng
        // content setup.
        String title = info.share_title;
        String targetUrl = info.share_url;
        String imageUrl = info.share_img;
        String content = info.share_content;

        setShareContent(title, content, imageUrl, targetUrl);

        // countdown is in seconds, and the end point is set on the elapsedRealtime clock. For
        // example, 90 gives now + 90000 ms; a value of 0 or less closes the share offer at once.
        Long time = info.countdown;
		if (time > 0) {
			Long futureTime = SystemClock.elapsedRealtime() + time * 1000;
			mTimerView.setTime(futureTime, 10);
			mTimerView.setDefaultColor();
			mTimerView.setOnFinishListener(onFinish);
			mTimerView.start();
		} else {
			mll_share.setVisibility(View.GONE);
			mll_status.setVisibility(View.VISIBLE);
		}

    }

    private void setShareContent(String title, String content,
            String imageUrl, String targetUrl) {
        // One image object built from the URL is reused for all three platforms. Each platform
        // gets its own content object with the same title, text, target link and image, and each
        // is registered in turn on mController.
        UMImage image = new UMImage(this, imageUrl);
        // 微信
        WeiXinShareContent wechatcontent = new WeiXinShareContent();
        wechatcontent.setShareContent(content);
        wechatcontent.setTitle(title);
        wechatcontent.setTargetUrl(targetUrl);
        wechatcontent.setShareMedia((UMediaObject) image);
        mController.setShareMedia(wechatcontent);
        // 朋友圈分享
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        circleMedia.setTitle(title);
        circleMedia.setShareMedia((UMediaObject) image);
        circleMedia.setTargetUrl(targetUrl);
        mController.setShareMedia(circleMedia);
        // QQ空间
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);
        qzone.setTitle(title);
        qzone.setShareMedia((UMediaObject) image);
        qzone.setTargetUrl(targetUrl);
        mController.setShareMedia(qzone);
    }
    
    private void configPlatforms() {
        // Turns off the SDK's own toasts, adds the QZone and both WeChat handlers, and sets a Sina
        // SSO handler that onDestroy removes again.
        mController.getConfig().closeToast();
        addQQQZonePlatform();
        addWXPlatform();

        mController.getConfig().setSsoHandler(new SinaSsoHandler());
    }
    
    private void addWXPlatform() {
        String appId = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        // Two handlers are registered: the first for WeChat chats, and the second, marked with
        // setToCircle, for Moments. They match the WEIXIN and WEIXIN_CIRCLE platforms used in
        // Click.
        UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
        wxHandler.addToSocialSDK();

        String WechatAppId = "YOUR_WECHAT_APP_ID";
        String wechatAppSecret = "YOUR_WECHAT_APP_SECRET";
        UMWXHandler wxCircleHandler = new UMWXHandler(this, WechatAppId,
                wechatAppSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    private void addQQQZonePlatform() {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // Registers the QZone SSO handler with the SDK so that the QZONE platform can be posted
        // to.
        QZoneSsoHandler qqSsoHandler = new QZoneSsoHandler(
                this, appId, appKey);
        qqSsoHandler.addToSocialSDK();
    }
    
    private void dealWithShare(SHARE_MEDIA platform, String pkg) {
        // The share is posted only when the given package is installed. Otherwise a toast names
        // the missing app for the two packages used in Click, and any other package gets no
        // message. Exceptions from postShare are printed and do not reach the caller.
        if (AppUtils.isPackageInstalled(pkg)) {
            try {
                mController.postShare(PaySuccessAct.this, platform,
                        mSnsPost);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if ("com.tencent.mm".equalsIgnoreCase(pkg)) {
                ToastUtil.show( R.string.wechat_not_installed);
            } else if ("com.tencent.mobileqq".equalsIgnoreCase(pkg)) {
                ToastUtil.show( R.string.qq_not_installed);
            }

        }
    }
    
    /**
     * 分享成功回调 当recharge_id不为空，调用此回调
     */
    private void callBackShare(String key, String value, String type) {
        // The request body holds a session map with the current uid and sid, plus the id under the
        // given key and the share type. callBackShare2 sends the same shape to a different
        // endpoint.
        HashMap<String, Object> params = new HashMap<String, Object>();
        HashMap<String, Object> session = new HashMap<String, Object>();
        Person person = Person.getCurPerson();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session);
        params.put(key, value);
        params.put("share_type", type);
        HttpRequest.post(ApiUrls.SHARE_RECHARGE_CALLBACK,
                params, new ResponseCallback<String>() {

    @Override
    public void onResult(ResponseBean response) {
        // On success the share offer closes, the status title and reward prompt change, and the
        // user center is refreshed. On failure only the server's error text is shown.
        if (response.getStatus().isSucceed()) {
            mll_share.setVisibility(View.GONE);
            mll_status.setVisibility(View.VISIBLE);
            mtv_top.setText("分享成功");
            // 分享成功
            String text = MyApplication.string(R.string.get_share_money2);
            // 显示对应的+金额
            SpannableString span = new SpannableString(text);
            int len = text.length();
            span.setSpan(new TextAppearanceSpan(
                    PaySuccessAct.this,
                    R.style.my_lightred_font12), 0, len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mtv_promt.setText(span, BufferType.SPANNABLE);
            
            // The reply to the user center refresh is handled by user_Handler.
            ServerApi.updateUserCenter("1", user_Handler);
        } else {
            ToastUtil.show(response.getStatus().getErrorDesc());
        }

    }
});
    }
    
    /**
     * 分享成功回调 当ylid不为空，调用此回调
     */
    private void callBackShare2(String key, String value, String type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        HashMap<String, Object> session = new HashMap<String, Object>();
        Person person = Person.getCurPerson();
        session.put("uid", person.getUid());
        session.put("sid", person.getSid());
        params.put("session", session);
        params.put(key, value);
        params.put("share_type", type);
        HttpRequest.post(ApiUrls.SHARE_YL_CALLBACK,
                params, new ResponseCallback<String>() {

    @Override
    public void onResult(ResponseBean response) {
        // Same success handling as callBackShare, but for the ylid endpoint.
        if (response.getStatus().isSucceed()) {
            // 分享成功
            String text = MyApplication.string(R.string.get_share_money2);
            // 显示对应的+金额
            SpannableString span = new SpannableString(text);
            int len = text.length();
            span.setSpan(new TextAppearanceSpan(
                    PaySuccessAct.this,
                    R.style.my_lightred_font12), 0, len,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mtv_promt.setText(span, BufferType.SPANNABLE);
            mtv_top.setText("分享成功");
            mll_share.setVisibility(View.GONE);
            mll_status.setVisibility(View.VISIBLE);
            
            ServerApi.updateUserCenter("1", user_Handler);
        } else {
            ToastUtil.show(response.getStatus().getErrorDesc());
        }

    }
});
    }

	@Override
	public void Click(View v) {
		// Both WeChat buttons check the same package but post to different platforms, chats or
		// Moments.
		switch(v.getId()) {
		case R.id.bt_base_top_back:
			finish();
			break;
		case R.id.bt_pay_success_continue:
			// Goes back to MainActivity through mManager.
			mManager.backToActivity(MainActivity.class.getSimpleName());
			break;
		case R.id.bt_pay_success_record:
			Intent intent = new Intent(this, SecRecordActivity.class);
			startActivity(intent);
			break;
	    case R.id.ll_pay_wechat:
            dealWithShare(SHARE_MEDIA.WEIXIN,
                    "com.tencent.mm");
            break;
        case R.id.ll_pay_wechat2:
            dealWithShare(SHARE_MEDIA.WEIXIN_CIRCLE,
                    "com.tencent.mm");
            break;
        case R.id.ll_pay_qq:
            dealWithShare(SHARE_MEDIA.QZONE,
                    "com.tencent.mobileqq");
		}
	}

	/**
     * 回调share
     */
    final void callBack(String shareType) {

        // Without a bean there is no id to report, so nothing is sent.
        if (mBean == null)
            return;

        String rechargeId = mBean.recharge_id;
        String ylid = mBean.ylId;
        // recharge_id takes priority; ylid is used only when recharge_id is empty, and when both
        // are empty nothing is reported.
        if (!TextUtils.isEmpty(rechargeId)) {
            callBackShare("recharge_id", rechargeId, shareType);
        } else if (!TextUtils.isEmpty(ylid)) {
            callBackShare2("ylid", ylid, shareType);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO logins return through onActivityResult. The handler registered for this request code
        // finishes the authorization, and results with any other code are ignored.
        UMSsoHandler ssoHandler = mController.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    @Override
    protected void onDestroy() {
    	// Stops the countdown before the screen is torn down.
    	if(mTimerView != null) {
    		mTimerView.stop();
    	}
    	
        // Detaches the post listener, and the Sina handler set in configPlatforms, from the shared
        // service.
        mController.unregisterListener(mSnsPost);
        mController.getConfig().removeSsoHandler(SHARE_MEDIA.SINA);
        super.onDestroy();
    }
    
    /**
     * Handles the user center refresh: when the status succeeds, the data is parsed through
     * PersonInfoBean.fromJson. Parse exceptions are caught and dropped, and a failed status does
     * nothing.
     */
    ApiCallback<String> user_Handler = new ApiCallback<String>() {

        @Override
        public void onResult(HttpResponse response) {
            if (response.status.succeed) {
                try {
                    new PersonInfoBean().fromJson(response.data);
                } catch (Exception e) {
                }
            }
        }
    };
}
