/*
 * Builds an RxJava observable of ChangeSet that watches a package document plus the models it
 * links as creator, resident and completer. Watch ids are collected once at construction. The
 * listener rebuilds its registrations from the changed package each time that package changes, so
 * a newly linked resident gets watched too. Subscribing pushes the current data at once.
 */
package com.obmevia.sightplanlib.model.packages;

import com.facebook.imageutils.UiHelpers;
import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.ChangeSet;
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable;
import com.obmevia.sightplanlib.model.SPPackage;

import io.reactivex.rxjava3.core.Observer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * Observes changes to the Package model, and any attached models.
 */
public class PackageModelChangeObservable extends ProvidedModelChangeObservable {
    /**
     * Returns a raw List of unique document ids whose order is not kept, because the ids pass
     * through a HashSet. For example, if completedBy is null and resident and creator are the same
     * model, the list holds two ids: the package's and that model's.
     */
    public static List getWatchIds(SPPackage spPackage) {
        return getPackageWatchIds(spPackage);
    }

    private static List<String> getPackageWatchIds(SPPackage spPackage) {
        final Set<String> ids = new HashSet<>();

        final BaseModel createdBy = spPackage.getCreatedBy();
        final BaseModel resident = spPackage.getResident();
        final BaseModel completedBy = spPackage.getCompletedBy();

        final String[] untrimmedIds = new String[]{
                spPackage.docId(),
                createdBy != null ? createdBy.docId() : null,
                resident != null ? resident.docId() : null,
                completedBy != null ? completedBy.docId() : null};

        for (final String untrimmedId : untrimmedIds) {
            // Only ids that pass UiHelpers.hasText are watched. The nulls from missing links go through this
            // same check.
            if (UiHelpers.hasText(untrimmedId)) {
                ids.add(untrimmedId);
            }
        }

        return new ArrayList<>(ids);
    }

    /**
     * Holds only the ids from construction. Changes seen by the listener update its registrations
     * but not this list.
     */
    private final List<String> watchedModels;

    private final PackageModelListener packageModelListener;

    public PackageModelChangeObservable(final SPPackage spPackage) {
        this.watchedModels = getPackageWatchIds(spPackage);

        this.packageModelListener = new PackageModelListener();
    }

    @Override
    public List<String> getWatchedModels() {
        return watchedModels;
    }

    @Override
    public ModelGroupListener getModelGroupListener() {
        return packageModelListener;
    }

    @Override
    public void subscribeActual(Observer<? super ChangeSet> observer) {
        super.subscribeActual(observer);

        // Pushes an immediate event to the listener.
        pushCurrentData(true);
    }

    /**
     * Its private constructor means only the outer class creates it.
     */
    public static class PackageModelListener extends ModelGroupListener {
        private PackageModelListener() {}

        @Override
        public void modelChanged(final BaseModel model) {
            if (model instanceof SPPackage) {
                Timber.v("package changed = %s | observable = %s", model.docId(), this);

                // Clearing first drops the ids of links the package no longer has, before the
                // current ones are added back.
                clearCurrentRegistrations();
                addModels(getWatchIds((SPPackage) model));
            }

            // Let super handle it from there.
            super.modelChanged(model);
        }
    }
}
