/*
 * Connects VideoLiveWithFaceUActivity to its inflated layout. The constructor finds each required
 * view under source, stores the typed ones in the activity's fields, and attaches listeners that
 * pass clicks, touches and check changes on to activity methods. Every view that gets a listener
 * is also kept in a private field here, so that unbind can detach that listener later. The
 * constructor must run once, after the layout exists and before the activity reads any bound
 * field. unbind may run only once and leaves all of those fields null.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.CircleProgressBar;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.GradeView;
import com.welverex.sns.view.MaxListView;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Binding of VideoLiveWithFaceUActivity: assigns the 57 annotated view fields of VideoLiveWithFaceUActivity and routes the clicks of the annotated ids to their methods, debounced, and the touch and checked-change events to theirs. Raw numbers are the pinned ids the class names.
 */
public class VideoLiveWithFaceUActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a null here means the binding has
   * already been released.
   */
  private VideoLiveWithFaceUActivity target;

  /**
   * Views that carry a listener, kept only so that unbind can remove it. The views named by a raw
   * number are looked up by that number rather than through an R.id name.
   */
  private View viewGlSurfaceView;
  private View viewRemoteVideoLayout;
  private View viewFollowBtn;
  private View viewHeadImg;
  /**
   * Holds the view found by the raw id 2131231100, whose click goes to showLocalVideo.
   */
  private View view2131231100;
  private View viewBuyWechat;
  private View viewChargeTv;
  private View viewFaceMoreImg;
  private View view2131230896;
  private View view2131231738;
  private View view2131230902;
  private View viewSwitchCameraImg;
  private View viewBtnUserSwitchCamera;
  private View viewMeiyanImg;
  private View viewBtnUserMeiYan;
  private View viewSendGiftImg;
  /**
   * Like the other raw-number fields, this holds the second of two views that share one target
   * method, here sendGift.
   */
  private View view2131230900;
  private View viewIvOpenGuard;
  private View viewTvCompeteGuard;
  private View viewKeyboardImg;
  private View view2131230904;
  private View viewCloseImg;
  private View view2131230895;
  private View viewBtnGameDanmuStatus;
  private View viewBtnUserGameDanmuStatus;
  private View viewCloseVideoCb;
  private View viewUserCloseVideoCb;

  @UiThread
  public VideoLiveWithFaceUActivity_ViewBinding(final VideoLiveWithFaceUActivity target, View source) {
    this.target = target;

    // Reused for each listener lookup below. Each result is copied into its own field before the
    // next lookup overwrites it.
    View view;
    // Throws if the id is absent under source or the view is not of the given class, and the
    // message names the field. A layout change therefore fails here at bind time rather than as a
    // later null or cast error.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.remoteWindowLayout = Utils.findRequiredViewAsType(source, R.id.remote_video_layout, "field 'remoteWindowLayout'", FrameLayout.class);
    target.rlSmallVague = Utils.findRequiredViewAsType(source, R.id.rl_small_vague, "field 'rlSmallVague'", RelativeLayout.class);
    target.lvMessage = Utils.findRequiredViewAsType(source, R.id.message_rv, "field 'lvMessage'", MaxListView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.closeHead = Utils.findRequiredViewAsType(source, R.id.close_head, "field 'closeHead'", ImageView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvId'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    target.gradeView = Utils.findRequiredViewAsType(source, R.id.grade_view, "field 'gradeView'", GradeView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvArrowTips = Utils.findRequiredViewAsType(source, R.id.tv_arrow_tips, "field 'tvArrowTips'", TextView.class);
    target.imgMeiyan = Utils.findRequiredViewAsType(source, R.id.meiyan_img, "field 'imgMeiyan'", ImageView.class);
    target.imgSwitchCamera = Utils.findRequiredViewAsType(source, R.id.switch_camera_img, "field 'imgSwitchCamera'", ImageView.class);
    target.ivFaceMore = Utils.findRequiredViewAsType(source, R.id.face_more_img, "field 'ivFaceMore'", ImageView.class);
    // The "user" variants of the buttons are bound next to the plain ones, and further down each
    // pair is wired to the same target method.
    target.btnUserMeiYan = Utils.findRequiredViewAsType(source, R.id.btn_user_mei_yan, "field 'btnUserMeiYan'", ImageView.class);
    target.btnUserSwitchCamera = Utils.findRequiredViewAsType(source, R.id.btn_user_switch_camera, "field 'btnUserSwitchCamera'", ImageView.class);
    target.btnUserDanmuStatus = Utils.findRequiredViewAsType(source, R.id.btn_user_game_danmu_status, "field 'btnUserDanmuStatus'", ImageView.class);
    target.btnDanmuStatus = Utils.findRequiredViewAsType(source, R.id.btn_game_danmu_status, "field 'btnDanmuStatus'", ImageView.class);
    target.btnGamePlay = Utils.findRequiredViewAsType(source, R.id.game_play_btn, "field 'btnGamePlay'", ImageView.class);
    target.btnUserGamePlay = Utils.findRequiredViewAsType(source, R.id.btn_user_game_play, "field 'btnUserGamePlay'", ImageView.class);
    target.btnTest = Utils.findRequiredViewAsType(source, R.id.btn_test, "field 'btnTest'", ImageView.class);
    // Both check boxes are stored here as fields and also get checked-change listeners at the end
    // of the constructor, which route to muteVideo.
    target.cbLocalVideo = Utils.findRequiredViewAsType(source, R.id.close_video_cb, "field 'cbLocalVideo'", CheckBox.class);
    target.cbUserLocalVideo = Utils.findRequiredViewAsType(source, R.id.user_close_video_cb, "field 'cbUserLocalVideo'", CheckBox.class);
    target.imgSendGift = Utils.findRequiredViewAsType(source, R.id.send_gift_img, "field 'imgSendGift'", ImageView.class);
    target.giftItemView = Utils.findRequiredViewAsType(source, R.id.gift_item_view, "field 'giftItemView'", GiftItemView.class);
    target.giftSurfaceView = Utils.findRequiredViewAsType(source, R.id.large_gift_image_view, "field 'giftSurfaceView'", GiftSurfaceView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'tvTotalTime'", TextView.class);
    target.tvAnchorType = Utils.findRequiredViewAsType(source, R.id.anchor_type_tv, "field 'tvAnchorType'", TextView.class);
    target.currentGuardHead = Utils.findRequiredViewAsType(source, R.id.current_guard_head_img, "field 'currentGuardHead'", ImageView.class);
    target.imgVipFlag = Utils.findRequiredViewAsType(source, R.id.vip_flag_img, "field 'imgVipFlag'", ImageView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'llBottom'", LinearLayout.class);
    target.layoutBottomRight = Utils.findRequiredViewAsType(source, R.id.bottom_right_layout, "field 'layoutBottomRight'", LinearLayout.class);
    target.imgKeyBoard = Utils.findRequiredViewAsType(source, R.id.keyboard_img, "field 'imgKeyBoard'", ImageView.class);
    target.imgVideoExpand = Utils.findRequiredViewAsType(source, R.id.expand_img, "field 'imgVideoExpand'", ImageView.class);
    target.imgMyAvatar = Utils.findRequiredViewAsType(source, R.id.my_avatar_img, "field 'imgMyAvatar'", ImageView.class);
    // Checked as an ImageView. A layout that changed this view to another class would make the
    // lookup throw, whatever the field is called.
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'tvFollow'", ImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'imgClose'", ImageView.class);
    target.rlSideSlip = Utils.findRequiredViewAsType(source, R.id.side_slip_layout, "field 'rlSideSlip'", RelativeLayout.class);
    target.rlCloseLocakVideo = Utils.findRequiredViewAsType(source, R.id.close_video_layout, "field 'rlCloseLocakVideo'", RelativeLayout.class);
    target.rlLocalVideoShrink = Utils.findRequiredViewAsType(source, R.id.video_shrink_layout, "field 'rlLocalVideoShrink'", RelativeLayout.class);
    target.rlLocalVideoMask = Utils.findRequiredViewAsType(source, R.id.local_video_mask_layout, "field 'rlLocalVideoMask'", RelativeLayout.class);
    target.rlCountDownLayout = Utils.findRequiredViewAsType(source, R.id.user_count_down_avatar_layout, "field 'rlCountDownLayout'", RelativeLayout.class);
    target.rlTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_remain_layout, "field 'rlTimeRemain'", RelativeLayout.class);
    target.tvTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_remain_tv, "field 'tvTimeRemain'", TextView.class);
    target.pbTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_reamin_progress_bar, "field 'pbTimeRemain'", CircleProgressBar.class);
    target.mRecyclerGuard = Utils.findRequiredViewAsType(source, R.id.rv_guard_recycler, "field 'mRecyclerGuard'", RecyclerView.class);
    target.tvGoldLackTips = Utils.findRequiredViewAsType(source, R.id.gold_lack_tips_tv, "field 'tvGoldLackTips'", TextView.class);
    target.tvCharge = Utils.findRequiredViewAsType(source, R.id.charge_tv, "field 'tvCharge'", TextView.class);
    target.tvBuyWechat = Utils.findRequiredViewAsType(source, R.id.buy_wechat, "field 'tvBuyWechat'", TextView.class);
    target.countDwonAvatarImg = Utils.findRequiredViewAsType(source, R.id.count_down_avatar_img, "field 'countDwonAvatarImg'", CircleImageView.class);
    target.danmakuViewGameWin = Utils.findRequiredViewAsType(source, R.id.danmakuView_game_win, "field 'danmakuViewGameWin'", DanmakuView.class);
    target.ivOpenGuard = Utils.findRequiredViewAsType(source, R.id.iv_open_guard, "field 'ivOpenGuard'", ImageView.class);
    target.rlBtnContain = Utils.findRequiredViewAsType(source, R.id.rl_btn_contain, "field 'rlBtnContain'", LinearLayout.class);
    target.ivUserStatus = Utils.findRequiredViewAsType(source, R.id.iv_user_status, "field 'ivUserStatus'", ImageView.class);
    target.btnAddView = Utils.findRequiredViewAsType(source, R.id.btn_add_view, "field 'btnAddView'", Button.class);
    target.mAddViewContainer = Utils.findRequiredViewAsType(source, R.id.addview_container, "field 'mAddViewContainer'", RelativeLayout.class);
    target.tvCompeteGuard = Utils.findRequiredViewAsType(source, R.id.tv_compete_guard, "field 'tvCompeteGuard'", TextView.class);
    // This view gets both a debounced click listener and a touch listener. The description names
    // both methods, so a missing id reports both of them.
    view = Utils.findRequiredView(source, R.id.gl_surface_view, "method 'switchVideo' and method 'ontouch'");
    viewGlSurfaceView = view;
    // ButterKnife's debouncing listener ignores clicks that come before the previous one has been
    // posted back through any such listener, so a quick double tap runs the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchVideo(p0);
      }
    });
    // Touch events are not debounced, and every one goes to ontouch. When ontouch returns true,
    // the view skips its own touch handling and so also the click listener set above.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.ontouch(p1);
      }
    });
    // Clicks on this layout and on gl_surface_view both reach switchVideo with the clicked view,
    // so switchVideo can tell the two sources apart by its argument.
    view = Utils.findRequiredView(source, R.id.remote_video_layout, "method 'switchVideo'");
    viewRemoteVideoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_btn, "method 'addAttention'");
    viewFollowBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAttention();
      }
    });
    view = Utils.findRequiredView(source, R.id.head_img, "method 'onHeadClick'");
    viewHeadImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick();
      }
    });
    // Found by a raw number rather than an R.id name. If that id leaves the layout, this lookup
    // throws and names showLocalVideo in its message.
    view = Utils.findRequiredView(source, 2131231100, "method 'showLocalVideo'");
    view2131231100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLocalVideo();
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
    view = Utils.findRequiredView(source, R.id.charge_tv, "method 'toCharge'");
    viewChargeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.face_more_img, "method 'playMoreStatus'");
    viewFaceMoreImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playMoreStatus();
      }
    });
    // Raw-id view whose click goes to playUserMoreStatus, the counterpart of face_more_img's
    // playMoreStatus.
    view = Utils.findRequiredView(source, 2131230896, "method 'playUserMoreStatus'");
    view2131230896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playUserMoreStatus();
      }
    });
    // This view and the next both call playGame. Each has its own field, so that unbind clears the
    // listeners on both.
    view = Utils.findRequiredView(source, 2131231738, "method 'playGame'");
    view2131231738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playGame();
      }
    });
    view = Utils.findRequiredView(source, 2131230902, "method 'playGame'");
    view2131230902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playGame();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_camera_img, "method 'switchCamera'");
    viewSwitchCameraImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera();
      }
    });
    // The user-side button shares switchCamera with switch_camera_img. The same pairing repeats
    // below for addMeiyan, sendGift, openKeyBoard, leaveRoom and setDanmeChaneg, so a change to
    // one target method affects both of its buttons.
    view = Utils.findRequiredView(source, R.id.btn_user_switch_camera, "method 'switchCamera'");
    viewBtnUserSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.meiyan_img, "method 'addMeiyan'");
    viewMeiyanImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMeiyan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_mei_yan, "method 'addMeiyan'");
    viewBtnUserMeiYan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMeiyan();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_gift_img, "method 'sendGift'");
    viewSendGiftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendGift();
      }
    });
    view = Utils.findRequiredView(source, 2131230900, "method 'sendGift'");
    view2131230900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendGift();
      }
    });
    // The two guard actions each have a single source view, so their methods need no way to tell a
    // caller apart.
    view = Utils.findRequiredView(source, R.id.iv_open_guard, "method 'setOpenGuard'");
    viewIvOpenGuard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOpenGuard();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_compete_guard, "method 'setCompeteGuard'");
    viewTvCompeteGuard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCompeteGuard();
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_img, "method 'openKeyBoard'");
    viewKeyboardImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openKeyBoard();
      }
    });
    // Raw-id partner of keyboard_img. Both open the keyboard through the same method.
    view = Utils.findRequiredView(source, 2131230904, "method 'openKeyBoard'");
    view2131230904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openKeyBoard();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_img, "method 'leaveRoom'");
    viewCloseImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leaveRoom();
      }
    });
    // Raw-id partner of close_img. Either view leaves the room through leaveRoom.
    view = Utils.findRequiredView(source, 2131230895, "method 'leaveRoom'");
    view2131230895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leaveRoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_game_danmu_status, "method 'setDanmeChaneg'");
    viewBtnGameDanmuStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDanmeChaneg();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_game_danmu_status, "method 'setDanmeChaneg'");
    viewBtnUserGameDanmuStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDanmeChaneg();
      }
    });
    // Check boxes use OnCheckedChangeListener, which is not debounced. It runs on every change of
    // state, including changes made by setChecked in code, and passes the button and its new state
    // to muteVideo.
    view = Utils.findRequiredView(source, R.id.close_video_cb, "method 'muteVideo'");
    viewCloseVideoCb = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.muteVideo(p0, p1);
      }
    });
    // Shares muteVideo with close_video_cb. The first argument tells muteVideo which of the two
    // boxes changed.
    view = Utils.findRequiredView(source, R.id.user_close_video_cb, "method 'muteVideo'");
    viewUserCloseVideoCb = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.muteVideo(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled. The rest of the method can then
    // clear the activity's fields while the binding already reads as released.
    VideoLiveWithFaceUActivity target = this.target;
    // A second call throws here rather than failing later on the listener-view fields, which are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor assigned, so the activity keeps no reference into the old
    // view tree. Any field added to the constructor must also be cleared in this list.
    target.drawerLayout = null;
    target.remoteWindowLayout = null;
    target.rlSmallVague = null;
    target.lvMessage = null;
    target.imgHead = null;
    target.closeHead = null;
    target.tvId = null;
    target.tvNickName = null;
    target.gradeView = null;
    target.ivArrow = null;
    target.tvArrowTips = null;
    target.imgMeiyan = null;
    target.imgSwitchCamera = null;
    target.ivFaceMore = null;
    target.btnUserMeiYan = null;
    target.btnUserSwitchCamera = null;
    target.btnUserDanmuStatus = null;
    target.btnDanmuStatus = null;
    target.btnGamePlay = null;
    target.btnUserGamePlay = null;
    target.btnTest = null;
    target.cbLocalVideo = null;
    target.cbUserLocalVideo = null;
    target.imgSendGift = null;
    target.giftItemView = null;
    target.giftSurfaceView = null;
    target.tvTotalTime = null;
    target.tvAnchorType = null;
    target.currentGuardHead = null;
    target.imgVipFlag = null;
    target.llBottom = null;
    target.layoutBottomRight = null;
    target.imgKeyBoard = null;
    target.imgVideoExpand = null;
    target.imgMyAvatar = null;
    target.tvFollow = null;
    target.imgClose = null;
    target.rlSideSlip = null;
    target.rlCloseLocakVideo = null;
    target.rlLocalVideoShrink = null;
    target.rlLocalVideoMask = null;
    target.rlCountDownLayout = null;
    target.rlTimeRemain = null;
    target.tvTimeRemain = null;
    target.pbTimeRemain = null;
    target.mRecyclerGuard = null;
    target.tvGoldLackTips = null;
    target.tvCharge = null;
    target.tvBuyWechat = null;
    target.countDwonAvatarImg = null;
    target.danmakuViewGameWin = null;
    target.ivOpenGuard = null;
    target.rlBtnContain = null;
    target.ivUserStatus = null;
    target.btnAddView = null;
    target.mAddViewContainer = null;
    target.tvCompeteGuard = null;
    // The touch listener is removed as well, because this view got two listeners in the
    // constructor.
    viewGlSurfaceView.setOnClickListener(null);
    viewGlSurfaceView.setOnTouchListener(null);
    viewGlSurfaceView = null;
    viewRemoteVideoLayout.setOnClickListener(null);
    viewRemoteVideoLayout = null;
    viewFollowBtn.setOnClickListener(null);
    viewFollowBtn = null;
    viewHeadImg.setOnClickListener(null);
    viewHeadImg = null;
    // The raw-id views are cleared the same way as the named ones, listener first and then the
    // field.
    view2131231100.setOnClickListener(null);
    view2131231100 = null;
    viewBuyWechat.setOnClickListener(null);
    viewBuyWechat = null;
    viewChargeTv.setOnClickListener(null);
    viewChargeTv = null;
    viewFaceMoreImg.setOnClickListener(null);
    viewFaceMoreImg = null;
    view2131230896.setOnClickListener(null);
    view2131230896 = null;
    view2131231738.setOnClickListener(null);
    view2131231738 = null;
    view2131230902.setOnClickListener(null);
    view2131230902 = null;
    viewSwitchCameraImg.setOnClickListener(null);
    viewSwitchCameraImg = null;
    viewBtnUserSwitchCamera.setOnClickListener(null);
    viewBtnUserSwitchCamera = null;
    viewMeiyanImg.setOnClickListener(null);
    viewMeiyanImg = null;
    viewBtnUserMeiYan.setOnClickListener(null);
    viewBtnUserMeiYan = null;
    viewSendGiftImg.setOnClickListener(null);
    viewSendGiftImg = null;
    view2131230900.setOnClickListener(null);
    view2131230900 = null;
    viewIvOpenGuard.setOnClickListener(null);
    viewIvOpenGuard = null;
    viewTvCompeteGuard.setOnClickListener(null);
    viewTvCompeteGuard = null;
    viewKeyboardImg.setOnClickListener(null);
    viewKeyboardImg = null;
    view2131230904.setOnClickListener(null);
    view2131230904 = null;
    viewCloseImg.setOnClickListener(null);
    viewCloseImg = null;
    view2131230895.setOnClickListener(null);
    view2131230895 = null;
    viewBtnGameDanmuStatus.setOnClickListener(null);
    viewBtnGameDanmuStatus = null;
    viewBtnUserGameDanmuStatus.setOnClickListener(null);
    viewBtnUserGameDanmuStatus = null;
    ((CompoundButton) viewCloseVideoCb).setOnCheckedChangeListener(null);
    viewCloseVideoCb = null;
    ((CompoundButton) viewUserCloseVideoCb).setOnCheckedChangeListener(null);
    // After this line every private view field is null, and the binding cannot be used again.
    viewUserCloseVideoCb = null;
  }
}
