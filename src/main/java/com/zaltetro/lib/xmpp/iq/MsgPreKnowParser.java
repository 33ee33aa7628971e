/*
 * Builds a MsgPreKnow from the agentjid attribute of the current element. It does not advance the
 * parser, which stays on the start tag.
 */
package com.zaltetro.lib.xmpp.iq;

import org.xmlpull.v1.XmlPullParser;

import com.zaltetro.xmpp.packet.Extension;
import com.zaltetro.xmpp.parser.ExtensionParser;

public class MsgPreKnowParser implements ExtensionParser {

	@Override
	public Extension parse(XmlPullParser parser) {
		MsgPreKnow ele=new MsgPreKnow();
		// If the attribute is missing, XmlPullParser returns null, and that null is stored.
		ele.setAgentJid(parser.getAttributeValue(null, "agentjid"));
		return ele;
	}
	

}
