/*
 * Holds one SurfaceView reference, exposed through getSurfaceView; nothing here assigns it.
 */
package com.welverex.sns.bean;

import android.view.SurfaceView;
import java.io.Serializable;

public class LianmaiBean implements Serializable {
    private SurfaceView surfaceView;

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
}
