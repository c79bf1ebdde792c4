/*
 * Connects a PicAddAdapter.ViewHolder to its item view. The constructor finds the delete, picture
 * and add image views, stores them in the holder, and routes clicks on delete and add to the
 * holder's delete and add methods. The two clickable views are also kept here so that unbind can
 * detach their listeners after it clears the holder's fields.
 */
package com.welverex.sns.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Binds one picture cell with its delete and add clicks.
 */
public class PicAddAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PicAddAdapter.ViewHolder target;

  /**
   * This is kept apart from target.imgDelete because unbind nulls the holder's field before it
   * removes this view's listener.
   */
  private View viewDeleteImg;

  private View viewAddImg;

  @UiThread
  public PicAddAdapter$ViewHolder_ViewBinding(final PicAddAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.delete_img, "field 'imgDelete' and method 'delete'");
    target.imgDelete = Utils.castView(view, R.id.delete_img, "field 'imgDelete'", ImageView.class);
    viewDeleteImg = view;
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself on
    // the main thread, so a quick double tap reaches delete once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    target.imgPic = Utils.findRequiredViewAsType(source, R.id.pic_img, "field 'imgPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_img, "field 'imgAdd' and method 'add'");
    target.imgAdd = Utils.castView(view, R.id.add_img, "field 'imgAdd'", ImageView.class);
    viewAddImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicAddAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgDelete = null;
    target.imgPic = null;
    target.imgAdd = null;

    // Removing the listeners drops the anonymous classes' references to the holder, so the views
    // stop calling into it after unbinding.
    viewDeleteImg.setOnClickListener(null);
    viewDeleteImg = null;
    viewAddImg.setOnClickListener(null);
    viewAddImg = null;
  }
}
