/*
 * Fills the view fields of a MyFragment.AnchorView from an inflated layout and later clears them.
 * ButterKnife.bind in AnchorView's constructor creates an instance of this class, and the
 * constructor looks up each required id under source and stores the view in the holder. unbind
 * then nulls the same fields, and it can succeed only once per instance.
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

public class MyFragment$AnchorView_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the holder's fields. The first unbind sets it to null, which
   * marks this binding as spent.
   */
  private MyFragment.AnchorView target;

  @UiThread
  public MyFragment$AnchorView_ViewBinding(MyFragment.AnchorView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view has another
    // type. The quoted field name is only used in that error message.
    target.rlCharge = Utils.findRequiredViewAsType(source, R.id.charge_layout, "field 'rlCharge'", RelativeLayout.class);
    target.rlBeVip = Utils.findRequiredViewAsType(source, R.id.vip_layout, "field 'rlBeVip'", RelativeLayout.class);
    target.tvOnlineStatus = Utils.findRequiredViewAsType(source, R.id.online_status_tv, "field 'tvOnlineStatus'", TextView.class);
    target.tvMyOffer = Utils.findRequiredViewAsType(source, R.id.offer_tv, "field 'tvMyOffer'", TextView.class);
    target.tvWeChatSell = Utils.findRequiredViewAsType(source, R.id.wechat_sell_tv, "field 'tvWeChatSell'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.level_tv, "field 'tvLevel'", TextView.class);
    target.tvCommission = Utils.findRequiredViewAsType(source, R.id.commission_tv, "field 'tvCommission'", TextView.class);
    target.tvCallRecords = Utils.findRequiredViewAsType(source, R.id.anchor_call_record_tv, "field 'tvCallRecords'", TextView.class);
    target.tvLiveNotice = Utils.findRequiredViewAsType(source, R.id.live_notice, "field 'tvLiveNotice'", TextView.class);
    target.tvGiftReceived = Utils.findRequiredViewAsType(source, R.id.gif_tv, "field 'tvGiftReceived'", TextView.class);
    target.rlAnchorShare = Utils.findRequiredViewAsType(source, R.id.share_anchor_layout, "field 'rlAnchorShare'", RelativeLayout.class);
    target.tvBeautySet = Utils.findRequiredViewAsType(source, R.id.beauty_set, "field 'tvBeautySet'", TextView.class);
    target.tv_become_anchor = Utils.findRequiredViewAsType(source, R.id.tv_become_anchor, "field 'tv_become_anchor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment.AnchorView target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view reference is dropped, so the holder no longer points at the layout after unbind.
    target.rlCharge = null;
    target.rlBeVip = null;
    target.tvOnlineStatus = null;
    target.tvMyOffer = null;
    target.tvWeChatSell = null;
    target.tvLevel = null;
    target.tvCommission = null;
    target.tvCallRecords = null;
    target.tvLiveNotice = null;
    target.tvGiftReceived = null;
    target.rlAnchorShare = null;
    target.tvBeautySet = null;
    target.tv_become_anchor = null;
  }
}
