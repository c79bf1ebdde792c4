/*
 * Gives screens one entry point for choosing pictures: two gallery modes built on RxGalleryFinal
 * with Glide as the loader, and a camera mode that hands off to CameraCapture. Each gallery call
 * registers its result subscriber before opening the gallery, and the subscriber forwards the
 * event to the caller's callback; with a null callback the result goes nowhere. getInstance lazily
 * makes one shared object that keeps no state.
 */
package com.welverex.sns.media;

import android.app.Activity;
import android.text.TextUtils;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

/**
 * Picks pictures from the gallery (RxGalleryFinal) or takes one with the camera (CameraCapture).
 */
public class MediaPicker {

    private static MediaPicker instance;

    /** Receives a multiple selection. */
    public interface MediaPickerCallback {
        void onResult(ImageMultipleResultEvent event);
    }

    /**
     * Receives a single picture: onPicked gets its file path (the smaller copy, or the original
     * when none was made), onResult the gallery's whole answer.
     */
    public interface MediaPickCallback {
        void onPicked(Object mediaInfo);

        void onResult(ImageRadioResultEvent mediaInfo);
    }

    private MediaPicker() {
    }

    public static MediaPicker getInstance() {
        if (instance == null) {
            instance = new MediaPicker();
        }
        return instance;
    }

    /**
     * Opens the gallery for up to maxCount pictures (at least one).
     */
    public void openGallery(Activity activity, int maxCount, final MediaPickerCallback callback) {
        // maxSize is clamped, e.g. a maxCount of 0 or -3 becomes 1, and 9 stays 9.
        RxGalleryFinal.with(activity)
                .image()
                .multiple()
                .maxSize(Math.max(1, maxCount))
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent event) throws Exception {
                        if (callback != null) {
                            callback.onResult(event);
                        }
                    }
                })
                .openGallery();
    }

    /**
     * Opens the gallery for one picture. The point (where the user tapped) is not used by the
     * gallery screen.
     */
    public void pickFromGallery(Activity activity, final MediaPickCallback callback, float pointX, float pointY) {
        // radio() lets the user choose a single image.
        RxGalleryFinal.with(activity)
                .image()
                .radio()
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent event) throws Exception {
                        // Nothing is reported when the gallery answers without a result.
                        if (callback != null && event.getResult() != null) {
                            // The larger thumbnail's path wins; when it is null or empty, the
                            // original file's path is sent instead.
                            String path = event.getResult().getThumbnailBigPath();
                            callback.onPicked(TextUtils.isEmpty(path) ? event.getResult().getOriginalPath() : path);
                            // onPicked comes before onResult, both from the same event.
                            callback.onResult(event);
                        }
                    }
                })
                .openGallery();
    }

    /**
     * Takes one picture with the camera app, answering the callback. The point is not used by
     * the camera.
     */
    public void captureFromCamera(Activity activity, CameraCapture.CameraCallback callback, float pointX, float pointY) {
        // CameraCapture opens the camera from callback.getActivity(), so that screen's fragment
        // receives the result.
        CameraCapture.capture(callback);
    }
}
