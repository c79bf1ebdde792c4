/*
 * Connects SexSelectionActivity's six view fields to views looked up by id in a source view, and
 * can clear them again. The constructor finds each one as a required view of the stated type and
 * passes the field name for the error raised when a view is missing or of another type. unbind
 * drops its target reference first and then sets every field to null.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class SexSelectionActivity_ViewBinding implements Unbinder {
  private SexSelectionActivity target;

  @UiThread
  public SexSelectionActivity_ViewBinding(SexSelectionActivity target, View source) {
    this.target = target;

    target.rlMan = Utils.findRequiredViewAsType(source, R.id.rl_man, "field 'rlMan'", LinearLayout.class);
    target.rlWoman = Utils.findRequiredViewAsType(source, R.id.rl_woman, "field 'rlWoman'", LinearLayout.class);
    target.ivMan = Utils.findRequiredViewAsType(source, R.id.iv_man, "field 'ivMan'", ImageView.class);
    target.ivWoman = Utils.findRequiredViewAsType(source, R.id.iv_woman, "field 'ivWoman'", ImageView.class);
    target.back_img = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'back_img'", ImageView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SexSelectionActivity target = this.target;
    // A second unbind finds the target already cleared and throws, so unbind works only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlMan = null;
    target.rlWoman = null;
    target.ivMan = null;
    target.ivWoman = null;
    target.back_img = null;
    target.btn = null;
  }
}
