/*
 * Attaches debounced click listeners to three rows found by id: tv_cancel calls cancel,
 * ll_os_gallery calls selectPhoto and ll_os_camera calls takePhoto. No views are stored in the
 * dialog's fields, so unbind only detaches these listeners.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Wires SelectPhotoDialog's cancel, gallery and camera rows to their handlers. unbind reverses this.
 */
public class SelectPhotoDialog_ViewBinding implements Unbinder {
  private SelectPhotoDialog target;

  private View viewTvCancel;
  private View viewLlOsGallery;
  private View viewLlOsCamera;

  @UiThread
  public SelectPhotoDialog_ViewBinding(final SelectPhotoDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source, so the layout must contain all three rows.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    viewTvCancel = view;
    // Butterknife's debouncing listener drops a repeat tap that arrives before the main thread
    // re-enables clicks, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_os_gallery, "method 'selectPhoto'");
    viewLlOsGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_os_camera, "method 'takePhoto'");
    viewLlOsCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPhotoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled to mark the binding spent; a second unbind then fails at the check above before
    // reaching the nulled views.
    this.target = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewLlOsGallery.setOnClickListener(null);
    viewLlOsGallery = null;
    viewLlOsCamera.setOnClickListener(null);
    viewLlOsCamera = null;
  }
}
