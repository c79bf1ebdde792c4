// Plain stand-in for Tencent LiteAV's com.tencent.rtmp.ui.TXCloudVideoView: the view a live stream is drawn in
// (stays empty here: no stream is ever decoded).
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onDestroy() {
        removeAllViews();
    }
}
