package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Binds GameListDialog's lists, tabs and send button, and the send click handler. unbind reverses this.
 */
public class GameListDialog_ViewBinding implements Unbinder {
  private GameListDialog target;

  private View viewSendBtn;

  @UiThread
  public GameListDialog_ViewBinding(final GameListDialog target, View source) {
    this.target = target;

    target.rvGame = Utils.findRequiredViewAsType(source, R.id.game_recycler_view, "field 'rvGame'", RecyclerView.class);
    target.rvTrueWords = Utils.findRequiredViewAsType(source, R.id.true_words_recycler_view, "field 'rvTrueWords'", RecyclerView.class);
    target.rbGame = Utils.findRequiredViewAsType(source, R.id.game_rv, "field 'rbGame'", RadioButton.class);
    target.rbTrueWords = Utils.findRequiredViewAsType(source, R.id.true_words_rv, "field 'rbTrueWords'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'tvNum'", TextView.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'btnSend'", Button.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send_btn, "method 'sendGame'");
    viewSendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendGame();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGame = null;
    target.rvTrueWords = null;
    target.rbGame = null;
    target.rbTrueWords = null;
    target.radioGroup = null;
    target.tvNum = null;
    target.btnSend = null;

    viewSendBtn.setOnClickListener(null);
    viewSendBtn = null;
  }
}
