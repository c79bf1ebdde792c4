/*
 * A bottom-anchored dialog with three actions: cancel closes it, while the video and photo entries
 * forward their clicks to optional listener callbacks. Clicks reach the public methods through the
 * ButterKnife binding made in onCreate, so the layout must contain the three ids named in the
 * annotations.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;

public class SelectAddDialog extends Dialog {
    private SelectPhotoListener selectPhotoListener;
    private TakePhotoListener takePhotoListener;

    protected SelectAddDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_add_view);
        // Binding has to follow setContentView, because the click targets are looked up in the
        // inflated layout.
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

    public interface SelectPhotoListener {
        void onSelectPhoto();
    }

    public interface TakePhotoListener {
        void onTakePhoto();
    }

    @OnClick(R.id.tv_send_video)
    public void takePhoto() {
        // Does nothing when no listener has been set; selectPhoto below follows the same rule.
        if (null != takePhotoListener) takePhotoListener.onTakePhoto();
    }

    @OnClick(R.id.tv_send_photo)
    public void selectPhoto() {
        if (null != selectPhotoListener) selectPhotoListener.onSelectPhoto();
    }

}
