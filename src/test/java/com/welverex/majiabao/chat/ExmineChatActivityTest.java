/*
 * Each test sets up two backend users and has the peer greet the logged-in user through the
 * send-text endpoint. It then opens the one-to-one chat by tapping that greeting on the home's
 * fourth tab; the chat is ready once its socket is online. The tests check the intent and history,
 * sending and receiving over the socket, read receipts per peer, the sex-dependent history load,
 * the empty-input guard, and the header's follow and report actions. Request counts include the
 * greeting, so the first send-text request is always the peer's.
 */
package com.welverex.majiabao.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.chat.activity.ExmineChatActivity;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.mine.activity.ComplainActivity;

import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Opening a chat from the greetings list, and the one-to-one chat over the socket, follow, report. */
@RunWith(RobolectricTestRunner.class)
public class ExmineChatActivityTest extends ChatTestSupport {
    /**
     * Set by openChatWithLin for the test that called it.
     */
    private Users.User me;
    private Users.User lin;
    private RecyclerView messages;

    /** 小林 has greeted me (a man: only men's chats load history); the app starts with my saved login, tab four. */
    private ExmineChatActivity openChatWithLin() throws Exception {
        return openChatWithLin("1");
    }

    private ExmineChatActivity openChatWithLin(String sex) throws Exception {
        me = backend.users.login("phone", "13800000001");
        me.sex = sex;
        lin = user("13900000002", "小林");
        // Sent before the home opens, so the greeting is already in the list when tab four is
        // shown.
        say(lin, me.uid, "你好呀");
        MainActivity home = startHomeAs("13800000001");
        tap(home.findViewById(R.id.rbt_four));
        RecyclerView greetings = home.findViewById(R.id.greeter_rv);
        tap((View) row(greetings, 0).findViewById(R.id.tv_name).getParent().getParent());
        Intent chat = started(ExmineChatActivity.class);
        chatScreen = Robolectric.buildActivity(ExmineChatActivity.class, chat).setup();
        messages = chatScreen.get().findViewById(R.id.friend_chat_rv);
        // Only a sex "1" chat loads history; for other values the list starts empty, so waiting
        // for a row would time out.
        if ("1".equals(sex)) {
            waitFor("the history", () -> messages.getAdapter().getItemCount() == 1);
        }
        // Waiting for the socket keeps later sends and pushes from racing the connection.
        waitFor("my socket", () -> backend.sockets().online().contains(me.uid));
        return (ExmineChatActivity) chatScreen.get();
    }

    @Test
    public void aGreetingOpensTheChatWithItsHistory() throws Exception {
        ExmineChatActivity chat = openChatWithLin();

        assertEquals(lin.uid, chat.getIntent().getStringExtra("toUid"));
        assertEquals("小林", ((TextView) chat.findViewById(R.id.tv_title_name)).getText().toString());
        assertEquals("你好呀|", texts(messages));
        // The history request names the peer as to_uid.
        assertEquals(lin.uid, backend.requests("api/Room.message/lists").get(0).param("to_uid"));
    }

    @Test
    public void myTextAndTheReplyArriveOverTheSocket() throws Exception {
        ExmineChatActivity chat = openChatWithLin();
        EditText input = chat.findViewById(R.id.et_input_content);

        input.setText("在呢");
        tap(chat.findViewById(R.id.iv_send));
        waitFor("my text back from the socket", () -> messages.getAdapter().getItemCount() == 2);
        // The input field is cleared once the send goes out.
        assertEquals("", input.getText().toString());
        say(lin, me.uid, "晚上好");
        waitFor("the reply", () -> messages.getAdapter().getItemCount() == 3);

        assertEquals("你好呀|在呢|晚上好|", texts(messages));
        // Index 1 because the greeting from openChatWithLin was request 0.
        assertEquals("在呢", backend.requests("api/Room.message/sendText").get(1).param("message"));
        // Three messages between the two users: the greeting, my text and the reply.
        assertEquals(3, backend.addressBook.between(me.uid, lin.uid).size());
    }

    @Test
    public void theOpenChatReadsItsPeersMessagesOnly() throws Exception {
        openChatWithLin();
        Users.User jie = backend.users.login("phone", "13900000003");
        // Opening the chat marks the peer's greeting as read.
        waitFor("the receipt on opening", () -> backend.addressBook.unread(me.uid, lin.uid) == 0);

        say(jie, me.uid, "在吗");
        say(lin, me.uid, "晚上好");
        waitFor("the reply", () -> messages.getAdapter().getItemCount() == 2);
        // Two read frames: one from opening the chat and one for the reply; the other user's
        // message gets none.
        waitFor("the reply's receipt", () -> backend.sockets().received().stream()
                .filter(frame -> frame.contains("message.read")).count() == 2);

        assertEquals(0, backend.addressBook.unread(me.uid, lin.uid));
        // The other user's message stays unread and stays out of this chat's list.
        assertEquals(1, backend.addressBook.unread(me.uid, jie.uid));
        assertEquals("你好呀|晚上好|", texts(messages));
    }

    @Test
    public void aWomansChatShowsOnlyWhatArrivesWhileItIsOpen() throws Exception {
        openChatWithLin("2");

        say(lin, me.uid, "晚上好");
        waitFor("the reply", () -> messages.getAdapter().getItemCount() == 1);

        assertEquals("晚上好|", texts(messages));
        // A sex "2" chat makes no history request at all.
        assertEquals(0, backend.requests("api/Room.message/lists").size());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        ExmineChatActivity chat = openChatWithLin();

        ((EditText) chat.findViewById(R.id.et_input_content)).setText("   ");
        tap(chat.findViewById(R.id.iv_send));

        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // Gives any send half a second to reach the backend; the one request counted is the
        // greeting.
        advance(500);
        assertEquals(1, backend.requests("api/Room.message/sendText").size());
    }

    @Test
    public void theHeaderFollowsAndUnfollows() throws Exception {
        ExmineChatActivity chat = openChatWithLin();
        waitFor("the peer's info", () -> backend.requests("api/User.Info/getInfo").stream()
                .anyMatch(request -> lin.uid.equals(request.param("to_uid"))));
        // Lets the header pick up the peer's info before it is tapped.
        settle();

        tap(chat.findViewById(R.id.ll_chat_follow));
        waitFor("the follow", () -> me.follows.contains(lin.uid));
        // Waits for the toast, so the second tap is not made while the follow is still in flight.
        waitFor("its answer", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(chat.findViewById(R.id.ll_chat_follow));
        waitFor("the unfollow", () -> !me.follows.contains(lin.uid));

        assertEquals(lin.uid, backend.requests("api/User.Attention/del").get(0).param("to_uid"));
        // Exactly one add request, because the second tap sends a delete instead.
        assertEquals(1, backend.requests("api/User.Attention/add").size());
    }

    @Test
    public void theHeaderReportsThePeer() throws Exception {
        ExmineChatActivity chat = openChatWithLin();

        tap(chat.findViewById(R.id.img_chat_report));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_report));

        // The report dialog's option starts the complaint screen for the peer.
        assertEquals(lin.uid, started(ComplainActivity.class).getStringExtra("toUid"));
    }
}
