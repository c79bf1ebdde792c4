// Stand-in (working replacement) for RxGalleryFinal: cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent,
// the answer of a single selection.
package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

public class ImageRadioResultEvent extends BaseResultEvent {
    private final MediaBean result;

    public ImageRadioResultEvent(MediaBean result) {
        this.result = result;
    }

    public MediaBean getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "ImageRadioResultEvent{result=" + result + '}';
    }
}
