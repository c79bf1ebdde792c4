/*
 * The constructor finds each required view in source, casts it and stores it on the target
 * fragment. It also keeps private references to the five clickable views so unbind can detach
 * their listeners. Clicks go to openVip (vip_tips_tv, open_vip), refreshByVip (vip_refresh_img) or
 * refreshByUnVip (unvip_refresh_img, unvip_refresh_tv), each through a debouncing listener. unbind
 * may run only once; after it, every bound field on the fragment is null.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Binds the domestic encounter page: VIP tips, both refresh layouts, the list and the countdown, with the refresh and open-VIP clicks.
 */
public class EncounterChinaFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private EncounterChinaFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewUnvipRefreshImg;

  private View viewUnvipRefreshTv;

  private View viewVipRefreshImg;

  private View viewOpenVip;

  private View viewVipTipsTv;

  @UiThread
  public EncounterChinaFragment_ViewBinding(final EncounterChinaFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.vip_tips_tv, "field 'vipTipsTv' and method 'openVip'");
    target.vipTipsTv = Utils.castView(view, R.id.vip_tips_tv, "field 'vipTipsTv'", TextView.class);
    viewVipTipsTv = view;
    // The debouncing listener drops a tap that follows too closely on another, so a quick double
    // tap runs openVip once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVip();
      }
    });
    // open_vip and vip_tips_tv both call openVip, so either view starts the same flow.
    view = Utils.findRequiredView(source, R.id.open_vip, "field 'openVip' and method 'openVip'");
    target.openVip = Utils.castView(view, R.id.open_vip, "field 'openVip'", TextView.class);
    viewOpenVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_refresh_img, "field 'vipRefreshImg' and method 'refreshByVip'");
    target.vipRefreshImg = Utils.castView(view, R.id.vip_refresh_img, "field 'vipRefreshImg'", ImageView.class);
    viewVipRefreshImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshByVip();
      }
    });
    // Views without click handlers are bound directly by type and need no saved reference.
    target.vipRefreshTv = Utils.findRequiredViewAsType(source, R.id.vip_refresh_tv, "field 'vipRefreshTv'", TextView.class);
    target.vipRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vip_refresh_layout, "field 'vipRefreshLayout'", LinearLayout.class);
    // Both the non-VIP refresh image and its text call refreshByUnVip.
    view = Utils.findRequiredView(source, R.id.unvip_refresh_img, "field 'unVipRefreshImg' and method 'refreshByUnVip'");
    target.unVipRefreshImg = Utils.castView(view, R.id.unvip_refresh_img, "field 'unVipRefreshImg'", ImageView.class);
    viewUnvipRefreshImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshByUnVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.unvip_refresh_tv, "field 'unVipRefreshTv' and method 'refreshByUnVip'");
    target.unVipRefreshTv = Utils.castView(view, R.id.unvip_refresh_tv, "field 'unVipRefreshTv'", TextView.class);
    viewUnvipRefreshTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshByUnVip();
      }
    });
    target.unVipLayout = Utils.findRequiredViewAsType(source, R.id.unvip_layout, "field 'unVipLayout'", RelativeLayout.class);
    target.recycleEncounterChina = Utils.findRequiredViewAsType(source, R.id.recycle_encounter_china, "field 'recycleEncounterChina'", RecyclerView.class);
    target.refreshCountDownTv = Utils.findRequiredViewAsType(source, R.id.refresh_count_down_tv, "field 'refreshCountDownTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EncounterChinaFragment target = this.target;
    // A second unbind throws instead of passing silently, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the destroyed view hierarchy be collected while the
    // fragment itself lives on.
    target.vipTipsTv = null;
    target.openVip = null;
    target.vipRefreshImg = null;
    target.vipRefreshTv = null;
    target.vipRefreshLayout = null;
    target.unVipRefreshImg = null;
    target.unVipRefreshTv = null;
    target.unVipLayout = null;
    target.recycleEncounterChina = null;
    target.refreshCountDownTv = null;

    // The anonymous listeners hold the target, so removing them drops that reference from the
    // views.
    viewUnvipRefreshImg.setOnClickListener(null);
    viewUnvipRefreshImg = null;
    viewUnvipRefreshTv.setOnClickListener(null);
    viewUnvipRefreshTv = null;
    viewVipRefreshImg.setOnClickListener(null);
    viewVipRefreshImg = null;
    viewOpenVip.setOnClickListener(null);
    viewOpenVip = null;
    viewVipTipsTv.setOnClickListener(null);
    viewVipTipsTv = null;
  }
}
