/*
 * Builds the positions and texture coordinates for a shape once. It exposes them, along with the
 * stride, vertex count and floats per vertex, in the form FrameRenderer.draw takes as arguments.
 * floatBuffer is shared with the rest of the package for any float array that GL must read.
 */
package com.faceunity.fulive.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The vertices of a shape to draw a texture on: 2D positions and texture coordinates, packed in
 * native-order float buffers, drawn as a triangle strip.
 */
public class VertexBuffer {
    public enum ShapeType {
        /** The whole viewport: (-1,-1) to (1,1). */
        FULL_RECTANGLE
    }

    private static final int SIZEOF_FLOAT = 4;
    private static final int COORDS_PER_VERTEX = 2;
    private static final float[] FULL_RECTANGLE_COORDS = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private final FloatBuffer positions;
    private final FloatBuffer texCoords;
    private final int count;

    public VertexBuffer(ShapeType shapeType) {
        switch (shapeType) {
            case FULL_RECTANGLE:
            // Any other shape type falls back to the full rectangle, whose 8 floats at 2 per
            // vertex give a count of 4.
            default:
                positions = floatBuffer(FULL_RECTANGLE_COORDS);
                texCoords = floatBuffer(TextureCoords.DEFAULT);
                count = FULL_RECTANGLE_COORDS.length / COORDS_PER_VERTEX;
                break;
        }
    }

    static FloatBuffer floatBuffer(float[] values) {
        // GL reads vertex data straight from memory, so the buffer must be direct and in the
        // device's native byte order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * SIZEOF_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        // put leaves the position at the end; rewinding makes GL read from the first value.
        buffer.position(0);
        return buffer;
    }

    /** Vertex positions, COORDS_PER_VERTEX floats each. */
    public FloatBuffer positions() {
        return positions;
    }

    /** Texture coordinates, two floats per vertex. */
    public FloatBuffer texCoords() {
        return texCoords;
    }

    /** Bytes from one vertex's position to the next. */
    public int stride() {
        return COORDS_PER_VERTEX * SIZEOF_FLOAT;
    }

    /** Number of vertices. */
    public int count() {
        return count;
    }

    /** Floats of position per vertex. */
    public int offset() {
        return COORDS_PER_VERTEX;
    }

    /** Bytes from one vertex's texture coordinates to the next. */
    public int coordStride() {
        return 2 * SIZEOF_FLOAT;
    }
}
