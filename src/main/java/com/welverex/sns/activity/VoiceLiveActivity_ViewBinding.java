/*
 * Connects VoiceLiveActivity to its inflated layout. The constructor finds each required view
 * under source, stores the typed ones in the activity's fields, and sends clicks and check changes
 * to activity methods. Views that carry a listener are also kept here, so that unbind can later
 * remove the listener and null every bound field. The constructor must run once, after the layout
 * exists. unbind may run only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleProgressBar;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.MaxListView;

/**
 * Binding of VoiceLiveActivity: assigns the 20 annotated view fields of VoiceLiveActivity and routes the clicks and check changes of the annotated ids to their methods, debounced. Raw numbers are the pinned ids the class names.
 */
public class VoiceLiveActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, and its null state is how a second unbind call is detected.
   */
  private VoiceLiveActivity target;

  /**
   * One field per view that has a listener, used only by unbind. Every lookup in this class goes
   * through an R.id name.
   */
  private View viewHeadImg;
  private View viewFollowBtn;
  private View viewChargeTv;
  private View viewBuyWechat;
  private View viewGiftImg;
  private View viewCloseImg;
  private View viewMicrophoneCb;
  private View viewSpeakerCb;

  @UiThread
  public VoiceLiveActivity_ViewBinding(final VoiceLiveActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is absent or the view has a different class,
    // so a mismatch with the layout shows up at bind time.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.imgVipFlag = Utils.findRequiredViewAsType(source, R.id.vip_flag_img, "field 'imgVipFlag'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'tvNickName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvId'", TextView.class);
    // follow_btn must be a Button here, and it also gets a click listener below, so the same view
    // is both a field and a click source.
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'btnFollow'", Button.class);
    target.lvRecommendTopic = Utils.findRequiredViewAsType(source, R.id.recommend_topic_lv, "field 'lvRecommendTopic'", MaxListView.class);
    target.cbMic = Utils.findRequiredViewAsType(source, R.id.microphone_cb, "field 'cbMic'", CheckBox.class);
    target.cbSpeaker = Utils.findRequiredViewAsType(source, R.id.speaker_cb, "field 'cbSpeaker'", CheckBox.class);
    target.giftItemView = Utils.findRequiredViewAsType(source, R.id.gift_item_view, "field 'giftItemView'", GiftItemView.class);
    target.giftSurfaceView = Utils.findRequiredViewAsType(source, R.id.large_gift_image_view, "field 'giftSurfaceView'", GiftSurfaceView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'imgClose'", ImageView.class);
    target.imgGift = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'imgGift'", ImageView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'llBottom'", LinearLayout.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'tvTotalTime'", TextView.class);
    // The field is named for gold shortage, but the view comes from tips_tv. Use the id to find it
    // in the layout.
    target.tvGoldLackTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvGoldLackTips'", TextView.class);
    target.tvBuyWechat = Utils.findRequiredViewAsType(source, R.id.buy_wechat, "field 'tvBuyWechat'", TextView.class);
    target.tvCharge = Utils.findRequiredViewAsType(source, R.id.charge_tv, "field 'tvCharge'", TextView.class);
    target.rlTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_remain_layout, "field 'rlTimeRemain'", RelativeLayout.class);
    target.pbTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_reamin_progress_bar, "field 'pbTimeRemain'", CircleProgressBar.class);
    target.tvTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_remain_tv, "field 'tvTimeRemain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_img, "method 'onHeadClick'");
    viewHeadImg = view;
    // Debounced: a click that comes before the previous debounced click has been posted back is
    // ignored, which stops a double tap from running onHeadClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_btn, "method 'onFollowBtnClick'");
    viewFollowBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_tv, "method 'toCharge'");
    viewChargeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_wechat, "method 'recommendOrBuyWechat'");
    viewBuyWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recommendOrBuyWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_img, "method 'sendGift'");
    viewGiftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendGift();
      }
    });
    // The close button calls closeVoiceLive. The clicks in this class each have their own method,
    // with no pairs sharing one.
    view = Utils.findRequiredView(source, R.id.close_img, "method 'closeVoiceLive'");
    viewCloseImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeVoiceLive();
      }
    });
    view = Utils.findRequiredView(source, R.id.microphone_cb, "method 'onMicCloseChecked'");
    viewMicrophoneCb = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is passed on, not the button. onMicCloseChecked therefore
        // cannot tell where the change came from.
        target.onMicCloseChecked(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.speaker_cb, "method 'onSpeakerOpenChecked'");
    viewSpeakerCb = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Same as the microphone box: only the new state reaches onSpeakerOpenChecked.
        target.onSpeakerOpenChecked(p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceLiveActivity target = this.target;
    // A second call throws rather than failing on the listener-view fields, which are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled, so the activity holds nothing from the released
    // view tree. Any field added above needs a matching line here.
    target.imgHead = null;
    target.imgVipFlag = null;
    target.tvNickName = null;
    target.tvId = null;
    target.btnFollow = null;
    target.lvRecommendTopic = null;
    target.cbMic = null;
    target.cbSpeaker = null;
    target.giftItemView = null;
    target.giftSurfaceView = null;
    target.imgClose = null;
    target.imgGift = null;
    target.llBottom = null;
    target.tvTotalTime = null;
    target.tvGoldLackTips = null;
    target.tvBuyWechat = null;
    target.tvCharge = null;
    target.rlTimeRemain = null;
    target.pbTimeRemain = null;
    target.tvTimeRemain = null;
    // Listeners are removed before the fields are nulled, because each field is the only handle to
    // its view.
    viewHeadImg.setOnClickListener(null);
    viewHeadImg = null;
    viewFollowBtn.setOnClickListener(null);
    viewFollowBtn = null;
    viewChargeTv.setOnClickListener(null);
    viewChargeTv = null;
    viewBuyWechat.setOnClickListener(null);
    viewBuyWechat = null;
    viewGiftImg.setOnClickListener(null);
    viewGiftImg = null;
    viewCloseImg.setOnClickListener(null);
    viewCloseImg = null;
    ((CompoundButton) viewMicrophoneCb).setOnCheckedChangeListener(null);
    viewMicrophoneCb = null;
    ((CompoundButton) viewSpeakerCb).setOnCheckedChangeListener(null);
    viewSpeakerCb = null;
  }
}
