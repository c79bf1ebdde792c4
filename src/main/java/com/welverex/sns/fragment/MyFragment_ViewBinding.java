/*
 * Wires the views of MyFragment's layout into the fragment's fields, and later clears them. The
 * constructor looks up each id under the given root view and fails at once when a required view is
 * missing or has another type. It also puts a debounced click listener on the encounter row that
 * calls back into the fragment. unbind drops every field reference and that listener, and may run
 * only once per binding.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welverex.sns.R;

/**
 * Binds the profile tab's header, counts, stubs and encounter row, with the encounter-row click.
 */
public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MyFragment target;

  /**
   * Kept so unbind can detach the click listener, because the fragment's llEncounter field is
   * cleared before that step.
   */
  private View viewEncounterLayout;

  /**
   * Runs on the main thread, with the fragment's inflated view as source. Every lookup is
   * required, so a missing id throws here instead of leaving a null field for later.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // The anchor and user stubs are bound as ViewStub objects, not as the layouts they would
    // inflate into.
    target.anchorVs = Utils.findRequiredViewAsType(source, R.id.anchor_layout, "field 'anchorVs'", ViewStub.class);
    target.userVs = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'userVs'", ViewStub.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'imgCover'", ImageView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.tvAuthStatus = Utils.findRequiredViewAsType(source, R.id.authentication_status_tv, "field 'tvAuthStatus'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvId'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    target.attentionNumTv = Utils.findRequiredViewAsType(source, R.id.attention_num_tv, "field 'attentionNumTv'", TextView.class);
    target.fansNumTv = Utils.findRequiredViewAsType(source, R.id.fans_num_tv, "field 'fansNumTv'", TextView.class);
    target.anchorAttentionNumTv = Utils.findRequiredViewAsType(source, R.id.anchor_attention_num_tv, "field 'anchorAttentionNumTv'", TextView.class);
    target.rvEncounter = Utils.findRequiredViewAsType(source, R.id.encounter_rv, "field 'rvEncounter'", RecyclerView.class);
    target.llStarLevel = Utils.findRequiredViewAsType(source, R.id.anchor_star_level_layout, "field 'llStarLevel'", LinearLayout.class);
    target.imgVipFlag = Utils.findRequiredViewAsType(source, R.id.vip_flag_img, "field 'imgVipFlag'", ImageView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.llAnchorFans = Utils.findRequiredViewAsType(source, R.id.ll_anchor_fans_contain, "field 'llAnchorFans'", LinearLayout.class);
    target.llAnchorAttention = Utils.findRequiredViewAsType(source, R.id.ll_anchor_attention_contain, "field 'llAnchorAttention'", LinearLayout.class);
    target.ivRedact = Utils.findRequiredViewAsType(source, R.id.iv_redact, "field 'ivRedact'", ImageView.class);
    target.encounterDivider = Utils.findRequiredViewAsType(source, R.id.enconter_divider_view, "field 'encounterDivider'", View.class);
    target.llAnchorFansCount = Utils.findRequiredViewAsType(source, R.id.ll_anchor_fans_count, "field 'llAnchorFansCount'", LinearLayout.class);
    target.llUserFansCount = Utils.findRequiredViewAsType(source, R.id.ll_user_fans_count, "field 'llUserFansCount'", LinearLayout.class);
    // One lookup serves both the field and the click target. Its description names both, so the
    // error for a missing view points to each.
    view = Utils.findRequiredView(source, R.id.encounter_layout, "field 'llEncounter' and method 'checkEncounters'");
    target.llEncounter = Utils.castView(view, R.id.encounter_layout, "field 'llEncounter'", LinearLayout.class);
    viewEncounterLayout = view;
    // The debouncing listener drops a repeat click that arrives before the first one is
    // dispatched, so a double tap doesn't run checkEncounters twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkEncounters();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the null check and the clearing below use the same reference after the
    // field is reset.
    MyFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the fragment no longer holds views from a layout it may outlive.
    target.anchorVs = null;
    target.userVs = null;
    target.scrollView = null;
    target.refreshLayout = null;
    target.imgCover = null;
    target.imgHead = null;
    target.tvAuthStatus = null;
    target.tvId = null;
    target.tvNickName = null;
    target.attentionNumTv = null;
    target.fansNumTv = null;
    target.anchorAttentionNumTv = null;
    target.rvEncounter = null;
    target.llStarLevel = null;
    target.imgVipFlag = null;
    target.ivSetting = null;
    target.llAnchorFans = null;
    target.llAnchorAttention = null;
    target.ivRedact = null;
    target.encounterDivider = null;
    target.llAnchorFansCount = null;
    target.llUserFansCount = null;
    target.llEncounter = null;

    // Detached so the released view no longer refers back to the fragment through the anonymous
    // listener.
    viewEncounterLayout.setOnClickListener(null);
    viewEncounterLayout = null;
  }
}
