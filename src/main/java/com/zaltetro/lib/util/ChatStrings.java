package com.zaltetro.lib.util;

import android.content.Context;
import android.content.Intent;

import com.zaltetro.lib.api.KefuApi;
import com.zaltetro.lib.service.KFMainService;

/**
 * Shared constants and service intent helpers.
 *
 */
public class ChatStrings {
	
	/**
	 * shared prefs name
	 */
	public static String SHARED_PREFS_NAME = "android_kefu_sdk";
	
	public static String DEFAULT_PREFS_NAME = "android_kefu_sdk";
	
	/**
	 * 提示信息的前缀
	 */
	public static String toastPrefix = "客服";
	
	/**
	 * 图片上传的URI
	 */
	public static String IMAGE_UPLOAD_URL = "http://upload.chatdesk.example/chatdesk/uploadoss/uploadAndroidImage.php";
	
	/**
	 * 语音上传的URI
	 */
	public static String VOICE_UPLOAD_URL = "http://upload.chatdesk.example/chatdesk/uploadoss/uploadAndroidVoice.php";

	/**
	 * update device info url
	 */
	public static String UPDATE_DEVICE_INFO_URL = "http://restapi.chatdesk.example/chatdesk/apis/updateAndroidDeviceInfo.php";

	/**
	 * update tag info url
	 */
	public static String UPDATE_TAG_NICKNAME_URL = "http://restapi.chatdesk.example/chatdesk/apis/updateTagNickname.php";
	/**
	 * update tag info url
	 */
	public static String UPDATE_TAG_SEX_URL = "http://restapi.chatdesk.example/chatdesk/apis/updateTagSex.php";
	/**
	 * update tag info url
	 */
	public static String UPDATE_TAG_CITY_URL = "http://restapi.chatdesk.example/chatdesk/apis/updateTagCity.php";
	/**
	 * update tag info url
	 */
	public static String UPDATE_TAG_LANGUAGE_URL = "http://restapi.chatdesk.example/chatdesk/apis/updateTagLanguage.php";
	/**
	 * update tag info url
	 */
	public static String UPDATE_TAG_PROVINCE_URL = "http://restapi.chatdesk.example/chatdesk/apis/updateTagProvince.php";

	/**
	 * update tag info url
	 */
	public static String UPDATE_TAG_COUNTRY_URL = "http://restapi.chatdesk.example/chatdesk/apis/updateTagCountry.php";

	/**
	 * update tag info url
	 */
	public static String UPDATE_TAG_OTHER_URL = "http://restapi.chatdesk.example/chatdesk/apis/updateTagOther.php";
	
	/**
	 * update login time url
	 */
	public static String UPDATE_LOGIN_TIME_URL = "http://restapi.chatdesk.example/chatdesk/apis/updateLoginTime.php";
	
	/**
	 * To identify that a workgroup packet arrived.
	 */
	public static String NS_WORKGROUP = "http://jabber.org/protocol/workgroup";
	
	/**
	 * To identify that a validate packet arrived.
	 */
	public static String NS_VALIDATE = "http://jabber.org/protocol/validate";
	
	/**
	 * To identify that a faq pakcet arrived.
	 */
	public static String NS_FAQ = "http://jabber.org/protocol/faq";
	
	/**
	 * To idenify that a menu packet arrived.
	 */
	public static String NS_MENU = "http://jabber.org/protocol/menu";
	
	/**
	 * To identify that a tag packet arrived.
	 */
	public static String NS_TAG = "http://jabber.org/protocol/tag";
	
	/**
	 * To identify that a robot packet arrived.
	 */
	public static String NS_ROBOT = "http://jabber.org/protocol/robot";
	
	/**
	 * Xmpp server domain.
	 */
	public static String SERVER_DOMAIN = KefuApi.serverDomain;
	public static String AT_SERVER_DOMAIN = ""+"@"+KefuApi.serverDomain;
	
	/**
	 * Xmpp server port.
	 */
	public static int SERVER_PORT = KefuApi.serverPort;
	
	/**
	 * the domain of workgroup.
	 */
	public static String WORKGROUP_JID_DOMAIN = "@" + "workgroup"+"." + KefuApi.serverDomain;
	
	/**
	 * the domain of validate
	 */
	public static String VALIDATE_JID_DOMAIN = "validate"+"." + KefuApi.serverDomain;
	
	/**
	 * the domain origin
	 */
	public static String SERVER_JID_DOMAIN = "" + KefuApi.serverDomain;
	
	/**
	 * the domain of menu
	 */
	public static String MENU_JID_DOMAIN = "menu"+"." + KefuApi.serverDomain;
	
	/**
	 * the domain of tag
	 */
	public static String TAG_JID_DOMAIN = "tag"+"." + KefuApi.serverDomain;
	
	/**
	 * the domain of robot
	 */
	public static String ROBOT_JID_DOMAIN = "robot"+"." + KefuApi.serverDomain;
	
	public static Intent buildServiceIntent(Context context, String action, String message, String user) {
    Intent intent = new Intent(action, null, context,KFMainService.class);
    	if (message!=null) {
    		intent.putExtra("message", message);
    	}
    	if (user!=null) {
    		intent.putExtra("", user);
    	}
		return intent;
	}
	
	public static void startService(Context context, String action)
	{
		context.startService(buildServiceIntent(context,action,null,null));
	}
	
	public static void dispatchMessageReceived(Context context, String body, String from)
	{
		Intent intent = new Intent("com.zaltetro.lib.action.XMPP.MESSAGE_RECEIVED", null, context,KFMainService.class );
		intent.putExtra("body", body);
		intent.putExtra("from", from);
		
		KFMainService.sendToService(intent);
	}

	public static void sendWorkgroupMessage(String workgroupName, String body, String agentName, String msgPacketId, String sessionId, Context context) {
		
		Intent intent = new Intent("com.zaltetro.lib.action.SEND_WORKGROUP_MESSAGE");
		intent.setClass(context, KFMainService.class);

		intent.putExtra("workgroupname", workgroupName);
		intent.putExtra("body", body);
		intent.putExtra("agentname", agentName);
		intent.putExtra("msgpacketid", msgPacketId);
		intent.putExtra("sessionid", sessionId);
		
		KFMainService.sendToService(intent);
	}
}
