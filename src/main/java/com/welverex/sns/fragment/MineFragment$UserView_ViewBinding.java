/*
 * Binds the views of MineFragment's inflated menu section into a MineFragment.UserView holder. The
 * constructor finds each required view by id, casts it to its declared type and assigns it to the
 * matching holder field; unbind sets those fields back to null. No click listeners are attached
 * here, because MineFragment.initViews sets them after the holder is built.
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

public class MineFragment$UserView_ViewBinding implements Unbinder {
  private MineFragment.UserView target;

  @UiThread
  public MineFragment$UserView_ViewBinding(MineFragment.UserView target, View source) {
    this.target = target;

    // A missing id or a view of another class throws at this point, so the inflated stub layout
    // must contain all ten of these views; note that rlBeVip is a TextView bound to vip_tv.
    target.rlBeVip = Utils.findRequiredViewAsType(source, R.id.vip_tv, "field 'rlBeVip'", TextView.class);
    target.vip_layout = Utils.findRequiredViewAsType(source, R.id.vip_layout, "field 'vip_layout'", RelativeLayout.class);
    target.rlCharge = Utils.findRequiredViewAsType(source, R.id.recharge_layout, "field 'rlCharge'", RelativeLayout.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.level_tv, "field 'tvLevel'", TextView.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'rlShare'", RelativeLayout.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.details_tv, "field 'tvDetails'", TextView.class);
    target.tvCallRecords = Utils.findRequiredViewAsType(source, R.id.call_records_tv, "field 'tvCallRecords'", TextView.class);
    target.tvBecomeAnchor = Utils.findRequiredViewAsType(source, R.id.become_anchor_tv, "field 'tvBecomeAnchor'", TextView.class);
    target.mine_setting_tv = Utils.findRequiredViewAsType(source, R.id.mine_setting_tv, "field 'mine_setting_tv'", TextView.class);
    target.tvBecomeGuizi = Utils.findRequiredViewAsType(source, R.id.become_guizi_tv, "field 'tvBecomeGuizi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment.UserView target = this.target;
    // A second unbind throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBeVip = null;
    target.vip_layout = null;
    target.rlCharge = null;
    target.tvLevel = null;
    target.rlShare = null;
    target.tvDetails = null;
    target.tvCallRecords = null;
    target.tvBecomeAnchor = null;
    target.mine_setting_tv = null;
    target.tvBecomeGuizi = null;
  }
}
