/*
 * Runs one capture as a fixed sequence: check that a camera app exists, make the target file,
 * record it in RxGalleryFinalApi.fileImagePath, and build the output Uri. It then swaps in a fresh
 * ResultFragment holding the callback and file, and starts the camera from that fragment.
 * ResultFragment reads the answer, removes itself and reports one of onCaptured, onCancelled or
 * onCaptureFailed, unless its fields are unset. The file links the two steps, and it is judged by
 * its length.
 */
package com.welverex.sns.media;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;

/**
 * Takes one picture with the device's camera app (ACTION_IMAGE_CAPTURE). The picture is written to
 * a new JPEG file in the app's pictures folder, which is also kept in
 * RxGalleryFinalApi.fileImagePath; the result comes back to a headless fragment added to the
 * caller's activity, which answers the CameraCallback and removes itself.
 */
public class CameraCapture {

    /** Request code of the capture (the one RxGalleryFinalApi.fileImagePath is written for). */
    public static final int REQUEST_CAPTURE = 19001;

    /**
     * A single tag, so a new capture replaces any fragment left from an earlier one.
     */
    private static final String FRAGMENT_TAG = "com.welverex.sns.media.CameraCapture";

    public interface CameraCallback {
        @NonNull
        Activity getActivity();

        /** The picture's file Uri. */
        void onCaptured(@Nullable Uri mediaUri);

        void onCaptureFailed(@NonNull String message);

        void onCancelled();
    }

    private CameraCapture() {
    }

    /**
     * Opens the camera app from the callback's activity. Without a camera app, or when the picture
     * file cannot be made, onCaptureFailed is called at once.
     */
    public static void capture(@NonNull CameraCallback callback) {
        Activity activity = callback.getActivity();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checked first, so no file is made when nothing can take the picture.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            callback.onCaptureFailed("没有可用的相机");
            return;
        }
        File file;
        try {
            file = createImageFile(activity);
        } catch (IOException e) {
            callback.onCaptureFailed("无法创建图片文件");
            return;
        }
        RxGalleryFinalApi.fileImagePath = file;
        Uri output;
        try {
            // The authority is the package name plus .fileprovider; the camera writes through this
            // content Uri with the read and write grants added below.
            output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            // no file provider covers this folder: hand the camera the file itself
            output = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        FragmentManager manager = activity.getFragmentManager();
        Fragment old = manager.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            // commitNow removes the old fragment at once, so it can no longer receive an answer
            // meant for this capture.
            manager.beginTransaction().remove(old).commitNow();
        }
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        fragment.file = file;
        // Added with commitNow so the fragment is attached before startActivityForResult, which
        // needs an attached fragment.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        fragment.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * Prefers the app's external pictures folder and falls back to the internal files folder when
     * external storage is unavailable. Names take the current millisecond, as in IMG_<millis>.jpg.
     * The file is only named here, not created.
     */
    private static File createImageFile(Activity activity) throws IOException {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** Receives the camera app's answer. */
    public static class ResultFragment extends Fragment {
        CameraCallback callback;
        File file;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retained, so callback and file survive the activity being recreated while the camera
            // app is in front.
            setRetainInstance(true);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CAPTURE) {
                return;
            }
            // Read into locals before the fragment removes itself.
            CameraCallback callback = this.callback;
            File file = this.file;
            // commitAllowingStateLoss, because the result can arrive before the activity resumes,
            // when a plain commit may throw.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null || file == null) {
                return;
            }
            if (resultCode != Activity.RESULT_OK) {
                // A missing or empty file has length 0 and is deleted on cancel; a non-empty one
                // is kept.
                if (file.length() == 0) {
                    file.delete();
                }
                callback.onCancelled();
                return;
            }
            if (file.length() == 0 && data != null && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap) {
                // some camera apps only return a small picture in the result
                saveBitmap((Bitmap) data.getExtras().get("data"), file);
            }
            // onCaptured gets a file Uri, not the FileProvider Uri that was handed to the camera.
            if (file.isFile() && file.length() > 0) {
                callback.onCaptured(Uri.fromFile(file));
            } else {
                callback.onCaptureFailed("拍照失败");
            }
        }

        private static void saveBitmap(Bitmap bitmap, File file) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // JPEG at quality 90; a failed write is only logged, and the length check that
                // follows then reports the failure.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
