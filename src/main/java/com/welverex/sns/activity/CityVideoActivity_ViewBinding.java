/*
 * Binds CityVideoActivity's mRecyclerList and refreshLayout from the source view, and clears both
 * again in unbind.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welverex.sns.R;

/**
 * Binding of CityVideoActivity: assigns the 2 annotated view fields of CityVideoActivity. Raw numbers are the pinned ids the class names.
 */
public class CityVideoActivity_ViewBinding implements Unbinder {
  private CityVideoActivity target;

  @UiThread
  public CityVideoActivity_ViewBinding(final CityVideoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the view is missing or of another
    // type.
    target.mRecyclerList = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'mRecyclerList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityVideoActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view references after unbind.
    target.mRecyclerList = null;
    target.refreshLayout = null;
  }
}
