package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Binds GameReceivedDialog's views and its close / receive / refuse click handlers. unbind reverses this.
 */
public class GameReceivedDialog_ViewBinding implements Unbinder {
  private GameReceivedDialog target;

  private View viewCloseImg;
  private View viewReceiveTv;
  private View viewRefuseTv;

  @UiThread
  public GameReceivedDialog_ViewBinding(final GameReceivedDialog target, View source) {
    this.target = target;

    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", CircleImageView.class);
    target.tvContentLabel = Utils.findRequiredViewAsType(source, R.id.game_content_label_tv, "field 'tvContentLabel'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.game_content_tv, "field 'tvContent'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.game_rule_tv, "field 'tvRule'", TextView.class);
    target.llRule = Utils.findRequiredViewAsType(source, R.id.rules_layout, "field 'llRule'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.tvReceive = Utils.findRequiredViewAsType(source, R.id.receive_tv, "field 'tvReceive'", TextView.class);
    target.tvRefuse = Utils.findRequiredViewAsType(source, R.id.refuse_tv, "field 'tvRefuse'", TextView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'imgClose'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close_img, "method 'closeDialog'");
    viewCloseImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.receive_tv, "method 'receive'");
    viewReceiveTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.receive();
      }
    });
    view = Utils.findRequiredView(source, R.id.refuse_tv, "method 'refuse'");
    viewRefuseTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refuse();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameReceivedDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvContentLabel = null;
    target.tvContent = null;
    target.tvRule = null;
    target.llRule = null;
    target.tvTips = null;
    target.tvTitle = null;
    target.tvReceive = null;
    target.tvRefuse = null;
    target.imgClose = null;

    viewCloseImg.setOnClickListener(null);
    viewCloseImg = null;
    viewReceiveTv.setOnClickListener(null);
    viewReceiveTv = null;
    viewRefuseTv.setOnClickListener(null);
    viewRefuseTv = null;
  }
}
