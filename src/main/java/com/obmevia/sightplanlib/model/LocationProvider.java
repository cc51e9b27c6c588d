package com.obmevia.sightplanlib.model;

import com.obmevia.sightplanlib.model.location.SPLocation;

import java.util.HashMap;
import java.util.UUID;

import timber.log.Timber;

/**
 * Used primarily to track location contexts which must be persisted throughout an entire application flow
 * (such as the creation of a new work order on a map)
 */
public class LocationProvider {

    private LocationProvider() {

    }

    /**
     * Process-wide and static: an entry lives until clearLocationContext removes it, even after
     * the flow that set it has ended.
     */
    private final static HashMap<String, SPLocation> locationContexts = new HashMap<>();

    public static String generateContextToken() {
        // Random UUIDs keep tokens from separate flows from colliding.
        return UUID.randomUUID().toString();
    }

    public static SPLocation getLocationForContext(String contextToken) {
        return locationContexts.get(contextToken);
    }

    /**
     * Set the location used for this context token
     */
    public static void setLocationForContext(String contextToken, SPLocation location) {
        // The first value wins: a second set for the same token is only logged. A stored null
        // counts as unset and can be replaced.
        if (locationContexts.get(contextToken) != null) {
            Timber.e("Setting a location for an existing contextToken! [%s-%s]", contextToken, locationContexts.get(contextToken));
        } else {
            locationContexts.put(contextToken, location);
        }
    }

    /**
     * Clear the location used in this context token
     */
    public static SPLocation clearLocationContext(String contextToken) {
        // A missing token is logged but not fatal; remove still runs and returns null.
        SPLocation contextLoc = locationContexts.get(contextToken);

        if (contextLoc == null) {
            Timber.e("Could not find location context to clear - this is likely an incorrect, asymmetric call! [%s]", contextToken);
        }

        return locationContexts.remove(contextToken);
    }
}
