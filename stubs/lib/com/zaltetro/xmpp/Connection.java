// Stand-in for the XMPP client library's connection (com.zaltetro.xmpp): one TCP socket carrying an
// XMPP-like XML stream. The client writes <stream to="domain">, then stanzas; the server answers
// with <stream>, then stanzas; </stream> ends either side. Login is <auth username password create/>
// answered by <success/> or <failure/>.
package com.zaltetro.xmpp;

import android.util.Log;
import android.util.Xml;

import com.zaltetro.xmpp.filter.PacketFilter;
import com.zaltetro.xmpp.packet.Extension;
import com.zaltetro.xmpp.packet.Packet;
import com.zaltetro.xmpp.packet.Stanza;
import com.zaltetro.xmpp.parser.ExtensionParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Connection {
	private static final String TAG = "xmpp";
	private static final int TIMEOUT_MS = 15000;

	private final String host;
	private final int port;
	private final CopyOnWriteArrayList<Object[]> listeners = new CopyOnWriteArrayList<Object[]>();
	private final Map<String, ExtensionParser> parsers = new ConcurrentHashMap<String, ExtensionParser>();
	private Socket socket;
	private Writer writer;
	private volatile boolean connected;
	private Stanza authAnswer;
	private Runnable closeListener;

	public Connection(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void addPacketListener(PacketListener listener, PacketFilter filter) {
		listeners.add(new Object[] { listener, filter });
	}

	/** The parser gets every child element of a stanza with this name. */
	public void addExtensionParser(String elementName, ExtensionParser parser) {
		parsers.put(elementName, parser);
	}

	/** Runs on the reader thread once the stream has ended or broken. */
	public void setCloseListener(Runnable listener) {
		closeListener = listener;
	}

	public boolean isConnected() {
		return connected;
	}

	public void connect(String domain) throws IOException {
		socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
		writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
		connected = true;
		write("<stream to=\"" + Stanza.escape(domain) + "\">");
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				readStream();
			}
		}, "xmpp-reader");
		reader.setDaemon(true);
		reader.start();
	}

	/** Sends the credentials and waits for the server's answer; create asks it to register an unknown user. */
	public boolean login(String username, String password, boolean create) throws IOException {
		Stanza auth = new Stanza("auth");
		auth.setAttribute("username", username);
		auth.setAttribute("password", password);
		auth.setAttribute("create", String.valueOf(create));
		synchronized (this) {
			authAnswer = null;
			sendPacket(auth);
			long end = System.currentTimeMillis() + TIMEOUT_MS;
			while (authAnswer == null && connected && System.currentTimeMillis() < end) {
				try {
					wait(Math.max(1, end - System.currentTimeMillis()));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
			return authAnswer != null && "success".equals(authAnswer.getName());
		}
	}

	public void sendPacket(Stanza stanza) throws IOException {
		write(stanza.toXml());
	}

	private synchronized void write(String xml) throws IOException {
		if (!connected) {
			throw new IOException("not connected");
		}
		writer.write(xml);
		writer.flush();
	}

	public void disconnect() {
		if (connected) {
			try {
				write("</stream>");
			} catch (IOException e) {
				// the socket is closed below anyway
			}
		}
		close();
	}

	private synchronized void close() {
		connected = false;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			// already closed
		}
		notifyAll();
	}

	private void readStream() {
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			int event = p.next();
			while (event != XmlPullParser.START_TAG) { // the server's <stream>
				if (event == XmlPullParser.END_DOCUMENT) {
					throw new EOFException();
				}
				event = p.next();
			}
			while ((event = p.next()) != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.END_TAG && p.getDepth() == 1) {
					break;
				}
				if (event == XmlPullParser.START_TAG && p.getDepth() == 2) {
					Stanza stanza = readStanza(p);
					if ("success".equals(stanza.getName()) || "failure".equals(stanza.getName())) {
						synchronized (this) {
							authAnswer = stanza;
							notifyAll();
						}
					} else {
						dispatch(stanza);
						if (stanza.getExtension() != null) {
							dispatch(stanza.getExtension());
						}
					}
				}
			}
		} catch (Exception e) {
			if (connected) {
				Log.w(TAG, "stream broken: " + e);
			}
		} finally {
			close();
			if (closeListener != null) {
				closeListener.run();
			}
		}
	}

	private Stanza readStanza(XmlPullParser p) throws Exception {
		Stanza stanza = new Stanza(p.getName());
		for (Map.Entry<String, String> e : attributes(p).entrySet()) {
			stanza.setAttribute(e.getKey(), e.getValue());
		}
		int depth = p.getDepth();
		while (true) {
			int event = p.next();
			if (event == XmlPullParser.END_DOCUMENT) {
				throw new EOFException();
			}
			if (event == XmlPullParser.END_TAG && p.getDepth() == depth) {
				return stanza;
			}
			if (event != XmlPullParser.START_TAG || p.getDepth() != depth + 1) {
				continue;
			}
			String name = p.getName();
			ExtensionParser parser = parsers.get(name);
			if ("body".equals(name)) {
				stanza.setBody(p.nextText());
			} else if (parser != null) {
				Extension ext = parser.parse(p);
				stanza.setExtension(ext);
				skipElement(p, depth + 1);
			} else {
				stanza.setChild(name, attributes(p));
				while (!((event = p.next()) == XmlPullParser.END_TAG && p.getDepth() == depth + 1)) {
					if (event == XmlPullParser.END_DOCUMENT) {
						throw new EOFException();
					}
					if (event == XmlPullParser.START_TAG && p.getDepth() == depth + 2) {
						stanza.addItem(attributes(p));
					}
				}
			}
		}
	}

	/** Moves on to the end tag of the element at this depth, unless a parser already stopped there. */
	private static void skipElement(XmlPullParser p, int depth) throws Exception {
		while (!(p.getEventType() == XmlPullParser.END_TAG && p.getDepth() == depth)) {
			if (p.next() == XmlPullParser.END_DOCUMENT) {
				throw new EOFException();
			}
		}
	}

	private static Map<String, String> attributes(XmlPullParser p) {
		Map<String, String> attrs = new LinkedHashMap<String, String>();
		for (int i = 0; i < p.getAttributeCount(); i++) {
			attrs.put(p.getAttributeName(i), p.getAttributeValue(i));
		}
		return attrs;
	}

	private void dispatch(Packet packet) {
		for (Object[] entry : listeners) {
			PacketFilter filter = (PacketFilter) entry[1];
			if (filter == null || filter.accepts(packet)) {
				try {
					((PacketListener) entry[0]).handle(packet);
				} catch (RuntimeException e) {
					Log.w(TAG, "listener failed", e);
				}
			}
		}
	}
}
