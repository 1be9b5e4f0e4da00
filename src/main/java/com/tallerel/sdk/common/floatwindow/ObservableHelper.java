/*
 * Wraps a blocking request in an RxJava Observable that runs on the io scheduler and delivers on
 * the Android main thread; AsyncRequest supplies the work and ResultCallback receives its result.
 */
package com.tallerel.sdk.common.floatwindow;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ObservableHelper {

    public static Observable createObservable(AsyncRequest request) {
        return Observable.create(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static abstract class AsyncRequest<T> implements ObservableOnSubscribe<T> {

        @Override
        public void subscribe(ObservableEmitter<T> emitter) throws Exception {
            T bean = execute();
            if (bean != null && emitter != null) {
                emitter.onNext(bean);
            }
        }

        protected abstract T execute();
    }

    public static abstract class ResultCallback<T> implements Consumer<T> {
        @Override
        public void accept(T t) throws Exception {
            onResult(t);
        }

        protected abstract void onResult(T obj);
    }

}
