package com.welverex.majiabao.moments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.sns.AppTestSupport;

import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;

import backend.BackendServer;
import backend.Moments;
import backend.Users;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app started with a saved login on the home screen's moments tab (MomentVltFragment). */
abstract class MomentsTestSupport extends AppTestSupport {
    MainActivity home;
    RecyclerView list;
    Users.User me;
    Users.User other;

    /** Opens the moments tab as me (phone 13800000001). */
    void openMoments() throws Exception {
        home = startHomeAs("13800000001");
        tap(home.findViewById(R.id.lnly_tab_nearby));
        list = home.findViewById(R.id.moments_rv);
    }

    /** The user whom openMoments logs in. */
    Users.User me() throws BackendServer.ApiError {
        if (me == null) {
            me = backend.users.login("phone", "13800000001");
        }
        return me;
    }

    /** Another user, "阿杰". */
    Users.User other() throws BackendServer.ApiError {
        if (other == null) {
            other = backend.users.login("phone", "13900000002");
            other.nickname = "阿杰";
        }
        return other;
    }

    Moments.Moment post(Users.User author, String content, String... imgs) {
        return backend.moments.add(author.uid, "2", content, java.util.Arrays.asList(imgs), null);
    }

    /** A small picture in the device's Pictures folder. */
    static File picture(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Taps the add tile (storage access allowed), then in the gallery that opens the pictures at
     * those positions, and confirms.
     */
    static void pickPictures(View addTile, int... positions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(addTile);
        Intent intent = nextStarted();
        assertEquals(MediaActivity.class.getName(), className(intent));
        MediaActivity gallery = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        RecyclerView grid = first(content(gallery), RecyclerView.class);
        for (int position : positions) {
            tap(row(grid, position));
        }
        tap(findText(content(gallery), "完成"));
    }

    /** The first view of that type under root. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the corner icon of the row and the menu's one action, which must read as expected. */
    void menuAction(int position, String expected) {
        tap(row(list, position).findViewById(R.id.img_report));
        Dialog menu = ShadowDialog.getLatestDialog();
        TextView action = menu.findViewById(R.id.tv_dialog_report);
        assertEquals(expected, action.getText().toString());
        tap(action);
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at that position of a list, once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
