/*
 * Binds the view fields of a MyFragment.UserView against an inflated layout and clears them again,
 * in the same way as the anchor binding. The constructor, reached through ButterKnife.bind, looks
 * up each required id under source. unbind nulls the fields and works only once.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class MyFragment$UserView_ViewBinding implements Unbinder {
  /**
   * The first unbind clears this, so a later call sees null and throws.
   */
  private MyFragment.UserView target;

  @UiThread
  public MyFragment$UserView_ViewBinding(MyFragment.UserView target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or has a different view type. charge_layout, level_tv
    // and vip_layout are also looked up by the anchor binding, so the two holders share these ids.
    target.rlCharge = Utils.findRequiredViewAsType(source, R.id.charge_layout, "field 'rlCharge'", RelativeLayout.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.level_tv, "field 'tvLevel'", TextView.class);
    target.rlBeVip = Utils.findRequiredViewAsType(source, R.id.vip_layout, "field 'rlBeVip'", RelativeLayout.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.details_tv, "field 'tvDetails'", TextView.class);
    target.tvCallRecords = Utils.findRequiredViewAsType(source, R.id.call_records_tv, "field 'tvCallRecords'", TextView.class);
    target.tvBecomeAnchor = Utils.findRequiredViewAsType(source, R.id.become_anchor_tv, "field 'tvBecomeAnchor'", TextView.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'rlShare'", RelativeLayout.class);
    target.tvBecomeGuizi = Utils.findRequiredViewAsType(source, R.id.become_guizi_tv, "field 'tvBecomeGuizi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment.UserView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here, so no bound view stays referenced by
    // the holder.
    target.rlCharge = null;
    target.tvLevel = null;
    target.rlBeVip = null;
    target.tvDetails = null;
    target.tvCallRecords = null;
    target.tvBecomeAnchor = null;
    target.rlShare = null;
    target.tvBecomeGuizi = null;
  }
}
