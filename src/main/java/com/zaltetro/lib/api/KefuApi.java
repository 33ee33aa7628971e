/*
 * Static entry points a host app calls to drive the customer-service library. Screen-opening
 * methods build an explicit Intent for a chat, FAQ, service-centre or leave-message activity and
 * start it. The chat variants also copy title, count, menu and sometimes a KefuCallback onto the
 * SettingsStore singleton. Service methods put any arguments into extras under a fixed action
 * string addressed to KFMainService; most go through KFMainService.sendCommand, while register,
 * login, disconnect and leave-message start the service straight from the given Context. The
 * getters read local state from SettingsStore, MessageStore, ConnectionStatus, XmppManager and
 * KFChatActivity, and the static disconnected flag is raised by disconnect and lowered by each
 * login method.
 */
package com.zaltetro.lib.api;

import android.content.Context;
import android.content.Intent;

import com.zaltetro.lib.cache.MessageStore;
import com.zaltetro.lib.service.KFMainService;
import com.zaltetro.lib.ui.activity.KFCenterActivity;
import com.zaltetro.lib.ui.activity.KFChatActivity;
import com.zaltetro.lib.ui.activity.KFFAQActivity;
import com.zaltetro.lib.ui.activity.KFLeaveMessageActivity;
import com.zaltetro.lib.ui.entity.SessionInfo;
import com.zaltetro.lib.util.SettingsStore;
import com.zaltetro.lib.xmpp.ConnectionStatus;
import com.zaltetro.lib.xmpp.XmppManager;

/**
 * 对外提供的接口实现类
 */
public class KefuApi {
    /**
     * Default server host and port. Both are public and non-final, so any caller can reassign them
     * at runtime; 5222 is the standard XMPP client port.
     */
    public static String serverDomain = "zaltetro.com";
    public static int serverPort = 5222;

    //disconnect successfully ?
    public static boolean disconnected = false;

    //debug mode
    public static boolean debugMode = false;

    public static String libVersion = "3.8.1";

    /**
     * 开启聊天客服中心(自动接入随机的在线客服)
     *
     * @param context
     */
    public static void openChatActivity(Context context, String workgroupname, String title, Boolean menu, int count, String kefuavatarurl, String useravatarurl) {
        // Starts KFChatActivity with "feedback" set to true and without product, robot or mustrate
        // extras. startActivity only queues the launch, and the SettingsStore writes below happen
        // in the same call.
        Intent intent = new Intent(context,
                KFChatActivity.class);
        intent.putExtra("workgroup", workgroupname);
        intent.putExtra("title", title);
        intent.putExtra("menu", menu);
        intent.putExtra("count", count);
        intent.putExtra("kefuavatarurl", kefuavatarurl);
        intent.putExtra("useravatarurl", useravatarurl);
        intent.putExtra("feedback", true);

        context.startActivity(intent);

        // Title, count and menu are also kept on the SettingsStore singleton. Unlike the product
        // and goods variants, this method does not touch SettingsStore.callback.
        SettingsStore.getInstance(context).title = title;
        SettingsStore.getInstance(context).count = count;
        SettingsStore.getInstance(context).menu = menu;

    }

    /**
     * Same launch as openChatActivity, plus a product string and the robot and mustrate flags,
     * with "feedback" set to false. The given KefuCallback is then written to SettingsStore
     * alongside title, count and menu, replacing whatever callback was stored there before.
     */
    public static void openProductChatActivity(Context context, String workgroupname, String title, String product, Boolean menu, int count, String kefuavatarurl, String useravatarurl, Boolean robot, Boolean mustrate, KefuCallback callback) {
        Intent intent = new Intent(context,
                KFChatActivity.class);
        intent.putExtra("workgroup", workgroupname);
        intent.putExtra("title", title);
        intent.putExtra("product", product);
        intent.putExtra("menu", menu);
        intent.putExtra("count", count);
        intent.putExtra("robot", robot);
        intent.putExtra("mustrate", mustrate);
        intent.putExtra("kefuavatarurl", kefuavatarurl);
        intent.putExtra("useravatarurl", useravatarurl);
        intent.putExtra("feedback", false);

        context.startActivity(intent);

        SettingsStore.getInstance(context).callback = callback;
        SettingsStore.getInstance(context).title = title;
        SettingsStore.getInstance(context).count = count;
        SettingsStore.getInstance(context).menu = menu;

    }

