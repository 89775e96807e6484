/*
 * Process-wide event bus over one serialized PublishSubject. post wraps a payload with an integer
 * code, and each subscriber receives only payloads whose code and type match its own.
 * Subscriptions run on schedulers chosen by ThreadMode, defaulting to IO for subscribing and the
 * main thread for delivery. Disposables are grouped per registering object in a map, so register
 * and unRegister must be called with the same object to release them. Because it is a
 * PublishSubject, the bus delivers only events posted after a subscriber attached.
 */
package com.elbevik.app.child.common.rxbus;

import android.util.Log;

import com.elbevik.app.child.common.rxbus.entity.RxBusType;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

/**
 * 说明：This helps you send messages between Activity,Fragment
 * <p>
 * 解决思路：RxBus的基本思想就是使用RxJava 的Subject作为一个事件中心，发射与接收，达到一个订阅者模式。
 */
public class RxBus {

    public static final String TAG = "RxBus_Log";

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed bus to
     * every thread.
     */
    private volatile static RxBus defaultInstance;
    private final Subject<Object> bus;

    private HashMap<String, CompositeDisposable> mSubscriptionMap;

    private RxBus() {
        // toSerialized lets post be called from several threads at once while the subject still
        // emits one event at a time.
        bus = PublishSubject.create().toSerialized();
    }

    public static RxBus getInstance() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }


    /**
     * 获取观察者
     */
    public  <V> Flowable<V> toObservable(final int code, final Class<V> eventType) {
        // BUFFER keeps every event a slow subscriber has not consumed yet. A post(5, true) reaches
        // a subscriber asking for code 5 and Boolean.class, because the code matches and
        // Boolean.class accepts the payload. A null payload is dropped, since isInstance(null) is
        // false.
        return bus.toFlowable(BackpressureStrategy.BUFFER).ofType(RxBusType.class).filter(new Predicate<RxBusType>() {
            @Override
            public boolean test(RxBusType rxBusType) throws Exception {
                return rxBusType.getCode() == code && eventType.isInstance(rxBusType.getObj());
            }
        }).map(new Function<RxBusType, V>() {
            @Override
            public V apply(RxBusType rxBusType) throws Exception {
                return (V) rxBusType.getObj();
            }
        }).cast(eventType);
    }

    /**
     * Maps each mode to a scheduler. TRAMPOLINE shares the trampoline scheduler with CURRENT_THREAD. A null mode throws
     * NullPointerException at the switch, so callers must resolve nulls first.
     */
    private Scheduler scheduler(ThreadMode mode){
        switch (mode) {
            case MAIN:
                return AndroidSchedulers.mainThread();
            case NEW_THREAD:
                return Schedulers.newThread();
            case CURRENT_THREAD:
                return Schedulers.trampoline();
            case IO:
                return Schedulers.io();
            case COMPUTATION:
                return Schedulers.computation();
            case SINGLE:
                return Schedulers.single();
            case TRAMPOLINE:
                return Schedulers.trampoline();
            // All seven ThreadMode constants have cases, so this is reached only by a constant
            // without one.
            default:
                throw new IllegalStateException("Unknown thread mode: " + mode);
        }
    }

    public <V> Disposable doSubscribeObservableOn(final int code, final Class<V> eventType, ThreadMode scribeThread, ThreadMode obverseThread, final SubscribeConsumer<V> next, final SubscribeConsumer<Throwable> error){
        // 指定线程
        if (scribeThread == null) {
            // Null modes must be replaced before scheduler() sees them: subscribing defaults to
            // IO, and delivery defaults to the main thread.
            scribeThread = ThreadMode.IO;
        }
        if (obverseThread == null) {
            obverseThread = ThreadMode.MAIN;
        }

        // The returned Disposable is not tracked here; register stores it, but direct callers must
        // dispose it themselves.
        Disposable subscription = toObservable(code, eventType).subscribeOn(scheduler(scribeThread)).observeOn(scheduler(obverseThread)).subscribe(new Consumer<V>() {
            @Override
            public void accept(V event) throws Exception {
                next.acceptData(event);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                error.acceptData(throwable);
            }
        });
        return subscription;
    }

    public void addSubscription(Object object, Disposable subscription){
        if (mSubscriptionMap == null) {
            mSubscriptionMap = new HashMap<>();
        }
        // The key joins the class name and hash code, e.g. com.example.MainActivity plus 12345
        // gives com.example.MainActivity12345, so all registrations from one object share one
        // CompositeDisposable.
        String key = object.getClass().getName() + object.hashCode();
        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).add(subscription);
        } else {
            //一次性容器,可以持有多个并提供 组合添加、移除、清空的功能
            CompositeDisposable mCompositeDisposable = new CompositeDisposable();
            mCompositeDisposable.add(subscription);
            mSubscriptionMap.put(key, mCompositeDisposable);
        }
    }

    public <V> void register(Object object,final int code, ThreadMode scribeThread, ThreadMode obverseThread, final Class<V> eventType, final SubscribeConsumer<V> next, final SubscribeConsumer<Throwable> error) {
        addSubscription(object, doSubscribeObservableOn(code, eventType, scribeThread,obverseThread, next, error));
    }

    /**
     *  与上面相比缺少个 scribeThread 线程
     */
    public <V> void register(Object object,final int code, ThreadMode obverseThread, final Class<V> eventType, final SubscribeConsumer<V> next, final SubscribeConsumer<Throwable> error) {
        // Passing null makes the subscribe side default to IO.
        register(object, code, null, obverseThread, eventType, next, error);
    }

    /**
     * 更加简略的一个注册方法
     */
    public <V> void register(Object object,final int code, ThreadMode obverseThread, final Class<V> eventType, final SubscribeConsumer<V> next) {
        // Errors are only logged under the RxBus_Log tag.
        register(object, code, obverseThread, eventType, next, new SubscribeConsumer<Throwable>() {
            @Override
            public void acceptData(Throwable throwable) throws Exception {
                 Log.e(TAG, "rxbus error " + throwable.toString());
            }
        });
    }

    /**
     * 存入消息
     */
    public  <V> void post(int code, V obj) {
        bus.onNext(new RxBusType<>(code, obj));
    }

    public void unRegister(Object object) {
        if (mSubscriptionMap == null) {
            return;
        }
        // Must rebuild the same key as addSubscription. Disposing the composite cancels every
        // subscription the object registered, and removing the entry lets the object register
        // afresh.
        String key = object.getClass().getName() + object.hashCode();
        if (!mSubscriptionMap.containsKey(key)) {
            return;
        }
        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).dispose();
        }
        mSubscriptionMap.remove(key);
    }

}
