// Stand-in for the XMPP client library's stanza base type (com.zaltetro.xmpp.packet.Packet).
package com.zaltetro.xmpp.packet;

/**
 * Anything the connection hands to its listeners: a Stanza, or an Extension parsed out of one.
 */
public interface Packet {
}
