/*
 * Binds ten views of the source layout onto OpenVipActivity's fields and wires the back button to
 * target.back(); unbind reverses both. Every lookup is required, so a missing id or a view of the
 * wrong type throws during construction rather than leaving a null field. The binding holds the
 * target until unbind, and unbind may run only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.MyViewFlipper;
import com.welverex.sns.view.NoticeViewFlipperLayout;

/**
 * Binding of OpenVipActivity: assigns the 10 annotated view fields of OpenVipActivity and routes the clicks of the annotated ids to their methods, debounced. Raw numbers are the pinned ids the class names.
 */
public class OpenVipActivity_ViewBinding implements Unbinder {
  private OpenVipActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the back button.
   */
  private View viewBackBtn;

  @UiThread
  public OpenVipActivity_ViewBinding(final OpenVipActivity target, View source) {
    this.target = target;

    View view;
    // The quoted string only names the field in the error thrown when the id is absent or the view
    // has a different type.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.note_tv, "field 'tvNote'", TextView.class);
    target.viewFlipperLayout = Utils.findRequiredViewAsType(source, R.id.view_fillper_layout, "field 'viewFlipperLayout'", NoticeViewFlipperLayout.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'viewFlipper'", MyViewFlipper.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.tvVipInfo = Utils.findRequiredViewAsType(source, R.id.vip_info_tv, "field 'tvVipInfo'", TextView.class);
    target.rvVipPackage = Utils.findRequiredViewAsType(source, R.id.vip_package_rv, "field 'rvVipPackage'", RecyclerView.class);
    target.rvVipAuthority = Utils.findRequiredViewAsType(source, R.id.vip_authority_rv, "field 'rvVipAuthority'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    // Here the description names the method, so a missing back_btn reports which click binding
    // failed.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'back'");
    viewBackBtn = view;
    // A debouncing listener ignores a second click that arrives too soon after the first, so a
    // double tap calls back() only once.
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
    OpenVipActivity target = this.target;
    // this.target is cleared right after this check, so a second unbind throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvNickName = null;
    target.tvNote = null;
    target.viewFlipperLayout = null;
    target.viewFlipper = null;
    target.tvTitle = null;
    target.tvVipInfo = null;
    target.rvVipPackage = null;
    target.rvVipAuthority = null;
    target.scrollView = null;
    // Removing the listener drops the anonymous class's reference to target, so the view no longer
    // keeps the activity reachable.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
