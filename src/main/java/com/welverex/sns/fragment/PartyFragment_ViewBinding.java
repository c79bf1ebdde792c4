/*
 * Binds the party fragment's room list and refresh layout from its inflated view, with no click
 * handling. unbind clears both fields, and only once.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welverex.sns.R;

/**
 * Binds the party room list and its refresh layout.
 */
public class PartyFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private PartyFragment target;

  @UiThread
  public PartyFragment_ViewBinding(final PartyFragment target, View source) {
    this.target = target;

    // Both views are required, so a layout without talk_room_rv or refreshLayout fails here.
    target.talksRoomRv = Utils.findRequiredViewAsType(source, R.id.talk_room_rv, "field 'talksRoomRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.talksRoomRv = null;
    target.refreshLayout = null;
  }
}
