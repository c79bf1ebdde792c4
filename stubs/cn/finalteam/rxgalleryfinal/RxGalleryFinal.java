// Stand-in (working replacement) for RxGalleryFinal: cn.finalteam.rxgalleryfinal.RxGalleryFinal.
// Collects what to pick (pictures or videos, one or several, how many), opens the gallery screen
// and hands its answer to the receiver given to subscribe().
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBus;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

public class RxGalleryFinal {

    private final Context context;
    private boolean image = true;
    private boolean radio = true;
    private int maxSize = 1;
    private ImageLoaderType imageLoaderType = ImageLoaderType.GLIDE;
    private RxBusResultDisposable<? extends BaseResultEvent> receiver;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(@NonNull Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        image = true;
        return this;
    }

    public RxGalleryFinal video() {
        image = false;
        return this;
    }

    public RxGalleryFinal radio() {
        radio = true;
        return this;
    }

    public RxGalleryFinal multiple() {
        radio = false;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public RxGalleryFinal imageLoader(@NonNull ImageLoaderType imageLoaderType) {
        // The loader type is kept but openGallery never reads it, so it changes nothing here; in
        // the RxGalleryFinal library it picks the image library that draws the gallery.
        this.imageLoaderType = imageLoaderType;
        return this;
    }

    public RxGalleryFinal subscribe(@NonNull RxBusResultDisposable<? extends BaseResultEvent> receiver) {
        this.receiver = receiver;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void openGallery() {
        RxBus bus = RxBus.getDefault();
        bus.clear();
        if (receiver != null) {
            Class<? extends BaseResultEvent> type = radio ? ImageRadioResultEvent.class : ImageMultipleResultEvent.class;
            Observable<Object> events = (Observable) bus.toObservable(type);
            bus.add(events.subscribeWith((DisposableObserver<Object>) (DisposableObserver) receiver));
        }
        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra(MediaActivity.EXTRA_IMAGE, image);
        intent.putExtra(MediaActivity.EXTRA_RADIO, radio);
        intent.putExtra(MediaActivity.EXTRA_MAX_SIZE, radio ? 1 : Math.max(1, maxSize));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
