/*
 * Top-level model that CustomFieldsController.definitionsForJson parses from a definitions JSON
 * string, pairing a namespaces map with an accessPoints map. queryCustomFields returns an empty
 * list when accessPoints is null and looks up each point's entityNamespace in namespaces.
 */
package com.obmevia.sightplanlib.model.customFields.modeling;

import java.util.Map;

public class CustomFieldDefinitions {

    public static String TYPE = "custom-field-definitions";

    private Map<String, CustomFieldNamespace> namespaces;
    private Map<String, CustomFieldAccessPoint> accessPoints;

    public Map<String, CustomFieldAccessPoint> getAccessPoints() {
        return accessPoints;
    }

    public Map<String, CustomFieldNamespace> getNamespaces() {
        return namespaces;
    }

    @Override
    public String toString() {
        return "CustomFieldDefinitions{" +
                "namespaces=" + namespaces +
                ", accessPoints=" + accessPoints +
                '}';
    }
}
