// Stand-in (working replacement) for RxGalleryFinal: cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType,
// which image library draws the gallery's thumbnails (Glide 3 here).
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    /**
     * Only Glide here; the library's enum also names other loaders.
     */
    GLIDE
}
