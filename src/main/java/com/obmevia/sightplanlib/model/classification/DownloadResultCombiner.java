/*
 * Pairs a Boolean download flag with its File for a two-source Rx combine; other argument types
 * fail the casts.
 */
package com.obmevia.sightplanlib.model.classification;

import io.reactivex.rxjava3.functions.BiFunction;

import java.io.File;

public final class DownloadResultCombiner implements BiFunction {
    @Override
    public final Object apply(Object downloaded, Object file) {
        return new kotlin.Pair<>((Boolean) downloaded, (File) file);
    }
}
