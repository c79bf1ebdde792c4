/*
 * Walks a fresh install from the splash through phone login, using the code the backend recorded,
 * to the home, then opens the customer-service chat from tab four. It checks that the desk id
 * saved from the configuration is the chat's peer. It also checks that a sent question comes back
 * over the socket before the desk's answer is shown, and that this chat has no follow control.
 */
package com.welverex.majiabao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.common.sns.utils.AppPrefs;
import com.welverex.majiabao.R;
import com.welverex.majiabao.chat.activity.CustomeChatActivity;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.login.LoginActivity;
import com.welverex.majiabao.login.LoginPhoneActivity;
import com.welverex.sns.activity.SplashActivity;

import backend.ChatRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The customer-service chat, opened from the greetings list after a phone login. */
@RunWith(RobolectricTestRunner.class)
public class CustomeChatActivityTest extends ChatTestSupport {

    @Test
    public void theCustomerServiceChatTalksToTheDeskTheConfigNames() throws Exception {
        // Set before the splash starts, so the configuration it loads carries this value.
        backend.config().androidState = "1";
        Robolectric.buildActivity(SplashActivity.class).setup();
        tap(ShadowDialog.getLatestDialog().findViewById(com.welverex.sns.R.id.tv_tip_config));
        // Each screen is built from the intent the previous one started, since Robolectric does
        // not launch started activities by itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        tap(login.findViewById(R.id.check_login));
        tap(login.findViewById(R.id.tv_one_key_login));
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class, started(LoginPhoneActivity.class))
                .setup().get();
        ((EditText) phone.findViewById(R.id.edt_phone_number)).setText("13800000001");
        tap(phone.findViewById(R.id.tv_get_code));
        // The code can only be typed once the backend has recorded one for this number.
        waitFor("the code", () -> backend.users.smsCodes.containsKey("13800000001"));
        ((EditText) phone.findViewById(R.id.edt_phone_code)).setText(backend.users.smsCodes.get("13800000001"));
        tap(phone.findViewById(R.id.tv_login));
        homeScreen = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        tap(homeScreen.get().findViewById(R.id.rbt_four));
        tap(homeScreen.get().findViewById(R.id.rl_chat_customer));
        chatScreen = Robolectric.buildActivity(CustomeChatActivity.class, started(CustomeChatActivity.class)).setup();
        CustomeChatActivity chat = (CustomeChatActivity) chatScreen.get();
        RecyclerView messages = chat.findViewById(R.id.friend_chat_rv);

        assertEquals(ChatRoutes.CUSTOMER_SERVICE, AppPrefs.getInstance().getString("customeService", ""));
        assertEquals("客服中心", ((TextView) chat.findViewById(R.id.tv_title_name)).getText().toString());
        ((EditText) chat.findViewById(R.id.et_input_content)).setText("怎么修改头像");
        tap(chat.findViewById(R.id.iv_send));
        // A count of 1 means the question has been echoed back; the answer is only pushed after
        // that, so the order in the list is fixed.
        waitFor("my question back from the socket", () -> messages.getAdapter().getItemCount() == 1);
        // The only user in the backend is the one who just logged in.
        String me = backend.users.all().get(0).uid;
        ChatRoutes.send(backend, ChatRoutes.CUSTOMER_SERVICE, me, "在我的页面点头像即可", "");
        waitFor("the desk's answer", () -> messages.getAdapter().getItemCount() == 2);

        assertEquals("怎么修改头像|在我的页面点头像即可|", texts(messages));
        // The first send-text request is the question, addressed to the desk.
        assertEquals(ChatRoutes.CUSTOMER_SERVICE, backend.requests("api/Room.message/sendText").get(0).param("to_uid"));
        // A null view means the follow control is not in this screen's layout at all, not merely
        // hidden.
        assertNull(chat.findViewById(R.id.ll_chat_follow));
    }
}
