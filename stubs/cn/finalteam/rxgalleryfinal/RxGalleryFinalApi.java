// Stand-in (working replacement) for RxGalleryFinal: cn.finalteam.rxgalleryfinal.RxGalleryFinalApi.
package cn.finalteam.rxgalleryfinal;

import java.io.File;

/**
 * The library's class also carries static helpers for opening the gallery and camera; only the
 * capture file is kept here.
 */
public class RxGalleryFinalApi {
    /** The file the last camera capture (request 19001) writes its picture to; null before any. */
    public static File fileImagePath;
}
