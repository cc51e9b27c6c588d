/*
 * Pairs a location waiting for tiles with the metadata to store for it and, when resuming, the
 * region already stored for it.
 */
package com.obmevia.sightplanlib.useCases.mapping.offline;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.obmevia.sightplanlib.model.location.SPLocation;

class PendingRegion {

    @NonNull
    final SPLocation location;

    @NonNull
    final OfflineMeta offlineMeta;

    /**
     * Null when no region exists yet, which makes downloadNextRegion create one instead of
     * reactivating this one.
     */
    @Nullable
    final OfflineRegion offlineRegion;

    public PendingRegion(@NonNull SPLocation location, @NonNull OfflineMeta offlineMeta, @Nullable OfflineRegion existingRegion) {
        this.location = location;
        this.offlineMeta = offlineMeta;
        this.offlineRegion = existingRegion;
    }

    @Override
    public String toString() {
        return "PendingRegion{" +
                "location=" + location.docId() +
                ", offlineMeta=" + offlineMeta +
                ", offlineRegion=" + offlineRegion +
                '}';
    }
}
