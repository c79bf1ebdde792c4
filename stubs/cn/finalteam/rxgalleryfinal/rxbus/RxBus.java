// Stand-in (working replacement) for RxGalleryFinal: cn.finalteam.rxgalleryfinal.rxbus.RxBus,
// carries the gallery screen's result to the receiver given to RxGalleryFinal.subscribe.
package cn.finalteam.rxgalleryfinal.rxbus;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private CompositeDisposable disposables = new CompositeDisposable();

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Drops every receiver still waiting. */
    public void clear() {
        disposables.dispose();
        disposables = new CompositeDisposable();
    }
}
