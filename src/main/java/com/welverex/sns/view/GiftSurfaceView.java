/*
 * A SurfaceView with a transparent surface drawn above the window, which forwards surface size
 * changes and destruction to an optional SurfaceCallback. Creation is not reported, so a caller
 * learns of a usable surface from the first onSurfaceChanged.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GiftSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private SurfaceCallback callback;

    public GiftSurfaceView(Context context) {
        this(context, null);
    }

    public GiftSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHolder();
    }

    /**
     * setZOrderOnTop places the surface above the window contents, and the transparent format lets
     * undrawn pixels show what lies beneath.
     */
    private void initHolder() {
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);
        this.setZOrderOnTop(true);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (callback != null) callback.onSurfaceChanged(width, height);
    }

    public interface SurfaceCallback {
        void onSurfaceChanged(int width, int height);
        void onSurfaceDestroyed();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (callback != null) callback.onSurfaceDestroyed();
    }

    public void setSurfaceCallBack(SurfaceCallback callBack) {
        this.callback = callBack;
    }
}
