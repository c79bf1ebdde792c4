/*
 * FrameRenderer.draw compares against this exact array object, so passing DEFAULT means "use the
 * shape's own coordinates".
 */
package com.faceunity.fulive.render;

/**
 * Texture coordinates for a full rectangle, in triangle-strip order.
 */
public final class TextureCoords {
    /** The whole texture, unflipped. */
    public static final float[] DEFAULT = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    private TextureCoords() {
    }
}
