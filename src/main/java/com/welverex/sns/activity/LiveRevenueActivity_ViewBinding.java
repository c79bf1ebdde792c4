/*
 * Binds LiveRevenueActivity to its layout. Eight views are looked up under source and stored in
 * the activity's fields. Two buttons, btn_cancel and btn_close, get debounced listeners that both
 * call back(). unbind clears the activity fields and listeners once, and a second call throws
 * IllegalStateException.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;

/**
 * Binding of LiveRevenueActivity: assigns the 8 annotated view fields of LiveRevenueActivity and routes the clicks of the annotated ids to their methods, debounced. Raw numbers are the pinned ids the class names.
 */
public class LiveRevenueActivity_ViewBinding implements Unbinder {
  /**
   * Null only after unbind, which is how a repeat call is detected.
   */
  private LiveRevenueActivity target;

  /**
   * Kept so unbind can remove the listeners, which hold the activity through the captured target.
   */
  private View viewBtnCancel;
  private View viewBtnClose;

  @UiThread
  public LiveRevenueActivity_ViewBinding(final LiveRevenueActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required and type-checked. A missing id, or a view of a different class than
    // the one named, throws IllegalStateException during construction.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'imgBg'", ImageView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'tvNickName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvId'", TextView.class);
    target.tvRevenue = Utils.findRequiredViewAsType(source, R.id.revenue_amount_tv, "field 'tvRevenue'", TextView.class);
    target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvLiveTime'", TextView.class);
    target.imgUnit = Utils.findRequiredViewAsType(source, R.id.unit_img, "field 'imgUnit'", ImageView.class);
    target.tvNoRevenuTips = Utils.findRequiredViewAsType(source, R.id.no_revenue_tips, "field 'tvNoRevenuTips'", TextView.class);
    // Both buttons route to back(), so either one closes the screen the same way. The debouncer
    // lets a quick double tap call back() only once.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'back'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'back'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking target into a local and nulling the field before anything else makes the check throw
    // on any second call.
    LiveRevenueActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.imgHead = null;
    target.tvNickName = null;
    target.tvId = null;
    target.tvRevenue = null;
    target.tvLiveTime = null;
    target.imgUnit = null;
    target.tvNoRevenuTips = null;
    // Removing the listeners breaks the reference from these views back to the activity.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
