/*
 * Looks up the popup's nine views by id and stores them in its fields. It then puts debounced
 * click listeners on the charge and open-guard labels; both call onViewClicked with the clicked
 * view, so the popup must tell them apart by id. unbind clears those fields and listeners and may
 * run only once; a second call throws.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Binds OpenGuardPopup's views and its charge / open-guard click handler. unbind reverses this.
 */
public class OpenGuardPopup_ViewBinding implements Unbinder {
  private OpenGuardPopup target;

  private View viewTvCharge;
  private View viewTvOpenGuard;

  @UiThread
  public OpenGuardPopup_ViewBinding(final OpenGuardPopup target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given type, so
    // the layout and the popup's field types must match.
    target.toAvatarImg = Utils.findRequiredViewAsType(source, R.id.to_avatar_img, "field 'toAvatarImg'", CircleImageView.class);
    target.userAvatarImg = Utils.findRequiredViewAsType(source, R.id.user_avatar_img, "field 'userAvatarImg'", CircleImageView.class);
    target.tvAnchorName = Utils.findRequiredViewAsType(source, R.id.tv_anchor_name, "field 'tvAnchorName'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.llContain = Utils.findRequiredViewAsType(source, R.id.ll_contain, "field 'llContain'", LinearLayout.class);
    target.goldNumTv = Utils.findRequiredViewAsType(source, R.id.gold_num_tv, "field 'goldNumTv'", TextView.class);
    target.tvCharge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'tvCharge'", TextView.class);
    target.rvGuardBuyList = Utils.findRequiredViewAsType(source, R.id.rv_guard_buy_list, "field 'rvGuardBuyList'", RecyclerView.class);
    target.tvOpenGuard = Utils.findRequiredViewAsType(source, R.id.tv_open_guard, "field 'tvOpenGuard'", TextView.class);
    View view;
    // The same two labels are looked up again for their listeners. The views are kept here so
    // unbind can detach the listeners later.
    view = Utils.findRequiredView(source, R.id.tv_charge, "method 'onViewClicked'");
    viewTvCharge = view;
    // Butterknife's debouncing listener ignores further clicks on any debounced view until the
    // main thread runs its posted re-enable, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_guard, "method 'onViewClicked'");
    viewTvOpenGuard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenGuardPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so the check above catches a repeat call. Removing the
    // listeners also drops their hold on the popup.
    this.target = null;

    target.toAvatarImg = null;
    target.userAvatarImg = null;
    target.tvAnchorName = null;
    target.tvUserName = null;
    target.llContain = null;
    target.goldNumTv = null;
    target.tvCharge = null;
    target.rvGuardBuyList = null;
    target.tvOpenGuard = null;

    viewTvCharge.setOnClickListener(null);
    viewTvCharge = null;
    viewTvOpenGuard.setOnClickListener(null);
    viewTvOpenGuard = null;
  }
}