    /**
     * Carries every extra that openProductChatActivity sends, plus the goods extras: layout
     * switch, image URL, description, price, page URL and callback id. The SettingsStore writes
     * are identical, so callback, title, count and menu all come from this call.
     */
    public static void openGoodsChatActivity(Context context, String workgroupname, String title, String product, Boolean menu, int count, String kefuavatarurl, String useravatarurl, Boolean robot, Boolean showgoodslayout, String goodsimageviewurl, String goodstitledetail, String goodsprice, String goodsweburl, String goodscallbackid, Boolean mustrate, KefuCallback callback) {
        Intent intent = new Intent(context,
                KFChatActivity.class);
        intent.putExtra("workgroup", workgroupname); //工作组名称
        intent.putExtra("title", title); //客服中心界面标题
        intent.putExtra("product", product); //欢迎话术
        intent.putExtra("menu", menu); //菜单显示 true显示菜单 false不显示菜单
        intent.putExtra("count", count);
        intent.putExtra("robot", robot); //true开启机器人功能，false关闭机器人功能
        intent.putExtra("mustrate", mustrate); //强制打分
        intent.putExtra("feedback", false); //true--反馈聊天  false--普通聊天

        intent.putExtra("showgoodslayout", showgoodslayout); //显示商品相关信息
        intent.putExtra("goodsimageviewurl", goodsimageviewurl); //商品图片地址
        intent.putExtra("goodstitledetail", goodstitledetail); //商品描述
        intent.putExtra("goodsprice", goodsprice); //商品价格
        intent.putExtra("goodsweburl", goodsweburl); //商品url
        intent.putExtra("goodscallbackid", goodscallbackid); //商品callbackid
        intent.putExtra("kefuavatarurl", kefuavatarurl);
        intent.putExtra("useravatarurl", useravatarurl);

        context.startActivity(intent);

        SettingsStore.getInstance(context).callback = callback;
        SettingsStore.getInstance(context).title = title;
        SettingsStore.getInstance(context).count = count;
        SettingsStore.getInstance(context).menu = menu;

    }

    /**
     * Opens KFFAQActivity. The workgroup goes under the extra key "workgroupname", not the
     * "workgroup" key that the chat screens use.
     */
    public static void openFaqActivity(Context context, String workgroupname) {
        Intent intent = new Intent(context,
                KFFAQActivity.class);
        intent.putExtra("workgroupname", workgroupname);
        context.startActivity(intent);
    }

    /**
     * 说明：开启服务中心（自动接入随机的在线客服）
     *
     * @param context 调用此方法时活动的activity实例
     */
    public static void openServiceCenter(Context context, String workgroupname) {
        // Same pattern as openFaqActivity, but it targets KFCenterActivity.
        Intent intent = new Intent(context,
                KFCenterActivity.class);
        intent.putExtra("workgroupname", workgroupname);
        context.startActivity(intent);
    }

    /**
     * 查看当前指定客服是否在线的状态
     *
     * @param kefuName   待查客服的名字
     * @param applicaion 调用此方法时活动的activity实例
     */
    public static void checkOnline(String kefuName, Context applicaion) {
        // This constructor sets both the action string and the explicit KFMainService component.
        // Since every service request here targets the same component, the action string is what
        // tells one command from another.
        Intent intent = new Intent(
                "com.zaltetro.lib.action.kefu.CHECK_ONLINE", null,
                applicaion, KFMainService.class);
        intent.putExtra("kefuname", kefuName);

        // Dispatch goes through the static KFMainService.sendCommand rather than the Context, so
        // here the Context only serves to build the component name.
        KFMainService.sendCommand(intent);
    }

