/*
 * Implements ButterKnife's Unbinder for GiftsItemAdapter.ViewHolder. The constructor looks up four
 * views in the item view and stores them into the holder's fields, and unbind clears them again.
 * Construction must come first, and unbind may run only once.
 */
package com.welverex.sns.adapter;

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
 * Binds one gift cell: background, icon, price and flag.
 */
public class GiftsItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftsItemAdapter.ViewHolder target;

  @UiThread
  public GiftsItemAdapter$ViewHolder_ViewBinding(final GiftsItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type. The
    // quoted text names the field in that error.
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'bgLayout'", RelativeLayout.class);
    target.imgGift = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'imgGift'", ImageView.class);
    target.ivGiftGold = Utils.findRequiredViewAsType(source, R.id.gift_gold_tv, "field 'ivGiftGold'", TextView.class);
    target.tvFlag = Utils.findRequiredViewAsType(source, R.id.flag_tv, "field 'tvFlag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftsItemAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgLayout = null;
    target.imgGift = null;
    target.ivGiftGold = null;
    target.tvFlag = null;
  }
}
