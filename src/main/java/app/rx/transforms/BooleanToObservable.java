/*
 * Rx function that unboxes a Boolean and wraps it in a new Observable built by
 * BooleanObservableOnSubscribe; a null input throws on unboxing.
 */
package app.rx.transforms;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

public final class BooleanToObservable implements Function {

    public static final BooleanToObservable INSTANCE = new BooleanToObservable();

    @Override
    public final Object apply(Object value) {
        boolean bool = (Boolean) value;
        return Observable.create(new BooleanObservableOnSubscribe(bool));
    }
}
