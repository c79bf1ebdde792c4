/*
 * Wires GameLiveBaseActivity to its inflated layout. The constructor looks up 56 views under
 * source and stores each one in a field of the activity. It then attaches debounced click
 * listeners to eight views, each forwarding to a no-argument method of the activity. The eight
 * clickable views are also kept here, because unbind needs them to detach those listeners. unbind
 * undoes all of this once: it drops the activity reference, nulls every view field on the activity
 * and removes the listeners, and a second call throws. LivePlayerActivity_ViewBinding extends this
 * class and adds its own listeners on top.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.GradeView;
import com.welverex.sns.view.MaxListView;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Binding of GameLiveBaseActivity: assigns the 56 annotated view fields of GameLiveBaseActivity and routes the clicks of the annotated ids to their methods, debounced. Raw numbers are the pinned ids the class names.
 */
public class GameLiveBaseActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value is the only sign that unbind has
   * already run, and that is what makes a repeat call throw.
   */
  private GameLiveBaseActivity target;

  /**
   * These views carry a click listener and are held only so unbind can remove it. Four are named
   * after their id. The four with raw numbers in their names are the views found by those raw ids
   * in the constructor.
   */
  private View viewHeadImg;
  /**
   * This field's id and the next one's both forward to onGameBtnClick. The two after them both
   * forward to onViewClicked.
   */
  private View view2131231158;
  private View view2131230898;
  private View view2131231159;
  private View view2131230899;
  private View viewGiftSendBtn;
  private View viewBtnUserGiftSend;
  private View viewPkLayoutCloseImg;

  /**
   * Must run on the main thread, as it touches views. Every lookup is required: ButterKnife's
   * Utils throws IllegalStateException, with the quoted description in its message, when an id is
   * absent from source. The layout must therefore contain all 56 field ids and all eight click
   * ids, the raw ones included. Fields are assigned before any listener is attached.
   */
  @UiThread
  public GameLiveBaseActivity_ViewBinding(final GameLiveBaseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also casts the found view to the given class and throws
    // IllegalStateException if it is of another type. A change of widget kind in the layout
    // therefore fails here rather than later in the activity.
    target.anchorLayout = Utils.findRequiredViewAsType(source, R.id.user_info_layout, "field 'anchorLayout'", RelativeLayout.class);
    // head_img is bound twice: here as the field imgAnchorHead, and further down as the click
    // source for onHeadClick. Both lookups return the same view.
    target.imgAnchorHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgAnchorHead'", CircleImageView.class);
    target.tvAnchorId = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvAnchorId'", TextView.class);
    target.tvAnchorNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvAnchorNickName'", TextView.class);
    target.tvPopularity = Utils.findRequiredViewAsType(source, R.id.popularity_num_tv, "field 'tvPopularity'", TextView.class);
    target.gradeView = Utils.findRequiredViewAsType(source, R.id.grade_view, "field 'gradeView'", GradeView.class);
    target.tvUserNum = Utils.findRequiredViewAsType(source, R.id.user_num_tv, "field 'tvUserNum'", TextView.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'btnFollow'", ImageView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'btnClose'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.anchor_lv, "field 'listView'", ListView.class);
    target.rvUser = Utils.findRequiredViewAsType(source, R.id.user_rv, "field 'rvUser'", RecyclerView.class);
    target.llBottomButtons = Utils.findRequiredViewAsType(source, R.id.bottom_buttons, "field 'llBottomButtons'", LinearLayout.class);
    // gift_send_btn is both the field btnSendGift and, further down, a sendGift click source.
    // btn_user_gift_send and pk_layout_close_img are likewise both fields and click sources.
    target.btnSendGift = Utils.findRequiredViewAsType(source, R.id.gift_send_btn, "field 'btnSendGift'", ImageView.class);
    target.ivGift_iv = Utils.findRequiredViewAsType(source, R.id.gift_iv, "field 'ivGift_iv'", ImageView.class);
    target.ivSendCoin = Utils.findRequiredViewAsType(source, R.id.iv_new_send_coin, "field 'ivSendCoin'", ImageView.class);
    target.btnSendText = Utils.findRequiredViewAsType(source, R.id.text_send_btn, "field 'btnSendText'", ImageView.class);
    target.btnMeiyanSet = Utils.findRequiredViewAsType(source, R.id.meiyan_btn, "field 'btnMeiyanSet'", ImageView.class);
    target.btnSwitchCamera = Utils.findRequiredViewAsType(source, R.id.camera_switch_btn, "field 'btnSwitchCamera'", ImageView.class);
    target.rlSideSlip = Utils.findRequiredViewAsType(source, R.id.side_slip_layout, "field 'rlSideSlip'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", TXCloudVideoView.class);
    target.btnGamePlay = Utils.findRequiredViewAsType(source, R.id.game_play_btn, "field 'btnGamePlay'", ImageView.class);
    target.gamePlayRuleBtn = Utils.findRequiredViewAsType(source, R.id.game_play_rule_btn, "field 'gamePlayRuleBtn'", ImageView.class);
    target.gamePlayUserRuleBtn = Utils.findRequiredViewAsType(source, R.id.btn_user_game_play_rule_btn, "field 'gamePlayUserRuleBtn'", ImageView.class);
    target.mFLPkView = Utils.findRequiredViewAsType(source, R.id.frame_layout_pk, "field 'mFLPkView'", FrameLayout.class);
    target.btnPk = Utils.findRequiredViewAsType(source, R.id.pk_btn, "field 'btnPk'", ImageView.class);
    target.imgCoverPage = Utils.findRequiredViewAsType(source, R.id.cover_page, "field 'imgCoverPage'", ImageView.class);
    target.imMsgLv = Utils.findRequiredViewAsType(source, R.id.im_msg_lv, "field 'imMsgLv'", MaxListView.class);
    // Two separate DanmakuView instances are bound, danmakuView and danmakuViewGameWin, and each
    // needs its own id in the layout.
    target.danmakuView = Utils.findRequiredViewAsType(source, R.id.danmakuView, "field 'danmakuView'", DanmakuView.class);
    target.danmakuViewGameWin = Utils.findRequiredViewAsType(source, R.id.danmakuView_game_win, "field 'danmakuViewGameWin'", DanmakuView.class);
    target.rlUserBottomBtns = Utils.findRequiredViewAsType(source, R.id.rl_user_bottom_buttons, "field 'rlUserBottomBtns'", RelativeLayout.class);
    target.btnUserClose = Utils.findRequiredViewAsType(source, R.id.btn_user_close, "field 'btnUserClose'", ImageView.class);
    target.btnUserSendText = Utils.findRequiredViewAsType(source, R.id.btn_user_text_send, "field 'btnUserSendText'", ImageView.class);
    target.btnUserGamePlay = Utils.findRequiredViewAsType(source, R.id.btn_user_game_play, "field 'btnUserGamePlay'", ImageView.class);
    target.btnUserSendGift = Utils.findRequiredViewAsType(source, R.id.btn_user_gift_send, "field 'btnUserSendGift'", ImageView.class);
    target.imgPkResultSend = Utils.findRequiredViewAsType(source, R.id.pk_result_img_send, "field 'imgPkResultSend'", ImageView.class);
    target.imgPkResultReceive = Utils.findRequiredViewAsType(source, R.id.pk_result_img_receive, "field 'imgPkResultReceive'", ImageView.class);
    target.imgPk = Utils.findRequiredViewAsType(source, R.id.pk_img, "field 'imgPk'", ImageView.class);
    target.tvCoinNum01 = Utils.findRequiredViewAsType(source, R.id.coin_num_01, "field 'tvCoinNum01'", TextView.class);
    target.tvCoinNum02 = Utils.findRequiredViewAsType(source, R.id.coin_num_02, "field 'tvCoinNum02'", TextView.class);
    target.imgHeadSend = Utils.findRequiredViewAsType(source, R.id.head_img_pk_send, "field 'imgHeadSend'", ImageView.class);
    target.tvNameSend = Utils.findRequiredViewAsType(source, R.id.name_tv_pk_send, "field 'tvNameSend'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.agree_tv, "field 'tvAgree'", TextView.class);
    target.tvRefuse = Utils.findRequiredViewAsType(source, R.id.refuse_tv, "field 'tvRefuse'", TextView.class);
    target.rlSend = Utils.findRequiredViewAsType(source, R.id.send_layout, "field 'rlSend'", RelativeLayout.class);
    target.pbPk = Utils.findRequiredViewAsType(source, R.id.pk_progress, "field 'pbPk'", ProgressBar.class);
    target.imgClosePkLayout = Utils.findRequiredViewAsType(source, R.id.pk_layout_close_img, "field 'imgClosePkLayout'", ImageView.class);
    target.imgHeadReceive = Utils.findRequiredViewAsType(source, R.id.head_img_pk_receive, "field 'imgHeadReceive'", ImageView.class);
    target.tvNameReceive = Utils.findRequiredViewAsType(source, R.id.name_tv_pk_receive, "field 'tvNameReceive'", TextView.class);
    target.tvPkTime = Utils.findRequiredViewAsType(source, R.id.pk_time_tv, "field 'tvPkTime'", TextView.class);
    target.rlReceive = Utils.findRequiredViewAsType(source, R.id.receive_layout, "field 'rlReceive'", RelativeLayout.class);
    target.pkLayout = Utils.findRequiredViewAsType(source, R.id.pk_window, "field 'pkLayout'", RelativeLayout.class);
    target.topGiftView = Utils.findRequiredViewAsType(source, R.id.top_gift_item, "field 'topGiftView'", GiftItemView.class);
    target.bottomGiftView = Utils.findRequiredViewAsType(source, R.id.bottom_gift_item, "field 'bottomGiftView'", GiftItemView.class);
    target.giftSurfaceView = Utils.findRequiredViewAsType(source, R.id.large_gift_img, "field 'giftSurfaceView'", GiftSurfaceView.class);
    // One local variable is reused for each click view. It is stored in its field before the
    // listener is set, so unbind can later reach every view that received a listener.
    view = Utils.findRequiredView(source, R.id.head_img, "method 'onHeadClick'");
    viewHeadImg = view;
    // Each anonymous listener captures the constructor's final target parameter, not this.target.
    // It therefore keeps a reference to the activity until unbind removes the listener from the
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // DebouncingOnClickListener only calls doClick for the first click until the main thread
        // next runs its queue, so a double tap calls onHeadClick once. The clicked view p0 is
        // ignored, which is why every target method here takes no arguments.
        target.onHeadClick();
      }
    });
    // Raw ids are looked up like named ones and must exist too. This one and 2131230898 below call
    // the same onGameBtnClick, so the activity cannot tell which of the two views was tapped.
    view = Utils.findRequiredView(source, 2131231158, "method 'onGameBtnClick'");
    view2131231158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGameBtnClick();
      }
    });
    view = Utils.findRequiredView(source, 2131230898, "method 'onGameBtnClick'");
    view2131230898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGameBtnClick();
      }
    });
    // 2131231159 and 2131230899 both forward to onViewClicked. As with onGameBtnClick, the source
    // view is not passed on.
    view = Utils.findRequiredView(source, 2131231159, "method 'onViewClicked'");
    view2131231159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, 2131230899, "method 'onViewClicked'");
    view2131230899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // sendGift is reached from two buttons, gift_send_btn here and btn_user_gift_send next. Any
    // change to sendGift affects both buttons.
    view = Utils.findRequiredView(source, R.id.gift_send_btn, "method 'sendGift'");
    viewGiftSendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendGift();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_gift_send, "method 'sendGift'");
    viewBtnUserGiftSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendGift();
      }
    });
    // This is the last listener. Once the constructor returns, all 56 activity fields and all
    // eight listeners are in place.
    view = Utils.findRequiredView(source, R.id.pk_layout_close_img, "method 'hidePkLayout'");
    viewPkLayoutCloseImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hidePkLayout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field before clearing anything means a second
    // call fails at the check below with IllegalStateException. Without that, it would throw
    // NullPointerException on the view fields the first call nulled.
    GameLiveBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the 56 fields leaves the activity holding no views after unbind. Any activity code
    // that touches one of these fields afterwards gets a NullPointerException.
    target.anchorLayout = null;
    target.imgAnchorHead = null;
    target.tvAnchorId = null;
    target.tvAnchorNickName = null;
    target.tvPopularity = null;
    target.gradeView = null;
    target.tvUserNum = null;
    target.btnFollow = null;
    target.btnClose = null;
    target.listView = null;
    target.rvUser = null;
    target.llBottomButtons = null;
    target.btnSendGift = null;
    target.ivGift_iv = null;
    target.ivSendCoin = null;
    target.btnSendText = null;
    target.btnMeiyanSet = null;
    target.btnSwitchCamera = null;
    target.rlSideSlip = null;
    target.drawerLayout = null;
    target.videoView = null;
    target.btnGamePlay = null;
    target.gamePlayRuleBtn = null;
    target.gamePlayUserRuleBtn = null;
    target.mFLPkView = null;
    target.btnPk = null;
    target.imgCoverPage = null;
    target.imMsgLv = null;
    target.danmakuView = null;
    target.danmakuViewGameWin = null;
    target.rlUserBottomBtns = null;
    target.btnUserClose = null;
    target.btnUserSendText = null;
    target.btnUserGamePlay = null;
    target.btnUserSendGift = null;
    target.imgPkResultSend = null;
    target.imgPkResultReceive = null;
    target.imgPk = null;
    target.tvCoinNum01 = null;
    target.tvCoinNum02 = null;
    target.imgHeadSend = null;
    target.tvNameSend = null;
    target.tvTips = null;
    target.tvAgree = null;
    target.tvRefuse = null;
    target.rlSend = null;
    target.pbPk = null;
    target.imgClosePkLayout = null;
    target.imgHeadReceive = null;
    target.tvNameReceive = null;
    target.tvPkTime = null;
    target.rlReceive = null;
    target.pkLayout = null;
    target.topGiftView = null;
    target.bottomGiftView = null;
    target.giftSurfaceView = null;
    // Each listener is removed before its field is dropped. Every listener holds the activity
    // through the captured target, so a view that outlives the binding would otherwise keep the
    // activity reachable and still forward clicks to it.
    viewHeadImg.setOnClickListener(null);
    viewHeadImg = null;
    view2131231158.setOnClickListener(null);
    view2131231158 = null;
    view2131230898.setOnClickListener(null);
    view2131230898 = null;
    view2131231159.setOnClickListener(null);
    view2131231159 = null;
    view2131230899.setOnClickListener(null);
    view2131230899 = null;
    viewGiftSendBtn.setOnClickListener(null);
    viewGiftSendBtn = null;
    viewBtnUserGiftSend.setOnClickListener(null);
    viewBtnUserGiftSend = null;
    viewPkLayoutCloseImg.setOnClickListener(null);
    viewPkLayoutCloseImg = null;
  }
}