    /**
     *  说明：查询常见问题
     *
     *  @param context 调用此方法时活动的activity实例
     *
     **/
    public static void queryFaq(String workgrounname, Context context) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.kefu.QUERY_FAQ", null,
                context, KFMainService.class);
        intent.putExtra("workgroupname", workgrounname);
        KFMainService.sendCommand(intent);
    }

    /**
     * 说明：查询常见问题的问题项
     *
     * @param context 调用此方法时活动的activity实例
     */
    public static void queryFaqItems(String workgrounname, Context context) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.kefu.QUERY_FAQ_ITEMS", null,
                context, KFMainService.class);
        // The single String argument is sent under the extra key "sectionid", unlike queryFaq,
        // which sends the same kind of argument as "workgroupname".
        intent.putExtra("sectionid", workgrounname);
        KFMainService.sendCommand(intent);
    }

    public static void queryRobotAnswer(String workgroupname, String questionid, Context context) {
        // Asks for a robot answer by question id. queryRobotAnswerByMsg below uses its own action
        // and sends free text under "msg" instead.
        Intent intent = new Intent(
                "com.zaltetro.lib.action.KEFU_ROBOT_QUERY_ANSWER", null,
                context, KFMainService.class);
        intent.putExtra("workgroupname", workgroupname);
        intent.putExtra("questionid", questionid);
        KFMainService.sendCommand(intent);
    }

    //根据消息查询机器人答案
    public static void queryRobotAnswerByMsg(String workgroupname, String msg, Context context) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.KEFU_ROBOT_QUERY_ANSWER_BYMSG", null,
                context, KFMainService.class);
        intent.putExtra("workgroupname", workgroupname);
        intent.putExtra("msg", msg);
        KFMainService.sendCommand(intent);
    }

    /**
     * The rate travels as the String the caller gives; nothing here parses or checks it.
     */
    public static void rateRobotAnswer(String workgroupname, String questionid, String rate, Context application) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.KEFU_ROBOT_RATE_ANSWER", null,
                application, KFMainService.class);
        intent.putExtra("workgroupname", workgroupname);
        intent.putExtra("questionid", questionid);
        intent.putExtra("rate", rate);
        KFMainService.sendCommand(intent);
    }

    /**
     * The agentjid argument is sent under the key "agentname". rateAgentDetailed adds sessionid
     * and nickname and uses a different action.
     */
    public static void rateAgent(String workgroupname, String agentjid, String rate, String comment, Context application) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.KEFU_RATE_AGENT", null,
                application, KFMainService.class);
        intent.putExtra("workgroupname", workgroupname);
        intent.putExtra("agentname", agentjid);
        intent.putExtra("rate", rate);
        intent.putExtra("comment", comment);
        KFMainService.sendCommand(intent);
    }

    public static void rateAgentDetailed(String workgroupname, String sessionid, String nickname, String agentjid, String rate, String comment, Context application) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.KEFU_RATE_AGENT5", null,
                application, KFMainService.class);
        intent.putExtra("workgroupname", workgroupname);
        intent.putExtra("sessionid", sessionid);
        intent.putExtra("nickname", nickname);
        intent.putExtra("agentname", agentjid);
        intent.putExtra("rate", rate);
        intent.putExtra("comment", comment);
        KFMainService.sendCommand(intent);
    }

    /**
     * Clears the local login state first and only then asks KFMainService to disconnect, so the
     * flag and the credentials are already reset when the intent is sent.
     */
    public static void disconnect(Context applicaion) {

        disconnected = true;

        //清空SettingsStore
        SettingsStore.getInstance(applicaion).setUsername("");
        // With the username now empty, isLoggedIn returns false until a username is stored again,
        // because "" trims to length 0 and fails the length > 1 test.
        SettingsStore.getInstance(applicaion).setPassword("");

        Intent intent = new Intent(
                "com.zaltetro.lib.action.DISCONNECT", null,
                applicaion, KFMainService.class);
        intent.setClass(applicaion, KFMainService.class);
        // Unlike most commands, this one is started directly on the given Context with
        // startService instead of going through KFMainService.sendCommand.
        applicaion.startService(intent);
    }

    //设置用户昵称
    public static void setUserTagNickname(String tagname, Context applicaion) {
        // Each setUserTag method sends one user attribute under its own action and extra key
        // (nickname, sex, language, city, province, country, other, mobile, qq, email). The value
        // is passed on unchanged, with no checks here.
        Intent intent = new Intent(
                "com.zaltetro.lib.action.SET_USER_TAG_NICKNAME", null,
                applicaion, KFMainService.class);
        intent.putExtra("nickname", tagname);

        KFMainService.sendCommand(intent);
    }

    //设置用户性别
    public static void setUserTagSex(String tagsex, Context applicaion) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.SET_USER_TAG_SEX", null,
                applicaion, KFMainService.class);
        intent.putExtra("sex", tagsex);

        KFMainService.sendCommand(intent);
    }


    //设置用户语言
    public static void setUserTagLanguage(String taglanguage, Context applicaion) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.SET_USER_TAG_LANGUAGE", null,
                applicaion, KFMainService.class);
        intent.putExtra("language", taglanguage);

        KFMainService.sendCommand(intent);
    }

    //设置用户城市
    public static void setUserTagCity(String tagcity, Context applicaion) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.SET_USER_TAG_CITY", null,
                applicaion, KFMainService.class);
        intent.putExtra("city", tagcity);

        KFMainService.sendCommand(intent);
    }

    //设置用户省份
    public static void setUserTagProvince(String tagprovince, Context applicaion) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.SET_USER_TAG_PROVINCE", null,
                applicaion, KFMainService.class);
        intent.putExtra("province", tagprovince);

        KFMainService.sendCommand(intent);
    }

    //设置用户国家
    public static void setUserTagCountry(String tagcountry, Context applicaion) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.SET_USER_TAG_COUNTRY", null,
                applicaion, KFMainService.class);
        intent.putExtra("country", tagcountry);

        KFMainService.sendCommand(intent);
    }

    //设置用户其它
    public static void setUserTagOther(String tagother, Context applicaion) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.SET_USER_TAG_OTHER", null,
                applicaion, KFMainService.class);
        intent.putExtra("other", tagother);

        KFMainService.sendCommand(intent);
    }

    //设置用户手机号码
    public static void setUserTagMobile(String tagmobile, Context applicaion) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.SET_USER_TAG_MOBILE", null,
                applicaion, KFMainService.class);
        intent.putExtra("mobile", tagmobile);

        KFMainService.sendCommand(intent);
    }

    //设置用户QQ号
    public static void setUserTagQq(String tagqq, Context applicaion) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.SET_USER_TAG_QQ", null,
                applicaion, KFMainService.class);
        intent.putExtra("qq", tagqq);

        KFMainService.sendCommand(intent);
    }

    //设置用户Email
    public static void setUserTagEmail(String tagemail, Context applicaion) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.SET_USER_TAG_EMAIL", null,
                applicaion, KFMainService.class);
        intent.putExtra("email", tagemail);

        KFMainService.sendCommand(intent);
    }

    //更新用户登录次数
    public static void updateLoginTime(Context applicaion) {
        // Carries no extras; the action alone identifies the request.
        Intent intent = new Intent(
                "com.zaltetro.lib.action.UPDATE_USER_LOGINTIME", null,
                applicaion, KFMainService.class);
        KFMainService.sendCommand(intent);
    }

    //开启客服对话框
    public static void joinChatSession(String kefuName, String nickName, Context applicaion) {
        // The parameter kefuName goes out under "workgroupname". The close and leave calls below
        // send the same two keys plus the thread.
        Intent intent = new Intent(
                "com.zaltetro.lib.action.KEFU_JOIN_CHAT_SESSION", null,
                applicaion, KFMainService.class);
        intent.putExtra("workgroupname", kefuName);
        intent.putExtra("nickname", nickName);
        KFMainService.sendCommand(intent);
    }

    //关闭客服对话框
    public static void closeChatSession(String kefuName, String nickName, String thread, Context applicaion) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.KEFU_CLOSE_CHAT_SESSION", null,
                applicaion, KFMainService.class);
        intent.putExtra("workgroupname", kefuName);
        intent.putExtra("nickname", nickName);
        intent.putExtra("thread", thread);
        KFMainService.sendCommand(intent);
    }

    //结束客服会话
    public static void leaveChatSession(String kefuName, String nickName, String thread, Context applicaion) {
        // Differs from closeChatSession only in its action string; both carry workgroupname,
        // nickname and thread.
        Intent intent = new Intent(
                "com.zaltetro.lib.action.KEFU_LEAVE_CHAT_SESSION", null,
                applicaion, KFMainService.class);
        intent.putExtra("workgroupname", kefuName);
        intent.putExtra("nickname", nickName);
        intent.putExtra("thread", thread);
        KFMainService.sendCommand(intent);
    }

    //check the ack message
    public static void ackMessageReceived(String workgroupname, String agentname, String msgpacketid, Context applicaion) {
        // Identifies the acknowledged message by its packet id, together with the workgroup and
        // agent names.
        Intent intent = new Intent(
                "com.zaltetro.lib.action.ACK_MESSAGE_RECEIVED", null,
                applicaion, KFMainService.class);
        intent.putExtra("workgroupname", workgroupname);
        intent.putExtra("agentname", agentname);
        intent.putExtra("msgpacketid", msgpacketid);

        KFMainService.sendCommand(intent);
    }

    //更新设备信息
    public static void updateDeviceInfo(Context applicaion) {
        // Like updateLoginTime, this sends only an action with no extras.
        Intent intent = new Intent(
                "com.zaltetro.lib.action.UPDATE_DEVICE_INFO", null,
                applicaion, KFMainService.class);
        KFMainService.sendCommand(intent);
    }

    //查询菜单
    public static void queryMenu(String workgroupname, Context applicaion) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.KEFU_QUERY_MENU", null,
                applicaion, KFMainService.class);
        intent.putExtra("workgroupname", workgroupname);
        KFMainService.sendCommand(intent);
    }

    public static void robotJoinChat(String workgroupname, Context applicaion) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.KEFU_ROBOT_JOIN_CHAT", null,
                applicaion, KFMainService.class);
        intent.putExtra("workgroupname", workgroupname);
        KFMainService.sendCommand(intent);
    }

    /**
     * 说明：用于客户端主动发送留言消息给客服
     * @param applicaion   调用此方法时活动的activity实例
     * @param name         对应控制台上的工作组名称
     * @param mobile       留言用户的电话
     * @param message      留言内容
     * @param extendedinfo 与该留言相关的拓展信息，不需要请传入空白字符串
     *
     **/
    public static void sendLeaveMessage(Context applicaion, String name, String mobile, String message, String extendedinfo) {
        // Started directly with startService, like the login calls. The message body travels under
        // "content" and the extended info under "reply".
        Intent intent = new Intent(
                "com.zaltetro.lib.action.LEAVE_MESSAGE", null, applicaion,
                KFMainService.class);
        intent.putExtra("workgroupname", name);
        intent.putExtra("mobile", mobile);
        intent.putExtra("content", message);
        intent.putExtra("reply", extendedinfo);

        intent.setClass(applicaion, KFMainService.class);
        applicaion.startService(intent);
    }

    /**
     * 说明：开启留言界面
     * @param context 调用此方法时活动的activity实例
     *
     **/
    public static void openLeaveMessageActivity(Context context, String workgroupname) {
        Intent intent = new Intent(context,
                KFLeaveMessageActivity.class);
        intent.putExtra("workgroupname", workgroupname);
        context.startActivity(intent);
    }

    /**
     * Purely local: it writes the session flag into SettingsStore and sends nothing to the
     * service.
     */
    public static void updateLoginFlag(String sessionId, Boolean updateLoginFlag, Context application) {
        SettingsStore.getInstance(application).setSessionFlag(sessionId, updateLoginFlag);
    }

    /**
     * Sends username and password to KFMainService via startService. Unlike the login methods, it
     * leaves the disconnected flag as it is.
     */
    public static void registerWithUsername(String username, String password, Context applicaion) {
        Intent intent = new Intent(
                "com.zaltetro.lib.action.kefu.REGISTER_WITH_USERNAME_AND_PASSWORD", null,
                applicaion, KFMainService.class);
        intent.putExtra("username", username);
        intent.putExtra("password", password);

        intent.setClass(applicaion, KFMainService.class);
        applicaion.startService(intent);
    }

    /**
     * Clears disconnected first, then starts the service with the OPENUDID login action and no
     * extras.
     */
    public static void loginWithOpenUdid(Context applicaion) {
        disconnected = false;

        Intent intent = new Intent(
                "com.zaltetro.lib.action.kefu.LOGIN_WITH_OPENUDID", null,
                applicaion, KFMainService.class);
        intent.setClass(applicaion, KFMainService.class);
        applicaion.startService(intent);
    }

    // 重启聊天系统
    public static void restartWithOpenUdid(Context applicaion) {
        // Sends exactly the same intent as loginWithOpenUdid and resets the same flag, so the two
        // calls are interchangeable.
        disconnected = false;

        Intent intent = new Intent(
                "com.zaltetro.lib.action.kefu.LOGIN_WITH_OPENUDID", null,
                applicaion, KFMainService.class);
        intent.setClass(applicaion, KFMainService.class);
        applicaion.startService(intent);
    }

    //发送knowback消息
    public static void sendKnowBack(String workgroupname, String jid, String itemid, Context applicaion) {

        // Maps the arguments onto the keys agentjid (from jid) and content (from itemid).
        Intent intent = new Intent(
                "com.zaltetro.lib.action.MSG_PRE_KNOWBACK", null,
                applicaion, KFMainService.class);
        intent.putExtra("workgroupname", workgroupname);
        intent.putExtra("agentjid", jid);
        intent.putExtra("content", itemid);
        KFMainService.sendCommand(intent);

    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static int getUnreadCount(String workgroupname, Context applicaion) {
        // MessageStore.getInstance runs first and opens the shared database handles on first use.
        // countUnread then counts rows with isread 0 for the current username in this workgroup.
        return MessageStore.getInstance(applicaion).countUnread(workgroupname);
    }

    public static Boolean isLoggedIn(Context context) {
        // Counts as logged in only when the trimmed username has at least two characters: "ab"
        // gives true, while "a" or "   " gives false.
        String username = SettingsStore.getInstance(context).getUsername().trim();
        if (username != null && username.length() > 1) {
            return true;
        }

        return false;
    }

    public static Boolean isXmppConnected() {
        // Reports only ConnectionStatus's connection state. This is separate from isLoggedIn,
        // which checks stored credentials.
        return ConnectionStatus.isConnected();
    }

    public static String getUsername(Context context) {
        // Returns the stored username trimmed, so a blank stored name comes back as "".
        String username = SettingsStore.getInstance(context).getUsername().trim();
        return username;
    }

    //Check if ChatActivity is still visible
    public static Boolean isChatOpen() {
        boolean visible = false;
        // Open means KFChatActivity.getInstance() currently returns a non-null instance; nothing
        // else is checked.
        if(KFChatActivity.getInstance() != null) {
            visible = true;
        }

        return visible;
    }

    /**
     * Clears disconnected, then sends username and password to the service via startService under
     * the password-login action.
     */
    public static void loginWithPassword(String username, String password, Context applicaion) {
        disconnected = false;

        Intent intent = new Intent(
                "com.zaltetro.lib.action.LOGIN_WITH_USERNAME_AND_PASSWORD", null,
                applicaion, KFMainService.class);
        intent.putExtra("username", username);
        intent.putExtra("password", password);

        intent.setClass(applicaion, KFMainService.class);
        applicaion.startService(intent);
    }

    /**
     * The user id is sent under the key "username", the same key loginWithPassword uses.
     */
    public static void loginWithUserId(String userId, Context applicaion) {
        disconnected = false;

        Intent intent = new Intent(
                "com.zaltetro.lib.action.kefu.LOGIN_WITH_USERID", null,
                applicaion, KFMainService.class);
        intent.putExtra("username", userId);

        intent.setClass(applicaion, KFMainService.class);
        applicaion.startService(intent);
    }

    //获取当前xmpp会话的状态
    public static SessionInfo getSessionInfo(Context applicaion) {
        // Delegates to the XmppManager singleton for this Context and returns its SessionInfo
        // unchanged.
        SessionInfo sessionInfo = XmppManager.getInstance(applicaion).getSessionInfo();
        return sessionInfo;
    }

    public static String getSdkVersion() {
        return "3.9.6_2016-06-12";
    }

    public static void clearWorkgroupHistory(String workgroupname, Context applicaion){
        // Removes every stored message for the current username in this workgroup. The boolean
        // result from the store is not passed back to the caller.
        MessageStore.getInstance(applicaion).deleteWorkgroupMessages(workgroupname);
    }

    public static void setPushEnabled(Context applicaion, Boolean enabled){

    }

    public static void setOption(Context applicaion, String name, String value){

    }

}
