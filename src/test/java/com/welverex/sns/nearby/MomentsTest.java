/*
 * Tests the moments feed of the full app. openMoments logs in, taps the entertainment tab and then
 * title row 2, and keeps the moments RecyclerView as feed. post() writes moments straight to the
 * backend before the app opens, so the feed's first load includes them. Tests tap views inside
 * rows (like, comments, report menu, images) and compare backend state, toasts and started
 * Intents. The last test posts a moment with a picked picture and compares the uploaded bytes in
 * object storage.
 */
package com.welverex.sns.nearby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.majiabao.moments.activity.PhotoSquareActivity;
import com.welverex.sns.AppTestSupport;
import com.welverex.sns.R;
import com.welverex.sns.activity.AddMomentActivity;
import com.welverex.sns.activity.MainActivity;

import backend.Moments;
import backend.ObjectStorage;
import backend.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** The moments page of the full app (entertainment tab, 动态) and posting a moment. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest extends AppTestSupport {

    /**
     * Both fields are set by openMoments and hold nothing before it runs.
     */
    private MainActivity main;
    private RecyclerView feed;

    /** The full app started as that user, on the entertainment tab's 动态 page. */
    private void openMoments(String phone) throws Exception {
        main = startFullAs(phone);
        tap(main.findViewById(R.id.entertainment_rb));
        settle();
        tap(row((RecyclerView) main.findViewById(R.id.rct_nearby_title), 2));
        settle();
        feed = main.findViewById(R.id.moments_rv);
    }

    private Moments.Moment post(Users.User author, String content, String... imgs) {
        // Adds the moment to the backend with the given image URLs as its list. The other
        // arguments are the same for every post in these tests.
        return backend.moments.add(author.uid, "2", content, Arrays.asList(imgs), "");
    }

    @Test
    public void browseLikeAndOpenThePhotos() throws Exception {
        Moments.Moment moment = post(user("13900000002", "小美"), "今天天气好", "http://oss.app.example/a.jpg");
        openMoments("13800000001");
        assertEquals("小美", text(row(feed, 0), R.id.tv_name));
        assertEquals("今天天气好", text(row(feed, 0), R.id.tv_content));

        tap(row(feed, 0).findViewById(R.id.tv_love));
        settle();
        // The like is recorded among the moment's lovers on the backend, and the row's tv_love
        // label shows 1.
        assertEquals(1, moment.lovers.size());
        assertEquals("1", text(row(feed, 0), R.id.tv_love));

        // The images sit in a RecyclerView nested in the moment row. Tapping the first one starts
        // the photo screen with all of the moment's image URLs under photo_urls.
        tap(row((RecyclerView) row(feed, 0).findViewById(R.id.image_rv), 0));
        Intent photos = nextStarted();
        assertEquals(PhotoSquareActivity.class.getName(), className(photos));
        assertEquals(moment.imgs, photos.getStringArrayListExtra("photo_urls"));
    }

    @Test
    public void aCommentShowsUnderTheMoment() throws Exception {
        Moments.Moment moment = post(user("13900000002", "小美"), "今天天气好");
        openMoments("13800000001");
        tap(row(feed, 0).findViewById(R.id.tv_comments));
        // The comment input lives in a dialog, taken as the latest shown one.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_input_content)).setText("说得对");
        tap(popup.findViewById(R.id.iv_send));
        settle();

        assertEquals("说得对", moment.comments.get(0).content);
        RecyclerView comments = row(feed, 0).findViewById(R.id.comments_rv);
        // The comment shows up in a nested list under the moment, so it is polled with waitFor.
        waitFor("the comment under the moment", () -> findText(comments, "说得对") != null);
        assertEquals("1", text(row(feed, 0), R.id.tv_comments));
    }

    @Test
    public void myOwnMomentIsDeletedAfterTheConfirmation() throws Exception {
        Users.User me = user("13800000001", "我");
        Moments.Moment moment = post(me, "删掉我");
        openMoments("13800000001");
        tap(row(feed, 0).findViewById(R.id.img_report));
        // img_report opens a menu whose tv_del opens a confirmation. That confirmation's own
        // tv_del deletes the moment, hence two taps, each on the latest dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_del));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_del));
        settle();

        assertEquals(null, backend.moments.byId(moment.id));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        waitFor("the list emptied", () -> feed.getAdapter().getItemCount() == 0);
    }

    @Test
    public void theAuthorOfAnotherMomentIsBlockedOrReported() throws Exception {
        Users.User other = user("13900000002", "小美");
        post(other, "今天天气好");
        // The viewer's account is created after the author, and blocks is then compared as a set
        // holding only the author's uid.
        Users.User me = user("13800000001", "我");
        openMoments("13800000001");
        tap(row(feed, 0).findViewById(R.id.img_report));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_black));
        settle();

        assertEquals(Collections.singleton(other.uid), me.blocks);
        assertEquals("已拉黑", ShadowToast.getTextOfLatestToast());

        // After blocking, the moment is still at position 0, so the same menu opens again for the
        // report.
        tap(row(feed, 0).findViewById(R.id.img_report));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_report));
        Intent report = nextStarted();
        assertEquals(ComplainActivity.class.getName(), className(report));
        // The report screen receives the author's uid as toUid.
        assertEquals(other.uid, report.getStringExtra("toUid"));
    }

    @Test
    public void aMomentWithAPictureIsUploadedAndPosted() throws Exception {
        File file = picture("beach.png");
        openMoments("13800000001");
        tap(main.findViewById(R.id.img_add_moment));
        Intent intent = nextStarted();
        assertEquals(AddMomentActivity.class.getName(), className(intent));
        ActivityController<AddMomentActivity> add = Robolectric.buildActivity(AddMomentActivity.class, intent).setup();
        RecyclerView grid = add.get().findViewById(R.id.my_photo_rv);
        ((EditText) add.get().findViewById(R.id.circle_edt)).setText("海边");
        tap(add.get().findViewById(R.id.iv_fabu));
        // Publishing with no picture is refused with a toast.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        // Picks the prepared picture for the first grid cell. The grid reaches two items once the
        // upload finishes.
        pickPictures(row(grid, 0), 0);
        waitFor("the picture uploaded", () -> grid.getAdapter().getItemCount() == 2);
        tap(add.get().findViewById(R.id.iv_fabu));
        waitFor("the moment posted", () -> add.get().isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Moments.Moment posted = backend.moments.all().get(0);
        assertEquals("海边", posted.content);
        String url = posted.imgs.get(0);
        assertArrayEquals(Files.readAllBytes(file.toPath()),
                backend.storage.get(url.substring(ObjectStorage.url("").length())).bytes);
        // Exactly one post request was sent.
        assertEquals(1, backend.requests("api/Third.Moments/addMoments").size());
        add.pause().stop().destroy();
    }
}
