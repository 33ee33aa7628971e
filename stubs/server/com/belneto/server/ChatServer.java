// Stand-in for the chat library's customer-service server (KefuApi.serverDomain:serverPort, normally XMPP). It speaks
// the stream of the library's com.zaltetro.xmpp.Connection stand-in: <stream>; <auth username password create/> ->
// <success/>|<failure/>; <message><body/></message>; <iq id type="set"><command action=.. k=v/></iq> -> <iq id type="result">.
// Accounts are made on login; an agent answers each message (FAQ from seed.json "chat", else an acknowledgement).
package com.belneto.server;

import org.json.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ChatServer {
	private static final Pattern ATTR = Pattern.compile("([\\w:.-]+)\\s*=\\s*(['\"])(.*?)\\2", Pattern.DOTALL);

	/** One XML element of a stanza. */
	static final class El {
		final String name;
		final Map<String, String> attrs = new LinkedHashMap<>();
		final StringBuilder text = new StringBuilder();
		final List<El> kids = new ArrayList<>();

		El(String name) {
			this.name = name;
		}

		El kid(String name) {
			for (El k : kids) if (k.name.equals(name)) return k;
			return null;
		}
	}

	static final class Account {
		String password;
		final Map<String, String> tags = new LinkedHashMap<>();
		final List<String> messages = new ArrayList<>(); // 用户发来的消息和留言
		int rating;
	}

	private final Store store;
	private final JSONObject chat;
	private final ServerSocket socket;
	private final Map<String, Account> accounts = new HashMap<>();
	private final List<Socket> clients = new ArrayList<>();
	private volatile boolean running = true;

	private ChatServer(Store store) throws IOException {
		this.store = store;
		chat = store.seed.optJSONObject("chat");
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::accept, "chat-server");
		t.setDaemon(true);
		t.start();
	}

	static ChatServer start(Store store) {
		try {
			return new ChatServer(store);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	int port() {
		return socket.getLocalPort();
	}

	void stop() {
		running = false;
		try {
			socket.close();
			synchronized (clients) {
				for (Socket c : clients) c.close();
			}
		} catch (IOException e) {
			// closing anyway
		}
	}

	private void accept() {
		while (running) {
			try {
				Socket c = socket.accept();
				synchronized (clients) {
					clients.add(c);
				}
				Thread t = new Thread(() -> serve(c), "chat-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Reads the client's stream element by element; each complete child of <stream> is one stanza. */
	private void serve(Socket c) {
		String[] user = {null};
		try (Socket s = c; BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8)) {
			Deque<El> stack = new ArrayDeque<>();
			StringBuilder text = new StringBuilder();
			for (int ch; (ch = in.read()) != -1; ) {
				if (ch != '<') {
					text.append((char) ch);
					continue;
				}
				if (!stack.isEmpty()) stack.peek().text.append(unescape(text.toString()));
				text.setLength(0);
				StringBuilder tag = new StringBuilder();
				char quote = 0;
				while ((ch = in.read()) != -1 && (ch != '>' || quote != 0)) {
					if (ch == '"' || ch == '\'') quote = quote == 0 ? (char) ch : quote == ch ? 0 : quote;
					tag.append((char) ch);
				}
				String t = tag.toString().trim();
				// Markup beginning with ? or ! is dropped up to the next > outside quotes, so
				// comments and CDATA sections are not handled the way XML defines them.
				if (t.startsWith("?") || t.startsWith("!")) continue;
				if (t.startsWith("/")) {
					El done = stack.pop();
					if (stack.isEmpty()) break; // </stream>
					if (stack.size() == 1) handle(done, user, out);
					continue;
				}
				boolean empty = t.endsWith("/");
				if (empty) t = t.substring(0, t.length() - 1);
				// The element name ends only at the first space, while XML also allows a tab,
				// carriage return or line feed there; with those, the rest of the tag would be
				// read as part of the name.
				int sp = t.indexOf(' ');
				El e = new El(sp < 0 ? t : t.substring(0, sp));
				Matcher m = ATTR.matcher(sp < 0 ? "" : t.substring(sp));
				while (m.find()) e.attrs.put(m.group(1), unescape(m.group(3)));
				if (stack.isEmpty()) {
					write(out, "<stream from=\"" + esc(e.attrs.getOrDefault("to", "")) + "\">");
					stack.push(e);
					continue;
				}
				if (stack.size() > 1) stack.peek().kids.add(e);
				if (!empty) stack.push(e);
				else if (stack.size() == 1) handle(e, user, out);
			}
			write(out, "</stream>");
		} catch (IOException e) {
			// the client went away
		} finally {
			synchronized (clients) {
				clients.remove(c);
			}
		}
	}

	private void handle(El st, String[] user, Writer out) throws IOException {
		synchronized (store) {
			if ("auth".equals(st.name)) {
				String name = st.attrs.getOrDefault("username", ""), pwd = st.attrs.getOrDefault("password", "");
				Account a = accounts.get(name);
				if (a == null && "true".equals(st.attrs.get("create")) && !name.isEmpty()) {
					a = new Account();
					a.password = pwd;
					accounts.put(name, a);
				}
				boolean ok = a != null && a.password.equals(pwd);
				user[0] = ok ? name : null;
				write(out, ok ? "<success/>" : "<failure/>");
			} else if (user[0] == null) {
				write(out, "<failure/>");
			} else if ("message".equals(st.name) && st.kid("body") != null) {
				message(user[0], st, out);
			} else if ("iq".equals(st.name) && st.kid("command") != null) {
				String reply = command(user[0], st.kid("command").attrs);
				write(out, "<iq id=\"" + esc(st.attrs.getOrDefault("id", "")) + "\" type=\"" + (reply == null ? "error\"/>" : "result\">" + reply + "</iq>"));
			}
		}
	}

	/** The agent answers: an FAQ answer when the text matches one, else an acknowledgement. */
	private void message(String user, El st, Writer out) throws IOException {
		String body = st.kid("body").text.toString(), to = st.attrs.getOrDefault("to", "");
		String wg = to.contains("@") ? to.substring(0, to.indexOf('@')) : chat.optString("workgroup");
		accounts.get(user).messages.add(body);
		String answer;
		JSONObject faq = match(body);
		if (body.startsWith("<img")) answer = "图片已收到，我们会尽快为您核实。";
		else if (body.endsWith(".amr")) answer = "语音已收到，请稍候，客服正在收听。";
		else if (faq != null) answer = faq.optString("answer");
		else answer = "您好" + greeting(user) + "，已收到您的消息「" + body + "」，客服正在处理，请稍候。";
		String agent = wg + "@workgroup." + domain(to) + "/" + chat.optString("agent");
		write(out, "<iq type=\"set\"><msg-pre-know agentjid=\"" + esc(agent) + "\"/></iq>");
		write(out, "<message from=\"" + esc(agent) + "\" to=\"" + esc(user) + "\" type=\"chat\"><body>" + esc(answer) + "</body></message>");
	}

	/** Answers one command; null is an error answer. */
	private String command(String user, Map<String, String> p) {
		Account a = accounts.get(user);
		String action = p.getOrDefault("action", ""), wg = p.getOrDefault("workgroupname", chat.optString("workgroup"));
		List<JSONObject> faqs = Store.list(chat.optJSONArray("faq"));
		StringBuilder items = new StringBuilder();
		switch (action) {
		case "KEFU_ROBOT_JOIN_CHAT":
			for (JSONObject f : faqs) items.append(item("id", f.optString("id"), "question", f.optString("question")));
			return "<robot-join-chat2 workgroupname=\"" + esc(wg) + "\" welcometext=\"" + esc(chat.optString("welcome")) + "\">" + items + "</robot-join-chat2>";
		case "KEFU_ROBOT_QUERY_ANSWER":
			JSONObject f = null;
			for (JSONObject x : faqs) if (x.optString("id").equals(p.get("questionid"))) f = x;
			for (JSONObject x : faqs) if (f != null && x != f && x.optString("section").equals(f.optString("section"))) items.append(item("id", x.optString("id"), "question", x.optString("question")));
			return "<robot-query-answer workgroupname=\"" + esc(wg) + "\" questionid=\"" + esc(p.getOrDefault("questionid", "")) + "\" answertext=\""
					+ esc(f == null ? chat.optString("unknown") : f.optString("answer")) + "\">" + items + "</robot-query-answer>";
		case "KEFU_ROBOT_QUERY_ANSWER_BYMSG":
			for (JSONObject x : faqs) if (matches(x, p.getOrDefault("msg", ""))) items.append(item("id", x.optString("id"), "question", x.optString("question")));
			return "<robot-query-answer-bymsg2 workgroupname=\"" + esc(wg) + "\">" + items + "</robot-query-answer-bymsg2>";
		case "QUERY_FAQ":
			List<String> sections = new ArrayList<>();
			for (JSONObject x : faqs) if (!sections.contains(x.optString("section"))) sections.add(x.optString("section"));
			for (int i = 0; i < sections.size(); i++) items.append(item("id", "" + (i + 1), "content", sections.get(i)));
			return "<faq workgroupname=\"" + esc(wg) + "\">" + items + "</faq>";
		case "QUERY_FAQ_ITEMS":
			List<String> names = new ArrayList<>();
			for (JSONObject x : faqs) if (!names.contains(x.optString("section"))) names.add(x.optString("section"));
			String id = p.getOrDefault("sectionid", p.getOrDefault("id", ""));
			for (JSONObject x : faqs) if (id.equals("" + (names.indexOf(x.optString("section")) + 1))) items.append(item("question", x.optString("question"), "answer", x.optString("answer")));
			return "<faq sectionid=\"" + esc(id) + "\">" + items + "</faq>";
		case "CHECK_ONLINE":
			return "<online kefuname=\"" + esc(p.getOrDefault("kefuname", wg)) + "\" status=\"1\"/>";
		case "KEFU_QUERY_MENU":
			return "<menu workgroupname=\"" + esc(wg) + "\">" + item("id", "1", "title", "人工客服") + item("id", "2", "title", "常见问题") + "</menu>";
		case "KEFU_JOIN_CHAT_SESSION":
			return "<session workgroupname=\"" + esc(wg) + "\" sessionid=\"" + esc(user + "-" + a.messages.size()) + "\" agentname=\"" + esc(chat.optString("agent")) + "\"/>";
		case "LEAVE_MESSAGE":
			a.messages.add(String.valueOf(p));
			return "<result status=\"ok\" message=\"留言已收到，我们会尽快回复\"/>";
		case "KEFU_RATE_AGENT":
		case "KEFU_RATE_AGENT5":
		case "KEFU_ROBOT_RATE_ANSWER":
			a.rating = p.getOrDefault("rate", "").matches("\\d{1,3}") ? Integer.parseInt(p.get("rate")) : 0;
			return "<result status=\"ok\" message=\"感谢您的评价\"/>";
		case "KEFU_CLOSE_CHAT_SESSION":
		case "KEFU_LEAVE_CHAT_SESSION":
		case "ACK_MESSAGE_RECEIVED":
		case "MSG_PRE_KNOWBACK":
			return "<result status=\"ok\"/>";
		default: // SET_USER_TAG_*, UPDATE_DEVICE_INFO, UPDATE_USER_LOGINTIME: kept as the user's tags
			if (!action.startsWith("SET_USER_TAG_") && !action.startsWith("UPDATE_")) return null;
			p.forEach((k, v) -> {
				if (!"action".equals(k)) a.tags.put(k, v);
			});
			StringBuilder tags = new StringBuilder("<item");
			a.tags.forEach((k, v) -> tags.append(' ').append(k).append("=\"").append(esc(v)).append('"'));
			return action.startsWith("UPDATE_") ? "<result status=\"ok\"/>" : "<query-user-tag2>" + tags + "/></query-user-tag2>";
		}
	}

	private JSONObject match(String text) {
		for (JSONObject f : Store.list(chat.optJSONArray("faq"))) if (matches(f, text)) return f;
		return null;
	}

	private static boolean matches(JSONObject faq, String text) {
		for (String k : Store.strings(faq.optJSONArray("keywords"))) if (text.contains(k)) return true;
		return !text.isEmpty() && faq.optString("question").contains(text);
	}

	/** "123_belneto" is the app's member 123: greet by nickname */
	private String greeting(String user) {
		String uid = user.endsWith("_belneto") ? user.substring(0, user.length() - 8) : "";
		Store.User u = uid.matches("\\d+") ? store.users.get(Integer.parseInt(uid)) : null;
		return u == null ? "" : "，" + u.nickname;
	}

	private static String domain(String jid) {
		int i = jid.indexOf("@workgroup.");
		return i < 0 ? "" : jid.substring(i + 11);
	}

	private static String item(String... kv) {
		StringBuilder sb = new StringBuilder("<item");
		for (int i = 0; i < kv.length; i += 2) sb.append(' ').append(kv[i]).append("=\"").append(esc(kv[i + 1])).append('"');
		return sb.append("/>").toString();
	}

	private static void write(Writer out, String xml) throws IOException {
		synchronized (out) {
			out.write(xml);
			out.flush();
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String unescape(String s) {
		// Only these five named entities are decoded. XML also defines numeric character
		// references such as &#60;, and those stay as literal text here.
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}
}
