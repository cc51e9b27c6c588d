package com.obmevia.sightplanlib.model.customFields.lookup;

import java.util.Map;

/**
 * Used to match custom fields based on access point and the entity they're attached to
 */
public interface CustomFieldEntityCallback {

    /**
     * Whatever our access point is
     */
    String getAccessPoint();

    /**
     * Provides the correct JSON map based on the entity from the access point we need to
     * extract a custom field from
     */
    Map<String, Object> entityMapForType(String field);

    /**
     * Grab the user's role which we need to make sure they can read this piece of
     * data.
     */
    String getUserRole();

    /**
     * Key for display names and boolean display values, such as "en". Display names fall back to
     * "en" when this locale is absent.
     */
    String getDisplayLocale();
}
