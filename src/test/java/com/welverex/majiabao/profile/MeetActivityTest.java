/*
 * Opens the video moment screen directly with a bean built from a backend moment, and exercises
 * playback, likes, comments and the more menu. watch builds the bean through a JSON map, so only
 * the fields the screen reads are set and every count starts at zero. Dialogs and menus are
 * searched by text in the latest dialog's view tree; findEditText does the same for the comment
 * input. The screen is checked against the backend's lovers, comments and request log. The menu
 * offers different actions depending on whether the logged-in user wrote the moment.
 */
package com.welverex.majiabao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MeetActivity;
import com.welverex.majiabao.home.bean.MapVideoBean;
import com.welverex.majiabao.mine.activity.ComplainActivity;

import backend.Moments;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Watching a video moment (MeetActivity): play, like, comment, and the author's menu. No screen of the
 * app starts MeetActivity; it is opened after the app's start with the moment it reads (extra "bean").
 */
@RunWith(RobolectricTestRunner.class)
public class MeetActivityTest extends ProfileTestSupport {

    /**
     * The map goes to JSON and back through Gson, so MapVideoBean is filled by field name. Counts
     * are the string "0", and is_love "0" means not yet liked.
     */
    private MeetActivity watch(Users.User author, Moments.Moment moment) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", moment.id);
        json.put("uid", author.uid);
        json.put("nickname", author.nickname);
        json.put("content", moment.content);
        json.put("video_url", moment.videoUrl);
        json.put("love_count", "0");
        json.put("is_love", "0");
        json.put("comment_num", "0");
        MapVideoBean bean = new Gson().fromJson(new Gson().toJson(json), MapVideoBean.class);
        return open(MeetActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeetActivity.class).putExtra("bean", bean));
    }

    /** The dialog's (or menu's) view that shows the text. */
    private static View inDialog(String text) {
        // Returns null when the dialog holds no view with that text; the menu test uses this to
        // check that an action is absent.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return findText(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void aVideoMomentPlaysAndTakesALikeAndAComment() throws Exception {
        Users.User author = user("13900000002", "阿杰");
        Moments.Moment moment = backend.moments.add(author.uid, "2", "海边的日落", null, "http://oss.app.example/v/1.mp4");
        startHomeAs("13800000001");
        MeetActivity meet = watch(author, moment);

        shown(meet, "海边的日落");
        // The video view must be given the moment's video URL.
        assertEquals("http://oss.app.example/v/1.mp4", shadowOf((android.widget.VideoView) meet.findViewById(R.id.videoView)).getVideoURIString());
        tap(meet.findViewById(R.id.tv_video_love));
        waitFor("the like", () -> "1".equals(((TextView) meet.findViewById(R.id.tv_video_love)).getText().toString()));
        assertEquals(1, moment.lovers.size());

        // The comment count opens the comment area. Tapping the input then shows the dialog that
        // holds the real edit box.
        tap(meet.findViewById(R.id.tv_video_moment));
        tap(meet.findViewById(R.id.edt_msg_content));
        ((EditText) findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView())).setText("真美");
        tap(inDialog("发送"));
        RecyclerView comments = meet.findViewById(R.id.rcy_moment_common);
        waitFor("the comments", () -> comments.getAdapter().getItemCount() == 1);
        assertEquals("真美", text(row(comments, 0), R.id.tv_content));
        assertEquals("1", ((TextView) meet.findViewById(R.id.tv_video_moment)).getText().toString());
        // The comment list is requested with the moment's id.
        assertEquals(moment.id, backend.requests("api/Third.Moments/listComment").get(0).param("moments_id"));
    }

    @Test
    public void theAuthorsMenuDeletesOthersReport() throws Exception {
        Users.User other = backend.users.login("phone", "13900000002");
        Moments.Moment others = backend.moments.add(other.uid, "2", "别人的视频", null, "http://oss.app.example/v/1.mp4");
        startHomeAs("13800000001");
        // The logged-in user, looked up by the uid stored at login.
        Users.User me = backend.users.byUid(com.common.sns.utils.UserPrefs.getInstance().getString("user_uid", ""));
        Moments.Moment mine = backend.moments.add(me.uid, "2", "我的视频", null, "http://oss.app.example/v/2.mp4");

        MeetActivity meet = watch(other, others);
        tap(meet.findViewById(R.id.img_video_more));
        // Another user's moment offers no delete, only report.
        assertNull(inDialog("删除"));
        tap(inDialog("举报"));
        Intent report = nextStarted();
        assertEquals(ComplainActivity.class.getName(), className(report));
        // The report screen receives the author's uid.
        assertEquals(other.uid, report.getStringExtra("toUid"));

        MeetActivity own = watch(me, mine);
        tap(own.findViewById(R.id.img_video_more));
        tap(inDialog("删除"));
        // Deleting my own moment closes the screen and removes only that moment.
        waitFor("the screen to close", own::isFinishing);
        assertNull(backend.moments.byId(mine.id));
        assertTrue(backend.moments.byId(others.id) != null);
    }

    /**
     * Depth-first search in child order that returns the first EditText it finds, or null if there
     * is none.
     */
    private static View findEditText(View root) {
        if (root instanceof EditText) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findEditText(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
