/*
 * Static helpers that prepare an android.hardware.Camera for preview: they read a camera's sensor
 * orientation, rotate the preview to match the screen, and pick a focus mode and a preview size.
 * The parameter helpers only change the Camera.Parameters object passed in.
 */
package com.faceunity.fulive.render;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Setup of the camera (android.hardware.Camera) that feeds the beauty renderer.
 */
public final class CameraHelper {
    private CameraHelper() {
    }

    /** The sensor orientation of the camera in degrees. */
    public static int getCameraOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    /** Turns the preview upright for the activity's current rotation. */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sum is negated: sensor 270 at ROTATION_0 gives
            // (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Back camera: sensor 90 at ROTATION_90 gives (90 - 90 + 360) % 360 = 0; adding 360
            // keeps the remainder non-negative.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /** Continuous video focus where the camera has it. */
    public static void setFocusModes(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes == null) {
            return;
        }
        // Continuous video focus is preferred and auto focus is the second choice; otherwise the
        // current mode is left unchanged.
        if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
    }

    /**
     * Sets the supported preview size nearest to width x height (the exact one when supported) and
     * returns it as {width, height}.
     */
    public static int[] choosePreviewSize(Camera.Parameters parameters, int width, int height) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            // With no supported list, the requested size is set as is.
            parameters.setPreviewSize(width, height);
            return new int[]{width, height};
        }
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width == width && size.height == height) {
                best = size;
                break;
            }
            // Sizes are compared by pixel area in long to avoid int overflow. Asking for 1280x720
            // (921600) against 1920x1080 (diff 1152000) and 960x540 (diff 403200) picks 960x540.
            // On a tie the earlier size stays.
            long diff = Math.abs((long) size.width * size.height - (long) width * height);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        return new int[]{best.width, best.height};
    }
}
