/*
 * Passes a failed stream's Throwable to UfoHomePresenter.ignoreError and emits null in its place.
 */
package app.home.card;

import rx.functions.Func1;

public final class ErrorIgnoringFunc<T> implements Func1<Throwable, T> {

    public static final ErrorIgnoringFunc INSTANCE = new ErrorIgnoringFunc();
    @Override
    public T call(Throwable throwable) {
        UfoHomePresenter.ignoreError(throwable);
        return null;
    }
}
