/*
 * Namespace model looked up in CustomFieldDefinitions by an access point's entityNamespace. Before
 * reading a value from the entity map, CustomFieldsController drops any access point whose
 * namespace is not stored on the body or has a null entityTypes map.
 */
package com.obmevia.sightplanlib.model.customFields.modeling;

import java.util.Map;

public class CustomFieldNamespace {

    private String namespaceId;
    private boolean storedOnBody;
    private Map<String, CustomFieldEntityType> entityTypes;

    public Map<String, CustomFieldEntityType> getEntityTypes() {
        return entityTypes;
    }

    public String getNamespaceId() {
        return namespaceId;
    }

    public boolean isStoredOnBody() {
        return storedOnBody;
    }

    @Override
    public String toString() {
        return "CustomFieldNamespace{" +
                "namespaceId='" + namespaceId + '\'' +
                ", storedOnBody=" + storedOnBody +
                ", entityTypes=" + entityTypes +
                '}';
    }
}
