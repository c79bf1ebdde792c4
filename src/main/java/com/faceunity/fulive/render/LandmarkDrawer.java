/*
 * Keeps the latest landmark set both as a float array and as a direct buffer. refresh() converts
 * the landmarks to clip space, and draw() draws them as 6-pixel red points with its own program
 * from FrameRenderer.createProgram. refresh() replaces both together, so draw() always sees a
 * matching pair, and with no landmarks yet it does nothing.
 */
package com.faceunity.fulive.render;

import android.hardware.Camera;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Draws the tracked face's landmarks as red points over the camera preview (debug view).
 * refresh() takes the landmarks in camera image pixels and maps them to the viewport; draw()
 * draws the last set. GL thread only.
 */
public class LandmarkDrawer {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
                    "void main() {\n" +
                    "    gl_Position = aPosition;\n" +
                    "    gl_PointSize = 6.0;\n" +
                    "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = vec4(1.0, 0.0, 0.0, 1.0);\n" +
                    "}\n";

    private final int program;
    private final int positionLoc;
    private float[] points = new float[0];
    private FloatBuffer pointBuffer = VertexBuffer.floatBuffer(points);

    public LandmarkDrawer() {
        program = FrameRenderer.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
    }

    /**
     * Takes new landmarks: (x, y) pairs in pixels of a width x height camera image taken with the
     * given sensor orientation (degrees) by the given facing camera.
     */
    public void refresh(float[] landmarks, int width, int height, int orientation, int facing) {
        // Missing landmarks or a zero or negative size keep the previous set.
        if (landmarks == null || width <= 0 || height <= 0) {
            return;
        }
        // An odd trailing value has no partner and is dropped.
        float[] mapped = new float[landmarks.length - landmarks.length % 2];
        for (int i = 0; i + 1 < landmarks.length; i += 2) {
            // Pixel coordinates go to -1..1 first: at 640x480, (480, 120) becomes x = 0.5 and y =
            // -0.5.
            float x = landmarks[i] / width * 2f - 1f;
            float y = landmarks[i + 1] / height * 2f - 1f;
            float rx;
            float ry;
            switch (orientation) {
                case 90:
                    rx = -y;
                    ry = -x;
                    break;
                case 270:
                    // Continuing the example at 270 degrees, rx = -0.5 and ry = 0.5; a front
                    // camera then mirrors rx to 0.5.
                    rx = y;
                    ry = x;
                    break;
                case 180:
                    rx = -x;
                    ry = y;
                    break;
                default:
                    rx = x;
                    // With no rotation only y flips, because image rows grow downwards while
                    // clip-space y grows upwards.
                    ry = -y;
                    break;
            }
            if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rx = -rx;
            }
            mapped[i] = rx;
            mapped[i + 1] = ry;
        }
        points = mapped;
        pointBuffer = VertexBuffer.floatBuffer(mapped);
    }

    /** Draws the last landmarks. */
    public void draw() {
        if (points.length == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glEnableVertexAttribArray(positionLoc);
        // Stride 8 is two floats, one (x, y) pair per point.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, pointBuffer);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, points.length / 2);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glUseProgram(0);
    }
}
