/*
 * Opens RxGalleryFinal's multiple-selection screen for pictures or videos and forwards its result
 * event to the caller's MultiCallBack. Both gallery calls build the same chain: the media kind,
 * multiple, maxSize, the Glide loader, a subscriber that only relays the event, and openGallery
 * last. Separately, sizeCompress downsamples a picture file by powers of two and writes it out.
 */
package com.welverex.majiabao.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

/**
 * Opens the media gallery (RxGalleryFinal) for several pictures or a video and hands the picked
 * result to a MultiCallBack; also scales a picture file down to fit a size.
 */
public class PicAndVideoUtils {
    private static PicAndVideoUtils instance;

    /**
     * Receives the gallery's multiple-selection result: getResult() holds the picked media,
     * isOriginal() whether the user asked for the original files.
     */
    public interface MultiCallBack {
        void callBack(ImageMultipleResultEvent event);
    }

    private PicAndVideoUtils() {
    }

    public static PicAndVideoUtils getInstatce() {
        if (instance == null) {
            instance = new PicAndVideoUtils();
        }
        return instance;
    }

    /**
     * Opens the gallery for up to maxSize pictures.
     */
    public void customMultiSelectPic(Activity activity, int maxSize, final MultiCallBack callBack) {
        RxGalleryFinal.with(activity)
                .image()
                .multiple()
                .maxSize(maxSize)
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent event) throws Exception {
                        // The event is passed on as delivered; nothing here filters or inspects
                        // the selection.
                        callBack.callBack(event);
                    }
                })
                .openGallery();
    }

    /**
     * Opens the gallery for up to maxSize media files: type 1 lists videos only, any other value
     * lists pictures.
     */
    public void openVideoMultiSelect(Activity activity, int maxSize, final MultiCallBack callBack, int type) {
        RxGalleryFinal gallery = RxGalleryFinal.with(activity);
        // Any type other than 1, including 0 or a negative value, lists pictures, so the call then
        // behaves like customMultiSelectPic.
        if (type == 1) {
            gallery = gallery.video();
        } else {
            gallery = gallery.image();
        }
        gallery.multiple()
                .maxSize(maxSize)
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent event) throws Exception {
                        callBack.callBack(event);
                    }
                })
                .openGallery();
    }

    /**
     * Decodes srcPath scaled down by a power of two until it fits within maxWidth x maxHeight and
     * writes it to destPath (PNG when the name ends in .png, JPEG at quality 90 otherwise).
     * Returns destPath, or null when the source cannot be decoded or the file cannot be written.
     */
    public String sizeCompress(String srcPath, String destPath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // The bounds-only pass loads no pixels. An unreadable or missing file leaves the sizes
        // non-positive, so the method returns null before any output file is created.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // A bound of 0 or less means no limit on that side. Example: a 4000x3000 source with a
        // maximum of 1080x1920 tries 1 and 2 (2000 > 1080) and stops at 4, giving about 1000x750.
        while ((maxWidth > 0 && options.outWidth / sampleSize > maxWidth)
                || (maxHeight > 0 && options.outHeight / sampleSize > maxHeight)) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        // destPath must be non-null. Only its extension picks the format, and PNG ignores the
        // quality of 90 passed below.
        Bitmap.CompressFormat format = destPath.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        File dest = new File(destPath);
        // Missing parent folders are created first; a path with no parent folder skips this step.
        if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            // A destination that cannot be opened throws FileNotFoundException, which is an
            // IOException, so the method returns null then too.
            out = new FileOutputStream(dest);
            bitmap.compress(format, 90, out);
            out.flush();
            return destPath;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled on every path after compression, so the decoded pixels are
            // released whether the write succeeded or not.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
