/*
 * Pairs an entity type string with a CustomFieldJsonSchema, filled by deserialization.
 * CustomFieldNamespace maps keys to these, and the controller checks only that this map is
 * non-null.
 */
package com.obmevia.sightplanlib.model.customFields.modeling;

public class CustomFieldEntityType {

    private String entityType;
    private CustomFieldJsonSchema customFieldJsonSchema;

    public CustomFieldJsonSchema getCustomFieldJsonSchema() {
        return customFieldJsonSchema;
    }

    public String getEntityType() {
        return entityType;
    }

    @Override
    public String toString() {
        return "CustomFieldEntityType{" +
                "entityType='" + entityType + '\'' +
                ", customFieldJsonSchema=" + customFieldJsonSchema +
                '}';
    }
}
