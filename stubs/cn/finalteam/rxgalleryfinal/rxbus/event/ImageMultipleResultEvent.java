// Stand-in (working replacement) for RxGalleryFinal: cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent,
// the answer of a multiple selection.
package cn.finalteam.rxgalleryfinal.rxbus.event;

import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

public class ImageMultipleResultEvent extends BaseResultEvent {
    private final List<MediaBean> result;
    private final boolean original;

    public ImageMultipleResultEvent(List<MediaBean> result, boolean original) {
        this.result = result;
        this.original = original;
    }

    /** The picked media, in the order they were picked. */
    public List<MediaBean> getResult() {
        return result;
    }

    /** The user ticked "原图": use the original files rather than the smaller copies. */
    public boolean isOriginal() {
        return original;
    }

    @Override
    public String toString() {
        return "ImageMultipleResultEvent{result=" + result + ", original=" + original + '}';
    }
}
