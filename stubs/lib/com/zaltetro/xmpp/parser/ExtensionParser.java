// Stand-in for the XMPP client library's extension provider (com.zaltetro.xmpp.parser.ExtensionParser).
package com.zaltetro.xmpp.parser;

import org.xmlpull.v1.XmlPullParser;

import com.zaltetro.xmpp.packet.Extension;

/**
 * Called with the parser on the start tag of the element it was registered for.
 */
public interface ExtensionParser {
	Extension parse(XmlPullParser parser) throws Exception;
}
