/*
 * Binds VideoNewFragment's refresh layout and recycler view from a source view and fails with an
 * exception if either id is missing or has the wrong type. unbind clears both fields again.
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

/**
 * 视频
 */
public class VideoNewFragment_ViewBinding implements Unbinder {

    private VideoNewFragment target;

    @UiThread
    public VideoNewFragment_ViewBinding(VideoNewFragment target, View source) {
        this.target = target;

        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SmartRefreshLayout.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoNewFragment target = this.target;
        // A second unbind throws, because the first call sets target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
        target.recycler_view = null;
    }
}
