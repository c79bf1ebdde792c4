/*
 * Binds PermissionApplyDialog to its layout: it assigns the three radio-button fields by id and
 * routes clicks on the "allow all" view to pemissionAll. unbind clears those fields and the click
 * listener and can succeed only once; a second call throws IllegalStateException.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class PermissionApplyDialog_ViewBinding implements Unbinder {
  private PermissionApplyDialog target;

  private View permissionAllView;

  @UiThread
  public PermissionApplyDialog_ViewBinding(PermissionApplyDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source view or the view is not a
    // RadioButton, so a layout mismatch fails at bind time.
    target.rbCamera = Utils.findRequiredViewAsType(source, R.id.camera_permission_rb, "field 'rbCamera'", RadioButton.class);
    target.rbVoice = Utils.findRequiredViewAsType(source, R.id.voice_permission_rb, "field 'rbVoice'", RadioButton.class);
    target.rvReadAndWrite = Utils.findRequiredViewAsType(source, R.id.io_permission_rb, "field 'rvReadAndWrite'", RadioButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.permission_all_tv, "method 'pemissionAll'");
    // Kept so unbind can detach the click listener later.
    permissionAllView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not start the
    // permission request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pemissionAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionApplyDialog target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbCamera = null;
    target.rbVoice = null;
    target.rvReadAndWrite = null;

    permissionAllView.setOnClickListener(null);
    permissionAllView = null;
  }
}
