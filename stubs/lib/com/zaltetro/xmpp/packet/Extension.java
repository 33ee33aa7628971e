// Stand-in for the XMPP client library's parsed extension type (com.zaltetro.xmpp.packet.Extension).
package com.zaltetro.xmpp.packet;

/**
 * An element parsed by an ExtensionParser; it is delivered to the listeners as a packet of its own.
 */
public interface Extension extends Packet {
}
