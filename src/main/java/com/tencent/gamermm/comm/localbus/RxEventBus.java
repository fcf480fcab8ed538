/*
 * Process-wide event bus on RxJava 1 subjects, with two independent channels. The plain channel,
 * backed by a PublishSubject, reaches only observers subscribed at the time of posting. The replay
 * channel, backed by a ReplaySubject of size two, also hands each new observer the last two replay
 * events. post and postReplay feed the channels through SerializedSubject wrappers, so concurrent
 * producers are serialized. observe and observeReplay register an IEventBusCb on the main thread
 * or the io scheduler. Each returns a Subscription the caller unsubscribes to stop delivery.
 */
package com.tencent.gamermm.comm.localbus;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.ReplaySubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxEventBus {

    private final Subject<EventObject, EventObject> mRxBus;

    private final Subject<EventObject, EventObject> mRxBusReplay;

    /**
     * Public, so code emitting on it directly bypasses the serializing wrapper in mRxBus.
     */
    public PublishSubject<EventObject> mPublishSubject = PublishSubject.create();

    /**
     * Keeps the last two events. After postReplay of A, B and C, a new observer first receives B,
     * then C.
     */
    public ReplaySubject<EventObject> mReplaySubject = ReplaySubject.createWithSize(2);

    /**
     * volatile makes the fully built instance visible to threads that read it outside the lock.
     */
    private static volatile RxEventBus mInstance;

    private RxEventBus() {
        mRxBus = new SerializedSubject<>(mPublishSubject);
        mRxBusReplay = new SerializedSubject<>(mReplaySubject);
    }

    public static RxEventBus getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists yet, and the
        // second check stops two racing threads from both creating one.
        if (mInstance == null) {
            synchronized (RxEventBus.class) {
                if (mInstance == null) {
                    mInstance = new RxEventBus();
                }
            }
        }
        return mInstance;
    }

    /**
     * Catching here keeps a throwing callback from making RxJava route the error to onError and
     * unsubscribe, so later events still arrive.
     */
    private static void deliver(IEventBusCb cb, EventObject o) {
        try {
            cb.onEvent(o.getType(), o.getPayload());
        } catch (Exception e) {
            Log.e("RxEventBus", "event callback failed", e);
        }
    }

    /**
     * Every call adds a new subscriber, so registering the same callback twice delivers each event
     * twice.
     */
    private Subscription observeOnIOThread(final IEventBusCb cb) {
        return mRxBus.observeOn(Schedulers.io())
                .subscribe(new Subscriber<EventObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(EventObject o) {
                        deliver(cb, o);
                    }
                });
    }

    private Subscription observeOnUiThread(final IEventBusCb cb) {
        return mRxBus.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EventObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(EventObject o) {
                        deliver(cb, o);
                    }
                });
    }

    private Subscription observeReplayOnIOThread(final IEventBusCb cb) {
        return mRxBusReplay.observeOn(Schedulers.io())
                .subscribe(new Subscriber<EventObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(EventObject o) {
                        deliver(cb, o);
                    }
                });
    }

    private Subscription observeReplayOnUiThread(final IEventBusCb cb) {
        return mRxBusReplay.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EventObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(EventObject o) {
                        deliver(cb, o);
                    }
                });
    }


    /**
     * Exposes only the plain channel; the replay channel has no equivalent getter.
     */
    public Observable<EventObject> getObservable() {
        return mRxBus;
    }

    /**
     * Reports observers of the plain channel only.
     */
    public boolean hasObservers() {
        return mRxBus.hasObservers();
    }

    /**
     * true delivers on the Android main thread; false delivers on the io scheduler.
     */
    public Subscription observe(boolean onUiThread, IEventBusCb cb) {
        return onUiThread ? observeOnUiThread(cb) : observeOnIOThread(cb);
    }

    public Subscription observeReplay(boolean onUiThread, IEventBusCb cb) {
        return onUiThread ? observeReplayOnUiThread(cb) : observeReplayOnIOThread(cb);
    }

    /**
     * Wraps the values in a new EventObject. With no current observers the event is simply
     * dropped.
     */
    public void post(int type, Object payload) {
        EventObject eventObject = new EventObject(type, payload);
        mRxBus.onNext(eventObject);
    }

    /**
     * Unlike post, the event is retained, so observers subscribing later still receive it while it
     * is among the last two.
     */
    public void postReplay(int type, Object payload) {
        EventObject eventObject = new EventObject(type, payload);
        mRxBusReplay.onNext(eventObject);
    }

}
