/*
 * Adds LivePlayerActivity's own click bindings on top of the base ones. The constructor lets
 * GameLiveBaseActivity_ViewBinding bind its 56 fields and eight listeners first, then attaches
 * five more debounced listeners here. unbind removes these five, then delegates to the base unbind
 * for the rest.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Binding of LivePlayerActivity: routes the clicks of the annotated ids to their methods, debounced. Raw numbers are the pinned ids the class names.
 */
public class LivePlayerActivity_ViewBinding extends GameLiveBaseActivity_ViewBinding {
  /**
   * The base class keeps its own private target. This field, typed as LivePlayerActivity, lets
   * this level tell whether its own unbind has already run.
   */
  private LivePlayerActivity target;

  private View viewLiveRoomSendTextBtn;
  private View viewBtnSendText;
  private View viewLiveRoomExitBtn;
  private View viewBtnBackRoom;
  private View viewBtnFollow;

  @UiThread
  public LivePlayerActivity_ViewBinding(final LivePlayerActivity target, View source) {
    // The base constructor runs first and throws if any of its required ids are missing. This
    // layout must therefore also contain everything the base binding needs.
    super(target, source);

    this.target = target;

    View view;
    // live_room_send_text_btn and btn_send_text both call onTextSendBtnClick. live_room_exit_btn
    // and btn_back_room both call exitLiveRoom.
    view = Utils.findRequiredView(source, R.id.live_room_send_text_btn, "method 'onTextSendBtnClick'");
    viewLiveRoomSendTextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextSendBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_text, "method 'onTextSendBtnClick'");
    viewBtnSendText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextSendBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.live_room_exit_btn, "method 'exitLiveRoom'");
    viewLiveRoomExitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitLiveRoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_room, "method 'exitLiveRoom'");
    viewBtnBackRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitLiveRoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_follow, "method 'follow'");
    viewBtnFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // This level checks and clears its own target first, so a second unbind throws here before it
    // reaches super.unbind.
    LivePlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewLiveRoomSendTextBtn.setOnClickListener(null);
    viewLiveRoomSendTextBtn = null;
    viewBtnSendText.setOnClickListener(null);
    viewBtnSendText = null;
    viewLiveRoomExitBtn.setOnClickListener(null);
    viewLiveRoomExitBtn = null;
    viewBtnBackRoom.setOnClickListener(null);
    viewBtnBackRoom = null;
    viewBtnFollow.setOnClickListener(null);
    viewBtnFollow = null;

    // Called last, as @CallSuper on the base requires. It clears the base fields, listeners and
    // target after this level's listeners are gone.
    super.unbind();
  }
}
