/*
 * Assigns each annotated view field of the fragment by looking up its id in the source view, and
 * sends clicks on the rank image to onRankClick through a debouncing listener. unbind clears every
 * bound field, detaches that click listener and drops its references.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NearbyUserFragment_ViewBinding implements Unbinder {
  private NearbyUserFragment target;

  private View rankView;

  @UiThread
  public NearbyUserFragment_ViewBinding(final NearbyUserFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or has another type, and the quoted field
    // name is used in that error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.swipeLayout_two = Utils.findRequiredViewAsType(source, R.id.swipeLayout_two, "field 'swipeLayout_two'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recycler_view_two = Utils.findRequiredViewAsType(source, R.id.recycler_view_two, "field 'recycler_view_two'", RecyclerView.class);
    target.rct_nearby_title = Utils.findRequiredViewAsType(source, R.id.rct_nearby_title, "field 'rct_nearby_title'", RecyclerView.class);
    target.ll_data_type_two = Utils.findRequiredViewAsType(source, R.id.ll_data_type_two, "field 'll_data_type_two'", LinearLayout.class);
    target.ll_data_type_one = Utils.findRequiredViewAsType(source, R.id.ll_data_type_one, "field 'll_data_type_one'", LinearLayout.class);
    rankView = Utils.findRequiredView(source, R.id.img_nearby_rank, "method 'onRankClick'");
    rankView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRankClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    NearbyUserFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.swipeLayout_two = null;
    target.recyclerView = null;
    target.recycler_view_two = null;
    target.rct_nearby_title = null;
    target.ll_data_type_two = null;
    target.ll_data_type_one = null;

    // Removing the listener stops clicks from reaching a fragment that has been unbound.
    rankView.setOnClickListener(null);
    rankView = null;
  }
}
