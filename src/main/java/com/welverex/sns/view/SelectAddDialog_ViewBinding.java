/*
 * Wires the three clickable views of a SelectAddDialog layout to its cancel, takePhoto and
 * selectPhoto methods, and undoes that wiring on unbind. The constructor resolves each id from the
 * source view and attaches a debouncing listener that calls the target. unbind clears those
 * listeners and references so the dialog can be released, and it may run once.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class SelectAddDialog_ViewBinding implements Unbinder {
    private SelectAddDialog target;
    private View cancelView;
    private View sendVideoView, sendPhotoView;

    @UiThread
    public SelectAddDialog_ViewBinding(final SelectAddDialog target, View source) {
        this.target = target;
        // findRequiredView fails with the quoted description when the id is absent, so a layout
        // missing any of the three ids breaks at binding time rather than at click time.
        cancelView = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap calls the target once.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        sendVideoView = Utils.findRequiredView(source, R.id.tv_send_video, "method 'takePhoto'");
        sendVideoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takePhoto();
            }
        });
        sendPhotoView = Utils.findRequiredView(source, R.id.tv_send_photo, "method 'selectPhoto'");
        sendPhotoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectPhoto();
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        // A null target marks a binding that was already cleared, so a second unbind throws
        // instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        sendVideoView.setOnClickListener(null);
        sendVideoView = null;
        sendPhotoView.setOnClickListener(null);
        sendPhotoView = null;
    }
}
