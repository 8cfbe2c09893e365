/*
 * Callbacks a websocket client gets from its channel handler: raw socket connect, completed
 * handshake, errors, close, and each decoded packet with its channel.
 */
package com.jalvirel.rtframework.app.test.websocketClient;

import com.jalvirel.rtframework.pkt.java.BasePacket;

import org.jboss.netty.channel.Channel;

public interface IWebsocketClient {
	public void onSocketConnected(Channel channel);
	public void onRealConnected(Channel channel);
	public void onException(Throwable t);
	public void onClose();
	public void onRead(BasePacket packet, Channel channel);
}
