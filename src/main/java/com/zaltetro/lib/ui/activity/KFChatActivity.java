/*
 * Chat screen for one workgroup. It loads recent history from MessageStore, adds an optional
 * greeting, and then asks to join either a robot chat or an agent session. Outgoing text is stored
 * and shown at once, and its send status is updated later through onSendStatus. KFMainService
 * finds the open screen through the static instance and calls onMessageReceived and onSendStatus
 * from its worker thread; both post to the UI thread. Robot replies arrive as broadcasts. Every
 * change to the message list ends in refresh, which redraws the list and scrolls to the last row.
 */
package com.zaltetro.lib.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetro.lib.api.KefuApi;
import com.zaltetro.lib.cache.MessageStore;
import com.zaltetro.lib.ui.adapter.ChatAdapter;
import com.zaltetro.lib.ui.entity.ChatMessage;
import com.zaltetro.lib.ui.entity.MessageEntity;
import com.zaltetro.lib.util.AppUtils;
import com.zaltetro.lib.util.ChatStrings;
import com.zaltetro.lib.util.MessageUtil;
import com.zaltetro.lib.util.ResourceHelper;
import com.zaltetro.lib.util.SettingsStore;
import com.zaltetro.lib.xmpp.iq.QuestionItem;
import com.zaltetro.lib.xmpp.iq.RobotJoinChat;
import com.zaltetro.lib.xmpp.iq.RobotQueryAnswer;
import com.zaltetro.lib.xmpp.iq.RobotQueryAnswerBymsg;

import java.util.ArrayList;
import java.util.Map;

/**
 * 客服聊天界面。历史消息取自 MessageStore，收发经 KFMainService；
 * 表情面板的点击也由这里处理（见 EmotionPanel）。
 */
