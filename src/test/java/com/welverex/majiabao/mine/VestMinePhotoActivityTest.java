/*
 * Puts photos straight into my backend album, then drives the album screen from tab five.
 * openAlbum sets the shared album and grid fields and waits for the expected count, so every test
 * calls it before touching either. Uploads are checked on the recorded request and on the stored
 * bytes. Taps are checked on the viewer intent, and deletion on the request ids and on the
 * reloaded grid.
 */
package com.welverex.majiabao.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.sns.bean.MyPhotoItemBean;
import com.welverex.majiabao.R;
import com.welverex.majiabao.mine.activity.VestMinePhotoActivity;

import backend.Albums;
import backend.ObjectStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** My album from tab five: list, upload from the gallery, select and delete. */
@RunWith(RobolectricTestRunner.class)
public class VestMinePhotoActivityTest extends MineTestSupport {

    private VestMinePhotoActivity album;
    private RecyclerView grid;

    private void openAlbum(int photos) throws Exception {
        album = open(openMine().findViewById(R.id.rl_photo), VestMinePhotoActivity.class);
        grid = album.findViewById(R.id.rcy_photo);
        // The grid loads asynchronously, so the expected count is awaited before the test goes on.
        waitFor(photos + " photos", () -> grid.getAdapter().getItemCount() == photos);
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedToMyAlbum() throws Exception {
        File file = picture("sea.png");
        // One photo already in the album makes the grid go from 1 to 2 on upload.
        backend.albums.add(me.uid, "http://files.example/album/1.jpg");
        openAlbum(1);
        assertEquals("编辑", ((TextView) album.findViewById(R.id.tv_del)).getText().toString());

        // pickPictures picks picture 0 from the gallery opened by the upload button.
        pickPictures(album.findViewById(R.id.imgV_upload), 0);

        waitFor("the picture in my album", () -> grid.getAdapter().getItemCount() == 2);
        List<Albums.Photo> photos = backend.albums.of(me.uid);
        // The new photo is first in the backend's list, and its URL must match the image_url of
        // the add request.
        String url = photos.get(0).url;
        assertEquals(url, backend.requests("api/User.Album/add").get(0).param("image_url"));
        // Removing the ObjectStorage.url("") prefix gives the storage key. The stored bytes must
        // equal the picked file's bytes.
        assertArrayEquals(Files.readAllBytes(file.toPath()),
                backend.storage.get(url.substring(ObjectStorage.url("").length())).bytes);
    }

    @Test
    public void aTappedPhotoOpensTheViewerWithEveryPhoto() throws Exception {
        backend.albums.add(me.uid, "http://files.example/album/1.jpg");
        backend.albums.add(me.uid, "http://files.example/album/2.jpg");
        openAlbum(2);

        // Row 1 holds the first photo added, because urls.get(1) is the first URL. The viewer gets
        // every photo, with position 1 set to the tapped row.
        tap(row(grid, 1));
        Intent viewer = nextStarted();
        assertEquals("com.welverex.sns.activity.PhotoViewActivity", className(viewer));
        @SuppressWarnings("unchecked")
        List<MyPhotoItemBean> urls = (List<MyPhotoItemBean>) viewer.getSerializableExtra("urls");
        assertEquals(2, urls.size());
        assertEquals("http://files.example/album/1.jpg", urls.get(1).getImage_url());
        assertEquals(1, viewer.getIntExtra("position", -1));
    }

    @Test
    public void selectedPhotosAreDeleted() throws Exception {
        backend.albums.add(me.uid, "http://files.example/album/1.jpg");
        backend.albums.add(me.uid, "http://files.example/album/2.jpg");
        backend.albums.add(me.uid, "http://files.example/album/3.jpg");
        openAlbum(3);

        // The first tap on tv_del only enters select mode: the button then reads delete, and each
        // row shows its mark.
        tap(album.findViewById(R.id.tv_del));
        assertEquals("删除", ((TextView) album.findViewById(R.id.tv_del)).getText().toString());
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.img_select).getVisibility());
        // Row 0 is selected by tapping the whole row, and row 2 by tapping its mark, so both ways
        // of selecting are covered.
        tap(row(grid, 0));
        tap(row(grid, 2).findViewById(R.id.img_select));
        tap(album.findViewById(R.id.tv_del));

        waitFor("the photos deleted", () -> backend.albums.of(me.uid).size() == 1);
        // "3,1" joins, in the order they were picked, the ids of rows 0 and 2 of a grid shown
        // newest first.
        assertEquals("3,1", backend.requests("api/User.Album/del").get(0).param("id"));
        settle();
        advance(200);
        waitFor("the album read again", () -> grid.getAdapter().getItemCount() == 1);
        // After the reload the screen leaves select mode: the button reads edit again and the
        // marks are hidden.
        assertEquals("编辑", ((TextView) album.findViewById(R.id.tv_del)).getText().toString());
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.img_select).getVisibility());
    }
}
