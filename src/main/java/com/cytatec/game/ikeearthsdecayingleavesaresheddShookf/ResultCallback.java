/*
 * Observer adapter that passes each emitted value to onResult and ignores subscription, completion
 * and errors, so a failed request produces no callback.
 */
package com.cytatec.game.ikeearthsdecayingleavesaresheddShookf;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class ResultCallback<T> implements Observer<T> {

    public abstract void onResult(T t);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onComplete() {
    }
}
