/*
 * Posts a moment from the moments tab's editor and follows it to the fake backend and back into
 * the list. openEditor records the started intent, sends the home screen to the background and
 * builds the editor by hand. The main test picks a gallery picture and waits for its upload, then
 * posts. It compares the stored object's bytes with the picked file, then brings home back to the
 * front and checks that the list shows the post.
 */
package com.welverex.majiabao.moments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.moments.activity.EditActivity;

import backend.Moments;
import backend.ObjectStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** A moment with a picture from the gallery, uploaded to the object storage, then posted and listed. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest extends MomentsTestSupport {

    /**
     * Kept as a controller rather than an activity, so the test can pause, stop and destroy the
     * editor before restarting home.
     */
    private ActivityController<EditActivity> edit;
    private RecyclerView grid;

    /** The moments tab's add button opens the editor (the home screen goes to the background). */
    private void openEditor() throws Exception {
        openMoments();
        tap(home.findViewById(R.id.img_add));
        Intent intent = nextStarted();
        assertEquals(EditActivity.class.getName(), className(intent));
        // Home is paused and stopped as a real launch would do it, so that the later restart and
        // resume drive its reload.
        homeScreen.pause().stop();
        edit = Robolectric.buildActivity(EditActivity.class, intent).setup();
        grid = edit.get().findViewById(R.id.my_photo_rv);
    }

    @Test
    public void aMomentWithAPictureIsPostedAndListed() throws Exception {
        File file = picture("beach.png");
        openEditor();
        pickPictures(row(grid, 0), 0);
        // Two rows, the picture plus the add tile, means the upload finished.
        waitFor("the picture uploaded", () -> grid.getAdapter().getItemCount() == 2);
        ((EditText) edit.get().findViewById(R.id.circle_edt)).setText("海边");
        tap(edit.get().findViewById(R.id.iv_fabu));
        waitFor("the moment posted", () -> edit.get().isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        Moments.Moment posted = backend.moments.all().get(0);
        assertEquals("海边", posted.content);
        // Moments posted from this editor are stored in category "2".
        assertEquals("2", posted.cate);
        String url = posted.imgs.get(0);
        // The storage key is the URL minus the storage base prefix. The object stored under it
        // must equal the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(file.toPath()), backend.storage.get(url.substring(ObjectStorage.url("").length())).bytes);

        edit.pause().stop().destroy();
        // Restarting and resuming home makes the moments tab load again, which is how the new
        // moment reaches the list.
        homeScreen.restart().resume();
        waitFor("the new moment listed", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("海边", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void anEmptyMomentIsRefused() throws Exception {
        openEditor();
        tap(edit.get().findViewById(R.id.iv_fabu));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // An empty moment never reaches the backend's add endpoint.
        assertTrue(backend.requests("api/Third.Moments/addMoments").isEmpty());
        assertFalse(edit.get().isFinishing());
    }
}
