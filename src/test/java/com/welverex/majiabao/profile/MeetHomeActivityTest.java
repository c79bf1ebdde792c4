/*
 * Posts a check-in video to a board from start to finish. The board's release button starts the
 * post screen, which opens the gallery and then the cover screen, uploads both files and
 * publishes. Each started intent is recorded with nextStarted, and the next activity is built from
 * it. The cover result is handed back to the post screen by hand through receiveResult. The video
 * file and its metadata are placed on the device first, so the gallery can list it and the decoder
 * can supply a cover frame.
 */
package com.welverex.majiabao.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MeetHomeActivity;
import com.welverex.majiabao.home.activity.RoomMemberActivity;
import com.welverex.sns.activity.VideoCoverActivity;

import backend.Moments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;

/**
 * Posting a video moment: from a board (RoomMemberActivity, which no screen of the app starts: opened
 * after the app's start as its code expects) the release button opens MeetHomeActivity; a video picked from the
 * device, a cover frame chosen, both uploaded, then published.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetHomeActivityTest extends ProfileTestSupport {

    /** A video in the device's Movies folder, whose first frame the decoder gives. */
    private File videoOnTheDevice() throws Exception {
        // Both storage permissions are granted so the gallery can read the Movies folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File video = new File(movies, "trip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Only a few header bytes. The duration and the frame come from the shadow retriever,
            // not from the file's content.
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // Metadata and frame are keyed by the file's absolute path: 3000 ms of duration and a 16
        // by 9 frame at time 0.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        return video;
    }

    @Test
    public void aCheckInVideoWithItsCoverIsPostedToTheBoard() throws Exception {
        videoOnTheDevice();
        startHomeAs("13800000001");
        // Kept as a controller so the board can be stopped and restarted at the end to reload.
        // data_type 1 opens the check-in board, whose title the next line checks.
        ActivityController<RoomMemberActivity> board = launch(RoomMemberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoomMemberActivity.class).putExtra("data_type", "1"));
        shown(board.get(), "喵窝");

        tap(board.get().findViewById(R.id.img_release));
        MeetHomeActivity post = open(MeetHomeActivity.class, nextStarted());
        shown(post, "快速打卡");
        tap(post.findViewById(R.id.img_sel_video));
        MediaActivity gallery = open(MediaActivity.class, nextStarted());
        // The gallery's list is found by searching the content view, not by an id.
        RecyclerView videos = (RecyclerView) findRecycler(content(gallery));
        tap(row(videos, 0));
        // Picking the one video and tapping done leads the post screen to start the cover screen.
        tap(shown(gallery, "完成"));

        Intent coverRequest = nextStarted();
        VideoCoverActivity cover = open(VideoCoverActivity.class, coverRequest);
        tap(cover.findViewById(R.id.act_cover_done));
        // The cover screen's result intent is delivered to the post screen by hand, under the same
        // request intent.
        shadowOf(post).receiveResult(coverRequest, Activity.RESULT_OK, shadowOf(cover).getResultIntent());
        // The play icon becomes visible only once the video and the cover are both uploaded.
        waitFor("both uploads", () -> post.findViewById(R.id.img_play).isShown());
        ((EditText) post.findViewById(R.id.circle_edt)).setText("今天打卡");
        waitFor("publish enabled", () -> post.findViewById(R.id.iv_fabu).isEnabled());
        tap(post.findViewById(R.id.iv_fabu));

        waitFor("the post", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        Moments.Moment moment = backend.moments.all().get(0);
        // Category "1" comes from the board's data_type.
        assertEquals("1", moment.cate);
        assertEquals("今天打卡", moment.content);
        // Storage keys are the URLs minus the storage base, so both uploaded objects must exist
        // under them.
        assertNotNull(backend.storage.get(moment.videoUrl.replace("http://oss.app.example/", "")));
        assertNotNull(backend.storage.get(moment.imgs.get(0).replace("http://oss.app.example/", "")));

        // Stopping and restarting the board makes it read its list again.
        board.pause().stop().restart().resume();
        RecyclerView list = board.get().findViewById(R.id.rcy_room_member);
        waitFor("the board lists it", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("今天打卡", text(row(list, 0), R.id.tv_content));
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView it finds, or null if
     * there is none.
     */
    private static android.view.View findRecycler(android.view.View root) {
        if (root instanceof RecyclerView) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = findRecycler(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
