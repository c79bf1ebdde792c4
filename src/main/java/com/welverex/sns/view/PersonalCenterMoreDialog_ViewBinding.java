/*
 * Finds the report and blacklist labels by id, stores them in the dialog's fields and gives each a
 * debounced click listener. report_tv calls report and blacklist_tv calls onBlackListTvClick.
 * unbind undoes both and throws if run twice.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Binds PersonalCenterMoreDialog's two labels and their report / blacklist click handlers. unbind reverses this.
 */
public class PersonalCenterMoreDialog_ViewBinding implements Unbinder {
  private PersonalCenterMoreDialog target;

  private View viewReportTv;
  private View viewBlacklistTv;

  @UiThread
  public PersonalCenterMoreDialog_ViewBinding(final PersonalCenterMoreDialog target, View source) {
    this.target = target;

    // Throws if either id is missing from source or its view is not a TextView.
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.report_tv, "field 'tvReport'", TextView.class);
    target.tvPutBlack = Utils.findRequiredViewAsType(source, R.id.blacklist_tv, "field 'tvPutBlack'", TextView.class);
    View view;
    // Looked up again as plain views and kept, so unbind can remove these listeners.
    view = Utils.findRequiredView(source, R.id.report_tv, "method 'report'");
    viewReportTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
    view = Utils.findRequiredView(source, R.id.blacklist_tv, "method 'onBlackListTvClick'");
    viewBlacklistTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlackListTvClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterMoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a repeat unbind fails at the check. The listeners are cleared because they
    // hold the dialog through target.
    this.target = null;

    target.tvReport = null;
    target.tvPutBlack = null;

    viewReportTv.setOnClickListener(null);
    viewReportTv = null;
    viewBlacklistTv.setOnClickListener(null);
    viewBlacklistTv = null;
  }
}
