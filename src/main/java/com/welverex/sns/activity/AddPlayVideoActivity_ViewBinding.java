/*
 * ButterKnife binding for AddPlayVideoActivity. The constructor finds the video player view in the
 * given source view and stores it in the activity's field; unbind clears that field.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class AddPlayVideoActivity_ViewBinding implements Unbinder {
  private AddPlayVideoActivity target;

  @UiThread
  public AddPlayVideoActivity_ViewBinding(AddPlayVideoActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if no view with this id and type is found.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", JCVideoPlayerStandard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPlayVideoActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