public class KFChatActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set near the end of onCreate and cleared in onDestroy only if it still points here, so an
	 * older screen closing does not clear a newer one.
	 */
	private static KFChatActivity instance;

	public View overlay;
	public View popupPanel;

	private ListView messageList;
	private EditText input;
	private ChatAdapter adapter;
	/**
	 * Shared with ChatAdapter and changed only on the UI thread; the service callbacks post their
	 * changes through runOnUiThread.
	 */
	private final ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();

	private String workgroupName;

	private final BroadcastReceiver robotReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Object robot = intent.getParcelableExtra("robot");
			if (robot instanceof RobotJoinChat) {
				showRobotMessage(((RobotJoinChat) robot).getWelcomeText(), ((RobotJoinChat) robot).getQuestionItems());
			} else if (robot instanceof RobotQueryAnswer) {
				showRobotMessage(((RobotQueryAnswer) robot).getAnswerText(), ((RobotQueryAnswer) robot).getQuestionItems());
			} else if (robot instanceof RobotQueryAnswerBymsg) {
				showRobotMessage(null, ((RobotQueryAnswerBymsg) robot).getQuestionItems());
			}
		}
	};

	/**
	 * 界面打开时为当前实例，关闭后为 null
	 */
	public static KFChatActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ResourceHelper res = ResourceHelper.getInstance(this);
		setContentView(res.getLayoutId("zaltetro_activity_kfchat"));

		Intent intent = getIntent();
		workgroupName = intent.getStringExtra("workgroup");
		((TextView) findViewById(res.getId("zaltetro_titlebar_title"))).setText(intent.getStringExtra("title"));
		findViewById(res.getId("zaltetro_titlebar_back_btn")).setOnClickListener(this);
		findViewById(res.getId("zaltetro_chat_send_btn")).setOnClickListener(this);
		findViewById(res.getId("zaltetro_chat_plus_btn")).setOnClickListener(this);
		findViewById(res.getId("zaltetro_chat_leavemsg_btn")).setOnClickListener(this);
		overlay = findViewById(res.getId("zaltetro_chat_overlay"));
		overlay.setOnClickListener(this);
		popupPanel = findViewById(res.getId("zaltetro_chat_popup_panel"));
		input = (EditText) findViewById(res.getId("zaltetro_chat_input"));
		messageList = (ListView) findViewById(res.getId("zaltetro_chat_listview"));

		// 打开时显示最近 count 条历史消息
		MessageStore store = MessageStore.getInstance(this);
		// The "count" extra limits how much history is shown and defaults to 0.
		for (Object row : MessageStore.loadMessages(workgroupName, 0, intent.getIntExtra("count", 0))) {
			MessageEntity entity = (MessageEntity) row;
			// An isSend value of 1 marks the user's own message, which shows the username; other
			// rows show the agent name.
			boolean outgoing = entity.getIsSend() == 1;
			messages.add(new ChatMessage(entity.getMsgId(), entity.getContent(), outgoing ? 1 : 0,
					entity.getSendStatus(), entity.getTimestamp(),
					outgoing ? entity.getUsername() : entity.getAgentName(), entity.getVoiceLength(),
					entity.getSessionId(), entity.getWorkgroupName()));
		}
		// The workgroup is marked read once its history is on screen.
		store.markWorkgroupRead(workgroupName);

		// 欢迎话术
		String product = intent.getStringExtra("product");
		if (product != null && product.trim().length() > 0) {
			// The greeting is added before the adapter exists, so refresh does nothing yet. The
			// greeting is only shown, never stored.
			appendMessage(product, false);
		}

		adapter = new ChatAdapter(this, workgroupName, messages,
				intent.getStringExtra("kefuavatarurl"), intent.getStringExtra("useravatarurl"));
		messageList.setAdapter(adapter);
		messageList.setSelection(messages.size() - 1);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zaltetro.lib.action.KEFU_ROBOT_JOIN_CHAT_RESPONSE");
		filter.addAction("com.zaltetro.lib.action.KEFU_ROBOT_QUERY_ANSWER_RESPONSE");
		filter.addAction("com.zaltetro.lib.action.KEFU_ROBOT_QUERY_ANSWER_BYMSG_RESPONSE");
		// From API 33 on, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within
		// this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(robotReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(robotReceiver, filter);
		}
		// instance is published before the join request, so replies the service handles can
		// already reach this screen.
		instance = this;

		if (intent.getBooleanExtra("robot", false)) {
			KefuApi.robotJoinChat(workgroupName, this);
		} else {
			KefuApi.joinChatSession(workgroupName, SettingsStore.getInstance(this).getNickname(), this);
		}
	}

	@Override
	protected void onDestroy() {
		// Only clears the static reference if a newer screen has not already replaced it.
		if (instance == this) {
			instance = null;
		}
		unregisterReceiver(robotReceiver);
		super.onDestroy();
	}

	public String getWorkgroupName() {
		return workgroupName;
	}

	@Override
	public void onClick(View v) {
		ResourceHelper res = ResourceHelper.getInstance(this);
		int id = v.getId();
		if (id == res.getId("zaltetro_titlebar_back_btn")) {
			finish();
		} else if (id == res.getId("zaltetro_chat_send_btn")) {
			String text = input.getText().toString();
			// Blank input is ignored. The untrimmed text is sent, and the input is cleared
			// afterward.
			if (text.trim().length() > 0) {
				sendMessage(text, SettingsStore.getInstance(this).getSessionId(workgroupName), workgroupName);
				input.setText("");
			}
		} else if (id == res.getId("zaltetro_chat_plus_btn")) {
			// One tap shows or hides the panel and overlay together and hides the keyboard.
			boolean show = popupPanel.getVisibility() != View.VISIBLE;
			AppUtils.toggleKeyboard(this, false);
			popupPanel.setVisibility(show ? View.VISIBLE : View.GONE);
			overlay.setVisibility(show ? View.VISIBLE : View.GONE);
		} else if (id == res.getId("zaltetro_chat_overlay")) {
			popupPanel.setVisibility(View.GONE);
			overlay.setVisibility(View.GONE);
		} else if (id == res.getId("zaltetro_chat_leavemsg_btn")) {
			popupPanel.setVisibility(View.GONE);
			overlay.setVisibility(View.GONE);
			goLeaveMessage();
		}
	}

	/**
	 * 表情面板：在输入框中插入所选表情的标记
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map item = (Map) parent.getItemAtPosition(position);
		// Uses the drawable's resource name after its last underscore; a drawable named "face_12"
		// inserts "[12]".
		String name = getResources().getResourceEntryName((Integer) item.get("image"));
		input.append("[" + name.substring(name.lastIndexOf('_') + 1) + "]");
	}

	/**
	 * 保存并发送一条消息（发送失败后重发也走这里）
	 */
	public void sendMessage(String content, String sessionId, String sessionName) {
		String agentName = SettingsStore.getInstance(this).getAgentName(sessionName);
		// The message is stored first to obtain msgId. The row shows status 1 until onSendStatus
		// finds it by msgId and sets 2 or 3.
		String msgId = MessageStore.saveChatMessage(sessionId, sessionName, agentName, content, 1, 1, 1, "");
		messages.add(new ChatMessage(msgId, content, 1, 1, MessageUtil.currentTimestamp(),
				SettingsStore.getInstance(this).getUsername(), "", sessionId, sessionName));
		refresh();
		ChatStrings.sendWorkgroupMessage(sessionName, content, agentName, msgId, sessionId, this);
	}

	/**
	 * 只显示不保存的消息；outgoing 为 true 时显示在用户一侧
	 */
	public void appendMessage(String content, boolean outgoing) {
		SettingsStore settings = SettingsStore.getInstance(this);
		// Gets a fresh id and status 2 and is not stored, so it does not reappear when the screen
		// is reopened.
		messages.add(new ChatMessage(MessageUtil.newMessageId(), content, outgoing ? 1 : 0, 2,
				MessageUtil.currentTimestamp(),
				outgoing ? settings.getUsername() : settings.getAgentName(workgroupName), "",
				settings.getSessionId(workgroupName), workgroupName));
		refresh();
	}

	public void goLeaveMessage() {
		KefuApi.openLeaveMessageActivity(this, workgroupName);
	}

	/**
	 * 由 KFMainService 的工作线程调用
	 */
	public void onMessageReceived(final String msgId, final String body, final String agentName, final String sessionId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				messages.add(new ChatMessage(msgId, body, 0, 2, MessageUtil.currentTimestamp(), agentName, "",
						sessionId, workgroupName));
				refresh();
			}
		});
	}

	/**
	 * 由 KFMainService 的工作线程调用
	 */
	public void onSendStatus(final String msgId, final int status) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Updates every row carrying this id.
				for (ChatMessage message : messages) {
					if (msgId.equals(message.getMsgId())) {
						message.setSendStatus(status);
					}
				}
				refresh();
			}
		});
	}

	/**
	 * 机器人消息：文字后每行一个“问题id:问题”，由 ChatAdapter 显示为可点击的链接
	 */
	private void showRobotMessage(String text, ArrayList<QuestionItem> items) {
		// The prefix marks the text as a robot message. Example: text "Hi" with item 7 "How to
		// pay" gives "robot_message:Hi\n7:How to pay"; with null text only the prefix and the
		// items appear.
		StringBuilder sb = new StringBuilder("robot_message:");
		if (text != null) {
			sb.append(text);
		}
		for (QuestionItem item : items) {
			sb.append('\n').append(item.getId()).append(':').append(item.getQuestion());
		}
		appendMessage(sb.toString(), false);
	}

	private void refresh() {
		// Before the adapter is set in onCreate, refresh skips both the redraw and the scroll.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			messageList.setSelection(messages.size() - 1);
		}
	}
}
