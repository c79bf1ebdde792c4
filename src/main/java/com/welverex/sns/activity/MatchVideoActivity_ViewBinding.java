/*
 * Binds MatchVideoActivity to its layout. Seven views are assigned to activity fields, and three
 * of them get debounced listeners: follow_btn to addAttention, close_img to exit and head_img to
 * onHeadClick. Each clickable view is both a field and a click source, so it is looked up twice.
 * unbind nulls the fields, removes the three listeners and can run only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.GradeView;

/**
 * Binding of MatchVideoActivity: assigns the 7 annotated view fields of MatchVideoActivity and routes the clicks of the annotated ids to their methods, debounced. Raw numbers are the pinned ids the class names.
 */
public class MatchVideoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the binding is already released.
   */
  private MatchVideoActivity target;

  /**
   * Listener holders, kept apart from the activity's fields so unbind can detach the listeners
   * after nulling those fields.
   */
  private View viewFollowBtn;
  private View viewCloseImg;
  private View viewHeadImg;

  @UiThread
  public MatchVideoActivity_ViewBinding(final MatchVideoActivity target, View source) {
    this.target = target;

    View view;
    // surface_view must be a SurfaceView, and follow_btn a TextView rather than an ImageView as in
    // GameLiveBaseActivity_ViewBinding. findRequiredViewAsType throws IllegalStateException on a
    // missing id or a wrong type.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field 'tvFollow'", TextView.class);
    target.gradeView = Utils.findRequiredViewAsType(source, R.id.grade_view, "field 'gradeView'", GradeView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", CircleImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'imgClose'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvId'", TextView.class);
    // The follow_btn view already stored in tvFollow is found again without a type check, since a
    // click target only needs to be a View.
    view = Utils.findRequiredView(source, R.id.follow_btn, "method 'addAttention'");
    viewFollowBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAttention();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_img, "method 'exit'");
    viewCloseImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
    view = Utils.findRequiredView(source, R.id.head_img, "method 'onHeadClick'");
    viewHeadImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a second unbind throw at the check, instead of hitting the view
    // fields already nulled.
    MatchVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.tvFollow = null;
    target.gradeView = null;
    target.imgHead = null;
    target.imgClose = null;
    target.tvNickName = null;
    target.tvId = null;
    // The listeners capture the activity, so they are removed from the views before the references
    // are dropped.
    viewFollowBtn.setOnClickListener(null);
    viewFollowBtn = null;
    viewCloseImg.setOnClickListener(null);
    viewCloseImg = null;
    viewHeadImg.setOnClickListener(null);
    viewHeadImg = null;
  }
}
