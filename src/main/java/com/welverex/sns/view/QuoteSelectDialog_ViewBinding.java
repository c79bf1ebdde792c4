/*
 * Finds the dialog's LoopView and its cancel and confirm labels by id and stores them in its
 * fields. It then attaches debounced listeners that call cancel and confirm. unbind clears the
 * fields and listeners; a second call throws.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.weigan.loopview.LoopView;

import com.welverex.sns.R;

/**
 * Binds QuoteSelectDialog's wheel and buttons, and its cancel / confirm click handlers. unbind reverses this.
 */
public class QuoteSelectDialog_ViewBinding implements Unbinder {
  private QuoteSelectDialog target;

  private View viewCancelTv;
  private View viewConfirmTv;

  @UiThread
  public QuoteSelectDialog_ViewBinding(final QuoteSelectDialog target, View source) {
    this.target = target;

    // Throws if an id is missing from source or its view has another type, so the layout must hold
    // a LoopView at loop_view.
    target.loopView = Utils.findRequiredViewAsType(source, R.id.loop_view, "field 'loopView'", LoopView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'tvCancel'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'tvConfirm'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'cancel'");
    viewCancelTv = view;
    // The debouncing listener drops taps that follow too closely, so a quick double tap runs
    // cancel or confirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_tv, "method 'confirm'");
    viewConfirmTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the target for the field clearing below, after the member is nulled to
    // guard against repeat calls.
    this.target = null;

    target.loopView = null;
    target.tvCancel = null;
    target.tvConfirm = null;

    viewCancelTv.setOnClickListener(null);
    viewCancelTv = null;
    viewConfirmTv.setOnClickListener(null);
    viewConfirmTv = null;
  }
}
