/*
 * Compiles one shader program per instance and draws a texture onto a triangle strip with it. The
 * constructor picks the texture target and fragment shader from ProgramType, links the program,
 * and caches the attribute and uniform locations. textureId creates textures for that same target.
 * draw binds one to unit 0, feeds positions and texture coordinates from FloatBuffers such as
 * VertexBuffer's, and unbinds everything afterwards. createProgram is shared with LandmarkDrawer.
 */
package com.faceunity.fulive.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

/**
 * A GL program that draws a texture through a texture matrix: a 2D texture (TEXTURE_2D) or the
 * camera's external texture (TEXTURE_EXT). Must be made and used on the GL thread.
 */
public class FrameRenderer {
    private static final String TAG = "FrameRenderer";

    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT
    }

    /**
     * The texture matrix is applied to each texture coordinate. aTextureCoord gets only two floats
     * per vertex and GL fills z with 0 and w with 1, so a 4x4 transform with translation works.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n" +
                    "attribute vec4 aPosition;\n" +
                    "attribute vec4 aTextureCoord;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "void main() {\n" +
                    "    gl_Position = aPosition;\n" +
                    "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                    "}\n";

    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform sampler2D sTexture;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
                    "}\n";

    /**
     * Camera frames arrive as external OES textures, which need this extension and a
     * samplerExternalOES instead of sampler2D.
     */
    private static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform samplerExternalOES sTexture;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
                    "}\n";

    /**
     * Used when draw gets no texture matrix, so coordinates pass through unchanged.
     */
    private static final float[] IDENTITY = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1,
    };

    private final int textureTarget;
    private final int program;
    private final int positionLoc;
    private final int textureCoordLoc;
    private final int texMatrixLoc;

    public FrameRenderer(ProgramType programType) {
        // The target chosen here must match the textures later passed to draw, since draw binds
        // them to this target.
        if (programType == ProgramType.TEXTURE_EXT) {
            textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
            program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER_EXT);
        } else {
            textureTarget = GLES20.GL_TEXTURE_2D;
            program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D);
        }
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        texMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
    }

    /** A new texture of this program's kind, with linear filtering and edge clamping. */
    public int textureId() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(textureTarget, textures[0]);
        // External textures allow only clamp-to-edge wrapping and non-mipmap filtering, so these
        // settings suit both targets.
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(textureTarget, 0);
        return textures[0];
    }

    /**
     * Draws textureId on the shape.
     *
     * @param texCoords      texture coordinates to use, or null for the shape's own
     * @param positions      vertex positions
     * @param firstVertex    first vertex to draw
     * @param vertexStride   bytes from one position to the next
     * @param vertexCount    vertices to draw (triangle strip)
     * @param coordsPerVertex floats of position per vertex
     * @param texMatrix      texture matrix (4x4), or null for identity
     * @param shapeTexCoords the shape's texture coordinates
     * @param textureId      the texture to draw
     * @param texStride      bytes from one texture coordinate pair to the next
     */
    public void draw(float[] texCoords, FloatBuffer positions, int firstVertex, int vertexStride,
                     int vertexCount, int coordsPerVertex, float[] texMatrix, FloatBuffer shapeTexCoords,
                     int textureId, int texStride) {
        // The test is by reference: only null or the TextureCoords.DEFAULT array itself selects
        // the shape's coordinates. Any other array, even one with the same values, is copied into
        // a new direct buffer on every draw.
        FloatBuffer texBuffer = texCoords == null || texCoords == TextureCoords.DEFAULT
                ? shapeTexCoords : VertexBuffer.floatBuffer(texCoords);
        GLES20.glUseProgram(program);
        // sTexture is never set, so it keeps GL's default of 0 and samples unit 0, where the
        // texture is bound here.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix == null ? IDENTITY : texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, positions);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, texStride, texBuffer);
        // vertexCount vertices starting at firstVertex form the strip; four vertices make the two
        // triangles of a rectangle.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount);
        // Attributes, texture and program are unbound afterwards, so the next renderer on this GL
        // context finds nothing left bound.
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glUseProgram(0);
    }

    static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A link failure is only logged, with the info log, and the handle is still returned.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "program link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // Compile errors are likewise only logged and the shader handle is returned, so a failure
        // surfaces at link time.
        if (compiled[0] == 0) {
            Log.e(TAG, "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
