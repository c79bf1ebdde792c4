// Stand-in (working replacement) for RxGalleryFinal: cn.finalteam.rxgalleryfinal.bean.MediaBean, one picked picture or video.
package cn.finalteam.rxgalleryfinal.bean;

import java.io.Serializable;

public class MediaBean implements Serializable {
    /** The file itself. */
    private String originalPath;
    /** A smaller copy of a picture (a frame for a video); the original when none could be made. */
    private String thumbnailBigPath;
    private String mimeType;
    private long modifiedDate;

    public MediaBean(String originalPath, String mimeType, long modifiedDate) {
        this.originalPath = originalPath;
        this.mimeType = mimeType;
        this.modifiedDate = modifiedDate;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getThumbnailBigPath() {
        // Falls back to the original path when no thumbnail was set, where the library's getter
        // returns the field as it is, null included.
        return thumbnailBigPath == null ? originalPath : thumbnailBigPath;
    }

    public void setThumbnailBigPath(String thumbnailBigPath) {
        this.thumbnailBigPath = thumbnailBigPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    @Override
    public String toString() {
        return "MediaBean{originalPath='" + originalPath + "', thumbnailBigPath='" + getThumbnailBigPath()
                + "', mimeType='" + mimeType + "'}";
    }
}
