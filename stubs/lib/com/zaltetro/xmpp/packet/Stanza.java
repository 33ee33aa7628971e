// Stand-in for the XMPP client library's message/iq stanzas (com.zaltetro.xmpp.packet): one class
// for both, written and read by com.zaltetro.xmpp.Connection.
package com.zaltetro.xmpp.packet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A top-level element of the stream, e.g. message or iq: its attributes, a body text, at most one
 * child element with attributes and item rows, and the extension an ExtensionParser made of a child.
 */
public class Stanza implements Packet {
	private final String name;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private String body;
	private String childName;
	private final Map<String, String> childAttributes = new LinkedHashMap<String, String>();
	private final List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	private final List<PacketExtension> extensions = new ArrayList<PacketExtension>();
	private Extension extension;

	public Stanza(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, String value) {
		if (value != null) {
			attributes.put(key, value);
		}
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getChildName() {
		return childName;
	}

	public Map<String, String> getChildAttributes() {
		return childAttributes;
	}

	public void setChild(String name, Map<String, String> attrs) {
		childName = name;
		childAttributes.putAll(attrs);
	}

	public List<Map<String, String>> getItems() {
		return items;
	}

	public void addItem(Map<String, String> item) {
		items.add(item);
	}

	public void addExtension(PacketExtension ext) {
		extensions.add(ext);
	}

	public Extension getExtension() {
		return extension;
	}

	public void setExtension(Extension extension) {
		this.extension = extension;
	}

	public String toXml() {
		StringBuilder sb = new StringBuilder("<").append(name);
		appendAttributes(sb, attributes);
		sb.append('>');
		if (body != null) {
			sb.append("<body>").append(escape(body)).append("</body>");
		}
		if (childName != null) {
			sb.append('<').append(childName);
			appendAttributes(sb, childAttributes);
			sb.append('>');
			for (Map<String, String> item : items) {
				sb.append("<item");
				appendAttributes(sb, item);
				sb.append("/>");
			}
			sb.append("</").append(childName).append('>');
		}
		for (PacketExtension ext : extensions) {
			sb.append(ext.toXml());
		}
		return sb.append("</").append(name).append('>').toString();
	}

	private static void appendAttributes(StringBuilder sb, Map<String, String> attrs) {
		for (Map.Entry<String, String> e : attrs.entrySet()) {
			sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
		}
	}

	public static String escape(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
