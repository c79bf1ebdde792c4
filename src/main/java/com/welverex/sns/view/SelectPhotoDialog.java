/*
 * A bottom dialog that lets the user pick an image from the gallery or capture one with the
 * camera, then hands the result as a string to a PhotoPickListener. Each choice first asks
 * PermissionHelper for the matching permission. Only when it is granted does the dialog dismiss
 * itself and start the picker or camera through MediaPicker, passing the point stored by setPoint.
 * setPoint and setPhotoPickListener should be called before the user taps an option; otherwise the
 * picker receives 0,0 and the result goes nowhere.
 */
package com.welverex.sns.view;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.media.CameraCapture;
import com.welverex.sns.media.MediaPicker;
import com.welverex.sns.utils.PermissionHelper;

public class SelectPhotoDialog extends Dialog {
    private FragmentActivity activity;
    private PermissionHelper permissionChecker;
    private PhotoPickListener listener;
    /**
     * Screen coordinates passed to MediaPicker with each gallery or camera request; they stay 0
     * until setPoint is called.
     */
    private float pointX;
    private float pointY;

    public SelectPhotoDialog(FragmentActivity context) {
        super(context, R.style.custom_dialog);
        this.activity = context;
        permissionChecker = new PermissionHelper(context);
        // Touches outside the window do not dismiss the dialog.
        setCanceledOnTouchOutside(false);
    }

    public void setPoint(float pointX, float pointY) {
        this.pointX = pointX;
        this.pointY = pointY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cover_background_popup_view);
        ButterKnife.bind(this);
        Window window = getWindow();
        //此处可以设置dialog显示的位置
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        //此处可以设置dialog的透明度
        params.dimAmount = 0.2f;
        window.setAttributes(params);
    }

    @Override
    @OnClick(R.id.tv_cancel)
    public void cancel() {
        dismiss();
    }

    @OnClick(R.id.ll_os_gallery)
    public void selectPhoto() {
        permissionChecker.requestStorage(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // The sheet is dismissed before the gallery opens. A denial leaves it open,
                // because onDenied is empty.
                dismiss();
                openGallery();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void openGallery() {
        MediaPicker.getInstance().pickFromGallery(activity, new MediaPicker.MediaPickCallback() {
            @Override
            public void onPicked(Object mediaInfo) {
                // The picked item is passed on in its toString form; the onResult event below is
                // ignored.
                if (listener != null) {
                    listener.onPhotoPicked(mediaInfo.toString());
                }
            }

            @Override
            public void onResult(cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent mediaInfo) {

            }
        },pointX,pointY);
    }

    @OnClick(R.id.ll_os_camera)
    public void takePhoto() {
        permissionChecker.requestCamera(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                dismiss();
                openCamera();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void openCamera() {
        CameraCapture.CameraCallback callback = new CameraCapture.CameraCallback() {
            @NonNull
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onCaptured(@Nullable Uri mediaUri) {
                // A null URI, a failure or a cancellation all end without calling the listener.
                if (listener != null && mediaUri != null) {
                    listener.onPhotoPicked(mediaUri.toString());
                }
            }

            @Override
            public void onCaptureFailed(@NonNull String message) {

            }

            @Override
            public void onCancelled() {

            }
        };
        MediaPicker.getInstance().captureFromCamera(activity, callback,pointX,pointY);
    }

    /**
     * Replaces any earlier listener. Results that arrive while none is set are discarded.
     */
    public void setPhotoPickListener(PhotoPickListener listener) {
        this.listener = listener;
    }

    public interface PhotoPickListener {
        void onPhotoPicked(String photoPath);
    }
}
