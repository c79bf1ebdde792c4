/*
 * Stores five share labels from source in the dialog's fields and gives each a debounced click
 * listener. share_sina calls shareSina, share_wechat shareWechat, share_wxcircle
 * setTvShareWxCircle, share_qq shareQQ and share_qzone shareQzone. Each listener calls its own
 * method, so no handler has to tell views apart. unbind clears fields and listeners and can run
 * only once.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Binds ShareDialog's five share targets and their click handlers. unbind reverses this.
 */
public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View viewShareSina;
  private View viewShareWechat;
  private View viewShareWxcircle;
  private View viewShareQq;
  private View viewShareQzone;

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or its view is not a TextView. The
    // message names the field, so a layout mismatch points at the right one.
    target.tvShareSina = Utils.findRequiredViewAsType(source, R.id.share_sina, "field 'tvShareSina'", TextView.class);
    target.tvShareWechat = Utils.findRequiredViewAsType(source, R.id.share_wechat, "field 'tvShareWechat'", TextView.class);
    target.tvShareWxCircle = Utils.findRequiredViewAsType(source, R.id.share_wxcircle, "field 'tvShareWxCircle'", TextView.class);
    target.tvShareQQ = Utils.findRequiredViewAsType(source, R.id.share_qq, "field 'tvShareQQ'", TextView.class);
    target.tvShareQzone = Utils.findRequiredViewAsType(source, R.id.share_qzone, "field 'tvShareQzone'", TextView.class);
    View view;
    // The same views are looked up again and kept in private fields, so unbind can still reach
    // them after the dialog's fields are cleared.
    view = Utils.findRequiredView(source, R.id.share_sina, "method 'shareSina'");
    viewShareSina = view;
    // The debouncing listener ignores clicks on any debounced view until the main thread has run
    // its posted re-enable, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareSina();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat, "method 'shareWechat'");
    viewShareWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wxcircle, "method 'setTvShareWxCircle'");
    viewShareWxcircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvShareWxCircle();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'shareQQ'");
    viewShareQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qzone, "method 'shareQzone'");
    viewShareQzone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareQzone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding spent; a second unbind throws instead of clearing
    // twice.
    this.target = null;

    target.tvShareSina = null;
    target.tvShareWechat = null;
    target.tvShareWxCircle = null;
    target.tvShareQQ = null;
    target.tvShareQzone = null;

    // Detaching the listeners drops their reference to the dialog, which each anonymous listener
    // holds through target.
    viewShareSina.setOnClickListener(null);
    viewShareSina = null;
    viewShareWechat.setOnClickListener(null);
    viewShareWechat = null;
    viewShareWxcircle.setOnClickListener(null);
    viewShareWxcircle = null;
    viewShareQq.setOnClickListener(null);
    viewShareQq = null;
    viewShareQzone.setOnClickListener(null);
    viewShareQzone = null;
  }
}
