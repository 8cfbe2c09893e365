/*
 * Netty upstream handler for the client end of a websocket connection; it passes connection
 * lifecycle events to an IWebsocketClient and turns incoming frames into packets. The first
 * message on the channel is treated as the HTTP handshake response. Only after the handshaker
 * completes is the connection reported as really established. After that, binary frame bytes are
 * fed into a JSON packet cutter, and each packet it yields goes to onRead. Text, ping, pong and
 * close frames are logged or answered. Errors reach the client before the channel is closed.
 */
package com.jalvirel.rtframework.app.test.websocketClient;

import com.jalvirel.rtframework.pkt.cutter.JsonPacketCutter;
import com.jalvirel.rtframework.pkt.cutter.PacketCutter;
import com.jalvirel.rtframework.pkt.java.BasePacket;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketFrame;
import org.jboss.netty.util.CharsetUtil;

public class WebSocketClientHandler extends SimpleChannelUpstreamHandler {

    private final WebSocketClientHandshaker handshaker;
    private final IWebsocketClient client;
    /**
     * Keeps buffered bytes between calls, so its state spans frames for the life of this handler
     * instance.
     */
    PacketCutter m_cutter = new JsonPacketCutter();
    
    public WebSocketClientHandler(WebSocketClientHandshaker handshaker, IWebsocketClient ws) {
        this.handshaker = handshaker;
        this.client = ws;
    }
    
    @Override
    public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        System.out.println("WebSocket Client disconnected!");
        client.onClose();
    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
    	Channel ch = ctx.getChannel();
    	client.onSocketConnected(ch);
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        Channel ch = ctx.getChannel();
        // Until the handshake finishes, the message is cast to the server's HTTP upgrade response;
        // anything else makes the cast throw.
        if (!handshaker.isHandshakeComplete()) {
            handshaker.finishHandshake(ch, (HttpResponse) e.getMessage());
            System.out.println("WebSocket Client connected!");
            client.onRealConnected(ch);
            return;
        }

        // An HTTP response after the handshake is a protocol error; throwing passes it to
        // exceptionCaught, which closes the channel.
        if (e.getMessage() instanceof HttpResponse) {
            HttpResponse response = (HttpResponse) e.getMessage();
            throw new Exception("Unexpected HttpResponse (status=" + response.getStatus() + 
                    ", content=" + response.getContent().toString(CharsetUtil.UTF_8) + ")");
        }

        WebSocketFrame frame = (WebSocketFrame) e.getMessage();
        if (frame instanceof BinaryWebSocketFrame) {
        	BinaryWebSocketFrame binFrame = (BinaryWebSocketFrame)frame;
        	ChannelBuffer buffer = binFrame.getBinaryData();
        	int n = buffer.readableBytes();
        	byte[] by = new byte[n];
        	// Copying with an explicit index leaves the frame buffer's reader index unchanged.
        	buffer.getBytes(buffer.readerIndex(), by, 0, n);
        	m_cutter.putData(by);
        	// Each packet the cutter returns is delivered in order, together with the channel it
        	// arrived on.
        	BasePacket[] pkts = m_cutter.cut();
        	for (BasePacket pkt : pkts) { 
        		this.client.onRead(pkt, ch);
        	}
        }
        // A separate if rather than else-if: binary frames match none of the branches below.
        if (frame instanceof TextWebSocketFrame) {
            TextWebSocketFrame textFrame = (TextWebSocketFrame) frame;
            System.out.println("WebSocket Client received message: " + textFrame.getText());
        } else if (frame instanceof PongWebSocketFrame) {
            System.out.println("WebSocket Client received pong");
        } else if (frame instanceof CloseWebSocketFrame) {
            System.out.println("WebSocket Client received closing");
            ch.close();
        } else if (frame instanceof PingWebSocketFrame) {
            System.out.println("WebSocket Client received ping, response with pong");
            // Echoes the ping payload back in a pong, as the websocket protocol requires.
            ch.write(new PongWebSocketFrame(frame.getBinaryData()));
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
    	Throwable t = e.getCause();
    	client.onException(t);
        t.printStackTrace();
        // Closing after the callback means the client sees the error first and then gets onClose
        // through channelClosed.
        e.getChannel().close();
    }
}
