/*
 * Butter Knife binder for MainActivity: the constructor finds each required view in the source
 * hierarchy by id and assigns it to the activity's matching field, and unbind() clears those
 * fields again so the views can be released.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.XRadioGroup;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(), so a null here means the bindings have already
   * been removed.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not the given class; the
    // quoted field name is used in that error message.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.rl_content_main = Utils.findRequiredViewAsType(source, R.id.rl_content_main, "field 'rl_content_main'", RelativeLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.bottom_rg, "field 'radioGroup'", XRadioGroup.class);
    target.rbEntertainment = Utils.findRequiredViewAsType(source, R.id.entertainment_rb, "field 'rbEntertainment'", RadioButton.class);
    target.rbTongcheng = Utils.findRequiredViewAsType(source, R.id.tongcheng_rb, "field 'rbTongcheng'", RadioButton.class);
    target.rbMatch = Utils.findRequiredViewAsType(source, R.id.match_rb, "field 'rbMatch'", RadioButton.class);
    target.rbMessage = Utils.findRequiredViewAsType(source, R.id.message_rb, "field 'rbMessage'", RadioButton.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.redDot = Utils.findRequiredView(source, R.id.red_dot, "field 'redDot'");
    target.bottom_bg_view = Utils.findRequiredView(source, R.id.bottom_bg_view, "field 'bottom_bg_view'");
    target.messageCheckLayout = Utils.findRequiredViewAsType(source, R.id.message_check_layout, "field 'messageCheckLayout'", RelativeLayout.class);
    target.rbMy = Utils.findRequiredViewAsType(source, R.id.my_rb, "field 'rbMy'", RadioButton.class);
    target.guidePageVs03 = Utils.findRequiredViewAsType(source, R.id.guide_page_03, "field 'guidePageVs03'", ViewStub.class);
    target.guidePageGame = Utils.findRequiredViewAsType(source, R.id.guide_page_game, "field 'guidePageGame'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind() call throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a later unbind() sees null and
    // hits the check above.
    this.target = null;

    target.content = null;
    target.rl_content_main = null;
    target.radioGroup = null;
    target.rbEntertainment = null;
    target.rbTongcheng = null;
    target.rbMatch = null;
    target.rbMessage = null;
    target.redDot = null;
    target.bottom_bg_view = null;
    target.messageCheckLayout = null;
    target.rbMy = null;
    target.guidePageVs03 = null;
    target.guidePageGame = null;
  }
}
