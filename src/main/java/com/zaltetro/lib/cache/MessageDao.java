/*
 * Static data-access methods over the message4 table. They work through the writeDb and readDb
 * handles from BaseDatabase and the SettingsStore kept in userSession. All three are static and
 * stay null until a MessageDao constructor has run, which MessageStore's constructor does, so
 * MessageStore.getInstance must come before any call here. Inserts go through insertMessage and
 * buildContentValues, which stamp each row with the current username, the agent's nickname and
 * avatar, and a timestamp. Reads, unread counts and workgroup deletion also filter on the current
 * username, while markWorkgroupRead filters on workgroup name alone.
 */
package com.zaltetro.lib.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zaltetro.lib.ui.entity.MessageEntity;
import com.zaltetro.lib.util.MessageUtil;
import com.zaltetro.lib.util.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;

public class MessageDao extends BaseDatabase {
    /**
     * Static and reassigned by every constructor, so it holds the SettingsStore for the Context of
     * the most recent construction.
     */
    private static SettingsStore userSession;

    MessageDao(Context context) {
        super(context);
        userSession = SettingsStore.getInstance(context);
    }

    public static String insertTextMessage(String msgId, String sessionId, String workgroupName, String agentName,
                                           String content, int isSend, int isRead, int sendStatus) {
        // Text rows are stored with type "0" and voice length "0".
        return insertMessage(msgId, sessionId, workgroupName, agentName, content, "0", "0", isSend, isRead, sendStatus);
    }

    public static String insertImageMessage(String msgId, String sessionId, String workgroupName, String agentName,
                                           String content, int isSend, int isRead, int sendStatus) {
        // Image rows use type "1" and also get voice length "0".
        return insertMessage(msgId, sessionId, workgroupName, agentName, content, "1", "0",isSend, isRead, sendStatus);
    }

    public static String insertVoiceMessage(String msgId, String sessionId, String workgroupName, String agentName,
                                            String content, String voiceLength, int isSend, int isRead, int sendStatus) {
        // Voice rows use type "2" and are the only ones that keep the caller's voice length.
        return insertMessage(msgId, sessionId, workgroupName, agentName, content, "2", voiceLength,isSend, isRead, sendStatus);
    }

    private static String insertMessage(String msgId, String sessionId, String workgroupName, String agentName,
                                        String content, String type, String voiceLength, int isSend, int isRead, int sendStatus) {
        ContentValues values = buildContentValues(msgId, sessionId, workgroupName, agentName, content, type, voiceLength, isSend, isRead, sendStatus);
        // The row id returned by insert, which is -1 on failure, is not checked: the caller always
        // gets back the msgId it passed in.
        writeDb.insert("message4", null, values);
        return msgId;
    }

    public static ArrayList queryMessages(String workgroupName, int start, int count) {
        ArrayList<MessageEntity> messages = new ArrayList<MessageEntity>();
        // Builds SQLite's "offset,count" LIMIT form. For example, start 20 and count 10 give
        // "20,10", which skips the 20 newest rows and returns the next 10.
        String limitCount = String.valueOf(start) + "," + String.valueOf(count);

        // Sorting by _id descending pages from the newest insert backwards. Selection arguments go
        // through String.valueOf, so a null username is matched as the text "null".
        Cursor cursor = readDb.query("message4",
                new String[]{"_id", "msgid", "sessionid", "username", "workgroupname", "agentname", "agentnickname", "agentavatar", "content", "type", "voicelength", "issend", "isread", "timestamp", "sendstatus"},
                "username = ? and workgroupname = ?",
                new String[]{String.valueOf(userSession.getUsername()), String.valueOf(workgroupName)},
                null, null, "_id desc", limitCount);

        // With no matching rows the count is 0, so the loop body never runs and an empty list is
        // returned.
        int cursorCount = cursor.getCount();
        cursor.moveToFirst();

        for (int i = 0; i < cursorCount; i++) {
            //id, msgid, sessionid,username, workgroupname, agentname, agentnickname, agentavatar, content, type, voicelength, issend, isread, timestamp, sendstatus
            MessageEntity messageEntity = new MessageEntity();

            // Column indexes follow the order of the projection array above, so adding or
            // reordering a column there means updating every index here.
            int id = cursor.getInt(0);
            String msgId = cursor.getString(1);
            String sessionId = cursor.getString(2);
            String username = cursor.getString(3);
            String workgroupName1 = cursor.getString(4);
            String agentName = cursor.getString(5);
            String agentNickname = cursor.getString(6);
            String agentAvatar = cursor.getString(7);
            String content = cursor.getString(8);
            String type = cursor.getString(9);
            String voiceLength = cursor.getString(10);
            int isSend = cursor.getInt(11);
            int isRead = cursor.getInt(12);
            String timestamp = cursor.getString(13);
            int sendStatus = cursor.getInt(14);

            messageEntity.setId(id);
            messageEntity.setMsgId(msgId);
            messageEntity.setSessionId(sessionId);
            messageEntity.setUsername(username);
            messageEntity.setWorkgroupName(workgroupName1);
            messageEntity.setAgentName(agentName);
            messageEntity.setAgentNickname(agentNickname);
            messageEntity.setAgentAvatar(agentAvatar);
            messageEntity.setContent(content);
            messageEntity.setType(type);
            messageEntity.setVoiceLength(voiceLength);
            messageEntity.setIsSend(isSend);
            messageEntity.setIsRead(isRead);
            messageEntity.setTimestamp(timestamp);
            messageEntity.setSendStatus(sendStatus);

            messages.add(messageEntity);
            cursor.moveToNext();
        }
        cursor.close();
        // After paging newest-first, the page is reordered by MessageEntity's own compareTo.
        Collections.sort(messages);
        return messages;
    }

