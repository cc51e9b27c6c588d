/*
 * Passes only true values of an RxJava Boolean stream, and unboxing a null element throws
 * NullPointerException.
 */
package app.sync;

import io.reactivex.rxjava3.functions.Predicate;

/**
 * Lets only {@code true} values through.
 */
public final class TruePredicate implements Predicate<Boolean> {
    public static final TruePredicate INSTANCE = new TruePredicate();
    @Override
    public boolean test(Boolean booleanValue) {
        return booleanValue;
    }
}
