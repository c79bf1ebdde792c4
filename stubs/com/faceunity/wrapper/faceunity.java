// Plain stand-in for FaceUnity's com.faceunity.wrapper.faceunity (native beauty/avatar engine, not available on
// a JVM). No item can be loaded (every item id is 0, "no item"), no face is ever tracked, and a frame comes back
// as the texture it came in on, without beauty.
package com.faceunity.wrapper;

public class faceunity {

    public static String fuGetVersion() {
        return "stand-in (no engine)";
    }

    /**
     * The three byte arrays are ignored and nothing is set up, while FaceUnity's fuSetup loads the
     * engine data and checks the license from them.
     */
    public static int fuSetup(byte[] v3data, byte[] ardata, byte[] authdata) {
        return 0;
    }

    /** No engine: nothing is created, 0 means no item. */
    public static int fuCreateItemFromPackage(byte[] data) {
        return 0;
    }

    public static int fuItemSetParam(int itemId, String name, double value) {
        return 0;
    }

    public static void fuDestroyAllItems() {
    }

    public static void fuOnDeviceLost() {
    }

    public static void fuOnCameraChange() {
    }

    /** Hands back the input texture unchanged. */
    public static int fuDualInputToTexture(byte[] img, int texId, int flags, int w, int h, int frameId, int[] items) {
        return texId;
    }

    public static int fuTrackFace(byte[] img, int flags, int w, int h) {
        return 0;
    }

    /** No face: the values are left as they are and 0 is returned. */
    public static int fuGetFaceInfo(int faceId, String name, float[] values) {
        return 0;
    }

    public static int fuIsTracking() {
        return 0;
    }

    /** Nothing rendered: texture 0. */
    public static int fuAvatarToTexture(float[] pupilPos, float[] expression, float[] rotation, float[] rotationMode,
                                        int flags, int w, int h, int frameId, int[] items, int isTracking) {
        return 0;
    }
}