    public static boolean updateSendStatus(String msgId, int sendStatus) {
        ContentValues values = new ContentValues();
        values.put("sendstatus",sendStatus);

        long ret = writeDb.update("message4", values, "msgid = ?", new String[]{String.valueOf(msgId)});
        return ret == -1? false:true;
    }

    public static boolean deleteMessageById(int id) {
        // Returns true only when exactly one row was removed; a missing id deletes 0 rows and
        // gives false.
        int ret = writeDb.delete("message4", "_id = " + id, null);
        return ret == 1;
    }
    public static boolean deleteMessageByMsgId(String msgId) {
        // msgid has no unique constraint, so a duplicated id deletes every copy and then reports
        // false, because the count is not 1.
        int ret = writeDb.delete("message4", "msgid = ?", new String[]{String.valueOf(msgId)});
        return ret == 1;
    }

    private static ContentValues buildContentValues(String msgId, String sessionId, String workgroupName, String agentName,
                                                    String content, String type, String voiceLength, int isSend, int isRead, int sendStatus) {
        ContentValues values = new ContentValues();
        values.put("msgid", msgId);
        values.put("sessionid", sessionId);
        // Username, agent nickname and agent avatar are looked up at insert time, so later changes
        // in SettingsStore do not alter rows already written.
        values.put("username", userSession.getUsername());
        values.put("workgroupname", workgroupName);
        values.put("agentname", agentName);
        values.put("agentnickname", userSession.getAgentNickname(agentName));
        values.put("agentavatar", userSession.getAgentAvatar(agentName));
        values.put("content", content);
        values.put("type", type);
        values.put("voicelength", voiceLength);
        values.put("issend", isSend);
        values.put("isread", isRead);
        // The timestamp is taken here from MessageUtil.currentTimestamp rather than supplied by
        // callers.
        values.put("timestamp", MessageUtil.currentTimestamp());
        values.put("sendstatus", sendStatus);
        return values;
    }

    public static boolean deleteWorkgroupMessages(String workgroupName) {
        int ret = writeDb.delete("message4", "username = ? and workgroupname = ?", new String[]{String.valueOf(userSession.getUsername()), String.valueOf(workgroupName)});
        // Returns true when at least one row was deleted.
        return ret > 0;
    }

    public static int countUnread(String workgroupName) {
        // Counts by fetching the matching _id values and reading the cursor's row count.
        Cursor countCursor = readDb.query("message4", new String[]{"_id"}, "username = ? and workgroupname = ? and isread = 0", new String[]{String.valueOf(userSession.getUsername()), String.valueOf(workgroupName)}, null, null, null);
        // The cursor is closed before the count is returned.
        int unreadCount = countCursor.getCount();
        countCursor.close();
        return unreadCount;
    }

    public static int getSendStatus(String msgId) {
        Cursor countCursor = readDb.query("message4",
                new String[]{"sendstatus"},
                "msgid = ?",
                new String[]{String.valueOf(msgId)}, null, null, null);
        // 查不到该消息时返回 2
        int sendStatus = 2;

        if (countCursor.moveToFirst()) {
            // If several rows share the msgid, the first row the cursor yields decides the status.
            sendStatus = countCursor.getInt(countCursor.getColumnIndex("sendstatus"));
        }
        countCursor.close();
        return sendStatus;
    }

    public static boolean markWorkgroupRead(String workgroupName) {
        ContentValues readValue = new ContentValues();
        readValue.put("isread", 1);
        // Filters on workgroupname only, so matching rows of every username are marked read,
        // whereas countUnread counts only the current user's rows.
        long result = writeDb.update("message4", readValue, "workgroupname = ?", new String[]{String.valueOf(workgroupName)});
        return result == -1 ? false : true;
    }

    public static boolean markMessageRead(String msgId) {
        ContentValues readValue = new ContentValues();
        readValue.put("isread", 1);
        long result = writeDb.update("message4", readValue, "msgid = ?", new String[]{String.valueOf(msgId)});
        return result == -1 ? false : true;
    }
}
