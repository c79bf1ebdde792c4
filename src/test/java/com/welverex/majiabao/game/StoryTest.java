/*
 * Drives the game page's story dialogs through the vliaotian scheme URLs: opening one story by id
 * and publishing a new one. Stories are moments of cate "3" in the fake backend. The backend
 * records each request, so the tests check what was sent as well as what the dialog shows. A story
 * published through the dialog is then read back through the same open URL, which links the two
 * paths.
 */
package com.welverex.majiabao.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.welverex.majiabao.R;

import backend.BackendServer;
import backend.Moments;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The game page's stories: read one, then report its author or chat; publish my own. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest extends GameTestSupport {

    @Test
    public void aStoryShowsItsAuthorWhoCanBeReportedOrChattedWith() throws Exception {
        Users.User other = user("13900000002", "阿杰");
        other.constellation = "天秤座";
        // The story is seeded with cate "3", the category that publishing sends below.
        Moments.Moment story = backend.moments.add(other.uid, "3", "那年夏天的海边", null, null);
        openGamePage("13800000001");

        pageCalls("welverex://vliaotian/open?id=" + story.id);
        Dialog dialog = dialogShown();
        // The dialog fills from a listMoments request carrying the story's id as moments_id.
        assertEquals(story.id, backend.requests("api/Third.Moments/listMoments").get(0).param("moments_id"));
        assertEquals("阿杰", text(dialog, R.id.tv_user_nickname));
        assertEquals("那年夏天的海边", text(dialog, R.id.tv_content));
        // The dialog shows the stored constellation with a suffix added.
        assertEquals("天秤座一枚", text(dialog, R.id.tv_constellation));

        tap(dialog.findViewById(R.id.imgV_report));
        Intent report = nextStarted();
        assertEquals("com.welverex.majiabao.mine.activity.ComplainActivity", className(report));
        assertEquals(other.uid, report.getStringExtra("toUid"));

        // The yes button of this dialog opens the chat with the author's uid and nickname, after
        // the report icon has already been used.
        tap(dialog.findViewById(R.id.tv_yes));
        Intent chat = nextStarted();
        assertEquals("com.welverex.majiabao.chat.activity.ExmineChatActivity", className(chat));
        assertEquals(other.uid, chat.getStringExtra("toUid"));
        assertEquals("阿杰", chat.getStringExtra("to_nickname"));
    }

    @Test
    public void aPublishedStoryIsTheOneReadBack() throws Exception {
        Users.User me = backend.users.login("phone", "13800000001");
        openGamePage("13800000001");

        pageCalls("welverex://vliaotian/publish");
        Dialog publish = dialogShown();
        ((EditText) publish.findViewById(R.id.et_content)).setText("第一次一个人旅行");
        tap(publish.findViewById(R.id.tv_yes));
        // Publishing is answered asynchronously; the success toast marks the answer, and by then
        // the dialog has closed.
        waitFor("the story", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isShowing());
        BackendServer.Request sent = backend.requests("api/Third.Moments/addMoments").get(0);
        assertEquals("3", sent.param("cate_id"));
        Moments.Moment story = backend.moments.all().get(0);
        assertEquals(me.uid, story.uid);

        // Opening the published story by its backend id shows the typed text unchanged.
        pageCalls("welverex://vliaotian/open?id=" + story.id);
        assertEquals("第一次一个人旅行", text(dialogShown(), R.id.tv_content));
    }

    @Test
    public void anEmptyStoryIsNotSent() throws Exception {
        openGamePage("13800000001");

        pageCalls("welverex://vliaotian/publish");
        Dialog publish = dialogShown();
        // With no text typed the yes button refuses locally: a toast asks for content, the dialog
        // stays open and no addMoments request is made.
        tap(publish.findViewById(R.id.tv_yes));

        assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isShowing());
        assertTrue(backend.requests("api/Third.Moments/addMoments").isEmpty());
    }
}
