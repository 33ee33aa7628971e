/*
 * A thin layer over MessageDao for saving, loading, counting and deleting chat messages. The
 * singleton's constructor only builds a MessageDao, which opens the shared database handles, so
 * getInstance must be called once before any of the static methods. saveChatMessage generates a
 * new message id and picks the row type from the content text. The other methods pass their
 * arguments straight to MessageDao.
 */
package com.zaltetro.lib.cache;

import android.content.Context;

import com.zaltetro.lib.util.MessageUtil;

import java.util.ArrayList;

/**
 * 聊天消息的持久化
 * 目前实现：数据库方式存储
 */
public class MessageStore {
    private static MessageStore instance = null;

    private MessageStore(Context context) {
        new MessageDao(context);
    }

    /**
     * The Context matters only on the first call; later calls return the existing instance without
     * using it.
     */
    public static MessageStore getInstance(Context context) {
        if (instance == null) {
            instance = new MessageStore(context);
        }
        return instance;
    }

    //存入文本消息
    private static String saveTextMessage(String sessionId, String workgroupName, String agentName, String content, int isSend, int isRead,int sendStatus){
        // Each saved message gets a fresh id from MessageUtil, and that id is what the caller
        // receives back.
        String msgId = MessageUtil.newMessageId();
        MessageDao.insertTextMessage(msgId, sessionId, workgroupName, agentName, content, isSend, isRead, sendStatus);
        return msgId;
    }

    //存入图片消息
    private static String saveImageMessage(String sessionId, String workgroupName, String agentName, String content, int isSend, int isRead, int sendStatus){
        String msgId = MessageUtil.newMessageId();
        MessageDao.insertImageMessage(msgId, sessionId, workgroupName, agentName, content, isSend, isRead, sendStatus);
        return msgId;
    }

    //存入录音（语音）消息
    private static String saveVoiceMessage(String sessionId, String workgroupName, String agentName, String content, String voiceLength, int isSend, int isRead, int sendStatus){
        String msgId = MessageUtil.newMessageId();
        MessageDao.insertVoiceMessage(msgId, sessionId, workgroupName, agentName, content, voiceLength, isSend, isRead, sendStatus);
        return msgId;
    }

    //保存聊天消息
    public static String saveChatMessage(String sessionId, String workgroupName, String agentName, String content, int isSend, int isRead, int sendStatus, String voiceLength){
    	//图片消息
    	if(content.startsWith("<img")|| content.endsWith(".jpg") || content.endsWith(".jpeg") || content.endsWith(".png") || content.endsWith(".bmp") || content.endsWith(".gif")){
    		// The image test runs first and is case-sensitive: "<img a.amr" counts as an image,
    		// while "photo.PNG" matches neither test and is stored as text. voiceLength is ignored
    		// for image and text rows, and null content throws NullPointerException.
    		return saveImageMessage(sessionId, workgroupName, agentName, content, isSend, isRead, sendStatus);
    	}else if(content.endsWith(".amr")){
            //处理语音文件
            return saveVoiceMessage(sessionId, workgroupName, agentName, content, voiceLength, isSend, isRead, sendStatus);
        }else{
    		return saveTextMessage(sessionId, workgroupName, agentName, content, isSend, isRead, sendStatus);
    	}
    }

    /**
     * 根据工作组名称获取聊天记录
     */
    public static ArrayList loadMessages(String workgroupName, int start, int count) {
        return MessageDao.queryMessages(workgroupName, start, count);
    }

    /**
     * 删除聊天消息
     */
    public static boolean deleteMessageById(int id) {
        return MessageDao.deleteMessageById(id);
    }
    public static boolean deleteMessageByMsgId(String msgId) {
        return MessageDao.deleteMessageByMsgId(msgId);
    }

    //更新消息状态
    public static boolean updateSendStatus(String msgId, int sendStatus){

        return MessageDao.updateSendStatus(msgId, sendStatus);

    }
    /**
     * An instance method, reached through getInstance as KefuApi.clearWorkgroupHistory does.
     */
    public boolean deleteWorkgroupMessages(String workgroupName) {
        return MessageDao.deleteWorkgroupMessages(workgroupName);
    }

    /**
     * 未读消息数
     */
    public int countUnread(String workgroupName) {
        return MessageDao.countUnread(workgroupName);
    }

    /**
     * Passes through to MessageDao, which marks rows of every username in the workgroup as read.
     */
    public boolean markWorkgroupRead(String workgroupName) {
        return MessageDao.markWorkgroupRead(workgroupName);
    }
    /**
     * 将msg_id 的消息置为已读
     */
    public static boolean markMessageRead(String msgId) {
        return MessageDao.markMessageRead(msgId);
    }

    public static int getSendStatus(String msgId) {
        return MessageDao.getSendStatus(msgId);
    }
}
