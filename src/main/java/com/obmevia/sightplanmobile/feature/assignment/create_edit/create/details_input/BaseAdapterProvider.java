/*
 * Requires the update listener to be typed to the model type T, then passes the listener, context
 * and tag unchanged to AdapterBaseProvider, so subclasses get compile-time checks on the listener
 * type.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input;

import android.content.Context;

import com.obmevia.sightplanlib.util.providers.AdapterBaseProvider;
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider;

/**
 * Generic adapter provider class that has
 * a type-safe update listener
 */
public abstract class BaseAdapterProvider<T> extends AdapterBaseProvider {
    public BaseAdapterProvider(RecyclerViewAdapterBaseProvider.UpdateListener<T> updateListener, Context context, String tag) {
        super(updateListener, context, tag);
    }
}
