package com.eldero.commonlibrary.rxbus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide event bus: post(tag, value) reaches every receiver registered under the same tag.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    /**
     * Wrapped in SerializedSubject so post() may be called from several threads at once; a
     * PublishSubject alone needs its onNext calls made one at a time.
     */
    private final Subject<Object[], Object[]> bus = new SerializedSubject<>(PublishSubject.<Object[]>create());

    public static RxBus getInstance() {
        return instance;
    }

    public void post(String tag, Object value) {
        // Each event is a [tag, value] pair. A PublishSubject sends it only to receivers
        // registered at that moment, and nothing posted earlier is replayed.
        bus.onNext(new Object[]{tag, value});
    }

    /**
     * The receiver is called on the main thread with each value posted under tag.
     */
    public Subscription toObserverableOnMainThread(final String tag, final RxBusResult result) {
        // The caller must unsubscribe the returned Subscription, or the receiver stays registered
        // for as long as the process lives.
        return bus.filter(new Func1<Object[], Boolean>() {
            @Override
            public Boolean call(Object[] event) {
                // tag must not be null. An event posted with a null tag never matches.
                return tag.equals(event[0]);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object[]>() {
            @Override
            public void call(Object[] event) {
                result.onRxBusResult(event[1]);
            }
        });
    }
}
