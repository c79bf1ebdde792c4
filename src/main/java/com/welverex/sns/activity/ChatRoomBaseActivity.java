/*
 * Builds the shared chat room screen on AgoraBaseActivity. initExtras reads the room's URL, id and
 * client role. initViews finds the views, wires the message list and close button, and then calls
 * setupViews; initData calls setupData. Join events from the EventBus update the count, add a
 * message and then call onRoomEvent. The handler is shared with subclasses and cleared when the
 * screen is destroyed.
 */
package com.welverex.sns.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.welverex.sns.R;
import com.welverex.sns.adapter.LiveIMAdapter;
import com.welverex.sns.bean.JoinRoomSocketBean;
import com.welverex.sns.bean.LiveIMMsg;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the chat room (party) screens. Extras: chat_room (the room's pull URL), chat_room_id
 * and chat_room_crole (the RTC client role, 2 = audience). It holds the room's views, the message
 * list and a handler, and shows who joins the room.
 */
public abstract class ChatRoomBaseActivity extends AgoraBaseActivity {

    /**
     * Subclasses post delayed work here. onDestroy removes all of it, so nothing runs after the
     * screen is gone.
     */
    protected final Handler handler = new Handler();
    protected String liveUrl;
    protected String roomId;
    protected int clientRole;

    protected TXCloudVideoView videoView;
    protected ImageView ivHead;
    protected TextView tvNickname;
    protected TextView tvCount;
    protected View btnFlower;
    protected View btnGift;

    protected final List<LiveIMMsg> messageList = new ArrayList<>();
    protected LiveIMAdapter messageAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.act_chat_room;
    }

    @Override
    protected void initExtras() {
        liveUrl = getIntent().getStringExtra("chat_room");
        // Replaced with an empty string so later code can use liveUrl without a null check.
        if (liveUrl == null) {
            liveUrl = "";
        }
        roomId = getIntent().getStringExtra("chat_room_id");
        // A missing extra gives role 2.
        clientRole = getIntent().getIntExtra("chat_room_crole", 2);
    }

    @Override
    public void initViews() {
        videoView = findViewById(R.id.act_room_video);
        ivHead = findViewById(R.id.act_room_head);
        tvNickname = findViewById(R.id.act_room_nickname);
        tvCount = findViewById(R.id.act_room_count);
        btnFlower = findViewById(R.id.act_room_flower);
        btnGift = findViewById(R.id.act_room_gift);
        // The adapter wraps messageList itself, so a message appears once it is added to the list
        // and notifyDataSetChanged is called.
        messageAdapter = new LiveIMAdapter(this, messageList);
        ((ListView) findViewById(R.id.act_room_messages)).setAdapter(messageAdapter);
        findViewById(R.id.act_room_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setupViews runs last, after every shared view is found and the message list is wired, so
        // subclasses can use all of them.
        setupViews();
    }

    @Override
    public void initData() {
        setupData();
    }

    /** A user joined the room: the count is updated and the join shows in the messages. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserJoin(JoinRoomSocketBean joinRoomSocketBean) {
        tvCount.setText(joinRoomSocketBean.getClient_count());
        LiveIMMsg imMsg = new LiveIMMsg();
        // The join is added as a message of type "4", carrying the joiner's nickname, user type,
        // VIP flags and level, with the fixed text 进入直播间.
        imMsg.setType("4");
        imMsg.setName(joinRoomSocketBean.getNickname());
        imMsg.setMessage("进入直播间");
        imMsg.setUser_type(joinRoomSocketBean.getUser_type());
        imMsg.setIs_svip(joinRoomSocketBean.getIs_svip());
        imMsg.setIs_vip(joinRoomSocketBean.getIs_vip());
        imMsg.setLevel(joinRoomSocketBean.getLevel());
        messageList.add(imMsg);
        messageAdapter.notifyDataSetChanged();
        // Runs after the adapter was notified, so a subclass already sees the new message in
        // messageList.
        onRoomEvent();
    }

    /** Runs after each room event shown in the messages. */
    public abstract void onRoomEvent();

    @Override
    protected void onDestroy() {
        // Clearing with a null token removes every pending callback and message of this handler
        // before the activity is torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
