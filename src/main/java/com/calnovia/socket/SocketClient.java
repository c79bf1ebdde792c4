/*
 * Wraps a Netty client for line-based text messaging: init builds the client with a SocketHandler
 * in its pipeline and keeps the channel once it is ready, send writes newline-terminated text, and
 * incoming messages are routed by their JSON "type" field to handlers kept in a concurrent map.
 * Connection events coming back from the handler go to callback if one is set and are logged
 * otherwise. An exception also starts a new connect. init must run before connect2,
 * setEventListener or release, because those use nettyClient.
 */
package com.calnovia.socket;

import android.util.Log;

import com.calnovia.netty.builder.ConnectOptions;
import com.calnovia.netty.builder.NettyClientBuilder;
import com.calnovia.netty.client.ChannelCallback;
import com.calnovia.netty.client.NettyClient;
import com.calnovia.netty.listener.ConnectionListener;
import com.calnovia.socket.api.HandlerRegistry;
import com.calnovia.socket.api.MessageHandler;
import com.calnovia.socket.api.SocketListener;
import com.calnovia.socket.handler.SocketHandler;
import com.calnovia.socket.handler.SocketState;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;

import java.util.concurrent.ConcurrentHashMap;

public final class SocketClient implements SocketListener, MessageHandler,
        HandlerRegistry
{
    /**
     * Created by init; connect2, setEventListener and release call it directly, so they depend on
     * init having run.
     */
    private NettyClient nettyClient;
    private SocketHandler handler;
    /**
     * Assigned in onChannelReady; send copies it into a local so the null check, the active check
     * and the write all use the same channel.
     */
    private SocketChannel channel;
    private SocketListener callback;


    @Override
    public void init(String host, int port,final ConnectionListener connectionListener) {
        // The handler gets this object twice, as listener and as dispatcher, so both connection
        // events and received messages come back into the methods below.
        handler = new SocketHandler(connectionListener,this,this);
        //设置选项
        ConnectOptions options = new ConnectOptions(true, 2L);
        //通过nettyclient构建客户端
        //创建一个通道初始化对象

        nettyClient = NettyClientBuilder.Companion.getInstance()
                .options(options)
                .address(host,port).callback(new ChannelCallback() {

                    /**
                     * 自定义初始化ChannelHandler
                     * @param pipeline 通道管道
                     */
                    @Override
                    public ChannelPipeline configure(ChannelPipeline pipeline)
                    {
                        // The same handler instance is added to the pipeline, which is what lets
                        // closeChannel remove exactly this instance later.
                        return pipeline.addLast(handler);
                    }

                    /**
                     * 获取Channel的回调通知
                     * @param channel 已就绪的通道
                     */
                    @Override
                    public void onChannelReady(SocketChannel channel)
                    {
                        if (channel != null) {
                            Log.d("Socket->",channel.remoteAddress().getHostName()+"=address.getHostName()");
                            SocketClient.this.channel = channel;
                        }
                    }

                }).build();
    }

    public void closeChannel(){
        try {
            if(channel != null){
                if(handler != null){
                    // The handler is removed and nulled before the close, so a later call only
                    // closes the channel; any exception from removal or close is swallowed.
                    channel.pipeline().remove(handler);
                    handler = null;
                }
                channel.close();
            }
        }catch (Exception e){

        }
    }
    /**
     * Writes one message as a line: a String as it is, any other object as its JSON. Nothing is
     * sent before the channel is ready or after it is closed.
     */
    @Override
    public void send(Object message) {
        SocketChannel current = channel;
        if (current == null || !current.isActive() || message == null) {
            return;
        }
        // For example the String "ping" goes out as "ping\n", while an object is turned into JSON
        // by a new Gson on each call.
        String text = message instanceof String ? (String) message : new Gson().toJson(message);
        current.writeAndFlush(text + "\n");
    }

    /**
     * Keyed by the "type" value of incoming messages; registering a type again replaces its
     * earlier handler.
     */
    private ConcurrentHashMap<String, MessageHandler> handlersByType = new ConcurrentHashMap<>();
    @Override
    public void addHandler(String type, MessageHandler handler)
    {
        handlersByType.put(type, handler);
    }

    @Override
    public void removeHandler(String type)
    {
        handlersByType.remove(type);
    }

    @Override
    public void dispathMessage(String message) throws Exception
    {
        // The handler receives the raw message text, not the parsed tree. Messages that are not a JSON object
        // or have no handler for their type are dropped.
        JsonElement e = (new JsonParser()).parse(message);
        // For example {"type":"chat","text":"hi"} is passed, as the whole original string, to the
        // handler registered for "chat".
        if(e.isJsonObject()) {
            JsonElement typeElement = e.getAsJsonObject().get("type");
            String type = typeElement.getAsString();
            if(handlersByType.get(type) != null) {
                handlersByType.get(type).dispathMessage(message);
            }
        }
    }


    @Override
    public void connect2()
    {
        Log.d("Socket->","connect() ---");
        nettyClient.connect();
    }

    @Override
    public void setEventListener(ConnectionListener connectionListener)
    {
        nettyClient.setConnectionListener(connectionListener);
    }

    @Override
    public void release()
    {
        this.callback = null;
        if(handlersByType != null || !handlersByType.isEmpty()) {
            handlersByType.clear();
        }
        // The shared static flag is set before closeChannel and nettyClient.release run, so it
        // already reads true while the channel shuts down.
        SocketState.closed = true;
        this.closeChannel();
        nettyClient.release();
    }

    @Override
    public void channelActive() {
        if(this.callback != null) {
            this.callback.channelActive();
        }else {
            Log.d("Socket->","channelActive");
        }
    }

    @Override
    public void channelInactive() {
        if(this.callback != null) {
            this.callback.channelInactive();
        }else {
            Log.d("Socket->","channelInactive");
        }
    }

    @Override
    public void exceptionCaught(Throwable cause) {
        if(this.callback != null) {
            this.callback.exceptionCaught(cause);
        }else {
            Log.e("Socket->","exceptionCaught");
        }
        // A reconnect is started for each caught exception, whether or not a callback was there to
        // receive it.
        connect2();
    }
}
