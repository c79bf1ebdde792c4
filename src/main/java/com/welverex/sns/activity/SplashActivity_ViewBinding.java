/*
 * Binds three views of the source layout onto SplashActivity's fields and routes clicks on
 * rl_skip_contain to onViewClicked, debounced. unbind clears the fields and detaches the listener,
 * and may run only once. Every lookup is required, so a missing id or a view of the wrong type
 * throws during construction.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Binding of SplashActivity: assigns the 3 annotated view fields of SplashActivity and routes the clicks of the annotated ids to their methods, debounced. Raw numbers are the pinned ids the class names.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View viewRlSkipContain;

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    target.rlSkipContain = Utils.findRequiredViewAsType(source, R.id.rl_skip_contain, "field 'rlSkipContain'", RelativeLayout.class);
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    // The same rl_skip_contain view is looked up a second time, now for the click method, so a
    // missing id fails at the field lookup first.
    view = Utils.findRequiredView(source, R.id.rl_skip_contain, "method 'onViewClicked'");
    viewRlSkipContain = view;
    // A quick double tap on the skip area calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashContainer = null;
    target.rlSkipContain = null;
    target.tvCountdown = null;
    // Removing the listener drops its reference to target, so the view no longer keeps the
    // activity reachable.
    viewRlSkipContain.setOnClickListener(null);
    viewRlSkipContain = null;
  }
}
