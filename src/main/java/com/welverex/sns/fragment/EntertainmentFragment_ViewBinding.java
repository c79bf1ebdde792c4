/*
 * Binds a RecyclerView and an ImageView from a fragment's layout into the fragment's fields, and
 * sends clicks on the image to the fragment's onAddMoment. The constructor does every lookup
 * against the given source view, and unbind reverses it once.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class EntertainmentFragment_ViewBinding implements Unbinder {
  private EntertainmentFragment target;

  /**
   * Kept so unbind can still reach the clicked view and remove its listener after the fragment's
   * own field has been cleared.
   */
  private View imgAddMomentView;

  @UiThread
  public EntertainmentFragment_ViewBinding(final EntertainmentFragment target, View source) {
    this.target = target;

    View view;
    target.rct_nearby_title = Utils.findRequiredViewAsType(source, R.id.rct_nearby_title, "field 'rct_nearby_title'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_add_moment, "field 'img_add_moment' and method 'onAddMoment'");
    target.img_add_moment = Utils.castView(view, R.id.img_add_moment, "field 'img_add_moment'", ImageView.class);
    imgAddMomentView = view;
    // The debouncing listener drops clicks that come too quickly after the previous one, so a
    // rapid double tap does not call onAddMoment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddMoment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EntertainmentFragment target = this.target;
    // The first unbind nulls target just below, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rct_nearby_title = null;
    target.img_add_moment = null;

    imgAddMomentView.setOnClickListener(null);
    imgAddMomentView = null;
  }
}
