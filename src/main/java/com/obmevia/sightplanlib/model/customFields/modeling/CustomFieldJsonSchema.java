/*
 * Wraps one jsonSchema string, held in a public field that can be read directly or through
 * getJsonSchema.
 */
package com.obmevia.sightplanlib.model.customFields.modeling;

public class CustomFieldJsonSchema {

    public String jsonSchema;

    public String getJsonSchema() {
        return jsonSchema;
    }

    @Override
    public String toString() {
        return "CustomFieldJsonSchema{" +
                "jsonSchema='" + jsonSchema + '\'' +
                '}';
    }
}
