// Part of the backend stand-in (backend.BackendServer): the chat socket's server end, which the vest
// home's RxWebSocketUtils connects to (ws://<web domain>/websocket?uid=&token=). The JDK's HTTP server
// cannot speak WebSocket, so this is Netty (io.netty, served) on its own port at the backend's address;
// BackendServer starts and stops it with the HTTP server and hands it out as the web domain.
// A connection is refused (401) unless uid and token name a logged-in user; text frames the app sends
// are kept, and send(uid, text) pushes a frame to the user's open connections. A read receipt,
// {"type":"message.read","data":{"from_uid":peer}}, marks the user's conversation with peer read.
// push(uid, type, data) sends the full app's events (calls, recommendations, broadcasts) as {"type","data"}.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.util.AttributeKey;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class ChatSocketServer {
    private static final String PATH = "/websocket";
    private static final AttributeKey<String> UID = AttributeKey.valueOf("uid");

    private final Users users;
    private final AddressBook addressBook;
    private final Map<Channel, String> open = new ConcurrentHashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private EventLoopGroup group;
    private Channel serverChannel;

    ChatSocketServer(Users users, AddressBook addressBook) {
        this.users = users;
        this.addressBook = addressBook;
    }

    void start(String host) {
        group = new NioEventLoopGroup(2);
        serverChannel = new ServerBootstrap()
                .group(group)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel channel) {
                        channel.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536), new SignIn(),
                                new WebSocketServerProtocolHandler(PATH, null, false, 65536, false, true), new Frames());
                    }
                })
                .bind(host, 0).syncUninterruptibly().channel();
    }

    public int getPort() {
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    void stop() {
        for (Channel channel : open.keySet()) {
            channel.close().syncUninterruptibly();
        }
        if (serverChannel != null) {
            serverChannel.close().syncUninterruptibly();
        }
        if (group != null) {
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
        }
    }

    /** The uids with an open connection. */
    public List<String> online() {
        return new ArrayList<>(open.values());
    }

    /** The text frames received so far, each as "uid: text". */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Pushes one text frame to every open connection of the user; returns how many got it. */
    public int send(String uid, String text) {
        int count = 0;
        for (Map.Entry<Channel, String> entry : open.entrySet()) {
            if (entry.getValue().equals(uid)) {
                entry.getKey().writeAndFlush(new TextWebSocketFrame(text));
                count++;
            }
        }
        return count;
    }

    /** Pushes {"type":type,"data":data} (the full app's events, e.g. a call invite) to the user; returns how many got it. */
    public int push(String uid, String type, Object data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        frame.add("data", new Gson().toJsonTree(data));
        return send(uid, frame.toString());
    }

    /** Lets the handshake through only for a logged-in user's uid and token. */
    private class SignIn extends SimpleChannelInboundHandler<FullHttpRequest> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) {
            QueryStringDecoder query = new QueryStringDecoder(request.uri());
            String uid = first(query, "uid");
            String token = first(query, "token");
            Users.User user = users.byUid(uid);
            if (!PATH.equals(query.path()) || user == null || user.cancelled || token == null || !token.equals(user.token)) {
                log("refused " + request.uri());
                ctx.writeAndFlush(new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.UNAUTHORIZED,
                        Unpooled.EMPTY_BUFFER)).addListener(ChannelFutureListener.CLOSE);
                return;
            }
            ctx.channel().attr(UID).set(uid);
            ctx.fireChannelRead(request.retain());
        }

        private String first(QueryStringDecoder query, String name) {
            List<String> values = query.parameters().get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    private class Frames extends SimpleChannelInboundHandler<TextWebSocketFrame> {
        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object event) throws Exception {
            if (event instanceof WebSocketServerProtocolHandler.HandshakeComplete) {
                String uid = ctx.channel().attr(UID).get();
                open.put(ctx.channel(), uid);
                log("connected uid " + uid);
            }
            super.userEventTriggered(ctx, event);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame frame) {
            String line = ctx.channel().attr(UID).get() + ": " + frame.text();
            received.add(line);
            log("received " + line);
            try {
                JsonObject json = JsonParser.parseString(frame.text()).getAsJsonObject();
                if (json.has("type") && "message.read".equals(json.get("type").getAsString()) && json.has("data")
                        && json.getAsJsonObject("data").has("from_uid")) {
                    addressBook.read(ctx.channel().attr(UID).get(), json.getAsJsonObject("data").get("from_uid").getAsString());
                }
            } catch (RuntimeException e) {
                log("not a JSON object: " + frame.text());
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            if (open.remove(ctx.channel()) != null) {
                log("closed uid " + ctx.channel().attr(UID).get());
            }
            super.channelInactive(ctx);
        }
    }

    private static void log(String line) {
        System.out.println("[backend socket] " + line);
    }
}
