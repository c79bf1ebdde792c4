/*
 * Draws a texture frame over a full-screen rectangle by handing the fixed rectangle geometry, the
 * texture coordinates and a transform matrix to a FrameRenderer.
 */
package com.faceunity.fulive.render;

/**
 * 使用全屏矩形绘制纹理帧
 */
public class FrameDrawer {

    /**
     * Built once, so only the texture id, texture coordinates and matrix change from one draw to
     * the next.
     */
    private final VertexBuffer geometry = new VertexBuffer(VertexBuffer.ShapeType.FULL_RECTANGLE);
    private FrameRenderer renderer;

    public FrameDrawer(FrameRenderer frameRenderer) {
        this.renderer = frameRenderer;
    }

    public int textureId() {
        return renderer.textureId();
    }

    /**
     * 渲染帧
     *
     * @param frameId 纹理ID
     */
    public void drawFrame(int frameId, float[] matrix) {
        // Falls back to the default texture coordinates.
        drawFrame(frameId, TextureCoords.DEFAULT, matrix);
    }


    /**
     * 渲染帧
     *
     * @param frameId 纹理ID
     * @param texCoords 纹理坐标
     */
    public void drawFrame(int frameId, float[] texCoords, float[] matrix) {
        // With no renderer, the draw does nothing.
        if (renderer == null) {
            return;
        }
        renderer.draw(texCoords, geometry.positions(), 0, geometry.stride(), geometry.count(),
                geometry.offset(), matrix, geometry.texCoords(), frameId, geometry.coordStride());
    }

}
