/*
 * Assigns the match list RecyclerView and the pull-to-refresh layout from a GrabchatFragment's
 * inflated view to its fields, and nulls both on unbind. Each lookup fails if its id is missing.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GrabchatFragment_ViewBinding implements Unbinder {
  private GrabchatFragment target;

  @UiThread
  public GrabchatFragment_ViewBinding(GrabchatFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrabchatFragment target = this.target;
    // The first unbind nulls target, so a repeated call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeLayout = null;
  }
}
