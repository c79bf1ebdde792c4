/*
 * Binds twelve views of the source layout onto SettingActivity's fields. There are no click
 * bindings, so unbind only clears the fields. Each lookup is required, so a missing id or a view
 * of the wrong type throws during construction. The binding holds the target until unbind, which
 * may run only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Binding of SettingActivity: assigns the 12 annotated view fields of SettingActivity. Raw numbers are the pinned ids the class names.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // The quoted string only names the field in the error thrown when the id is absent or the view
    // has a different type.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.tvTelephone = Utils.findRequiredViewAsType(source, R.id.tv_telephone, "field 'tvTelephone'", TextView.class);
    target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersionCode'", TextView.class);
    target.tvLogOut = Utils.findRequiredViewAsType(source, R.id.tv_log_out, "field 'tvLogOut'", TextView.class);
    target.rlBlackList = Utils.findRequiredViewAsType(source, R.id.rl_black_list, "field 'rlBlackList'", RelativeLayout.class);
    target.rlClearCache = Utils.findRequiredViewAsType(source, R.id.rl_clear_cache, "field 'rlClearCache'", RelativeLayout.class);
    target.rlAboutUs = Utils.findRequiredViewAsType(source, R.id.rl_about_us, "field 'rlAboutUs'", RelativeLayout.class);
    target.rlBindTelephoneNumber = Utils.findRequiredViewAsType(source, R.id.rl_bind_telephone_number, "field 'rlBindTelephoneNumber'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlCancellationAccount = Utils.findRequiredViewAsType(source, R.id.rl_cancellation_account, "field 'rlCancellationAccount'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // this.target is cleared right after this check, so a second unbind throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to the views once the layout is
    // released.
    target.rl = null;
    target.tvTitleName = null;
    target.tvCacheSize = null;
    target.tvTelephone = null;
    target.tvVersionCode = null;
    target.tvLogOut = null;
    target.rlBlackList = null;
    target.rlClearCache = null;
    target.rlAboutUs = null;
    target.rlBindTelephoneNumber = null;
    target.ivBack = null;
    target.rlCancellationAccount = null;
  }
}
