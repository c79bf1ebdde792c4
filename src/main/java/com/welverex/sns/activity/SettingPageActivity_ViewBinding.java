/*
 * Binds the single log_out button onto SettingPageActivity's btnLogout field, and unbind clears it
 * again. The lookup is required, so a missing id or a non-Button view throws during construction.
 * unbind may run only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Binding of SettingPageActivity: assigns the 1 annotated view fields of SettingPageActivity. Raw numbers are the pinned ids the class names.
 */
public class SettingPageActivity_ViewBinding implements Unbinder {
  private SettingPageActivity target;

  @UiThread
  public SettingPageActivity_ViewBinding(final SettingPageActivity target, View source) {
    this.target = target;

    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.log_out, "field 'btnLogout'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPageActivity target = this.target;
    // A second unbind throws because this.target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogout = null;
  }
}
