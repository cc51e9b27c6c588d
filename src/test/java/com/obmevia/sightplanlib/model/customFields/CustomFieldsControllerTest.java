/*
 * Builds custom field definitions from JSON with CustomFieldsController, then queries a place's
 * stored values through a CustomFieldEntityCallback for the place-detail access point. The test
 * expects a value whose type differs from its access point's input type to be treated as missing.
 * A number under a text field therefore drops out, and a text under a boolean field shows as
 * Disabled.
 */
package com.obmevia.sightplanlib.model.customFields;

import static org.junit.Assert.assertEquals;

import com.obmevia.sightplanlib.model.customFields.lookup.CustomFieldEntityCallback;
import com.obmevia.sightplanlib.model.customFields.modeling.CustomFieldDefinitions;
import com.squareup.moshi.Moshi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class CustomFieldsControllerTest {

    /**
     * Builds one JSON member keyed by key, for the place-detail access point on the place entity
     * in the unit namespace, with entityPath unit.<key>, visible and read only; callers join
     * several with commas inside one object.
     */
    private static String accessPoint(String key, String inputType, String name) {
        return "\"" + key + "\": {\"accessPointId\": \"" + key + "\", \"accessPoint\": \"place-detail\", \"accessPointEntity\": \"place\","
                + " \"entityNamespace\": \"unit\", \"entityPath\": \"unit." + key + "\", \"inputType\": \"" + inputType + "\","
                + " \"displayNames\": {\"en\": \"" + name + "\"}, \"visible\": true, \"readOnly\": true}";
    }

    @Test
    public void storedValuesOfAnotherTypeCountAsNoValue() {
        CustomFieldsController controller = new CustomFieldsController(new Moshi.Builder().build());
        CustomFieldDefinitions definitions = controller.definitionsForJson("{"
                + "\"namespaces\": {\"unit\": {\"namespaceId\": \"unit\", \"storedOnBody\": true, \"entityTypes\": {\"place\": {\"entityType\": \"place\"}}}},"
                + "\"accessPoints\": {" + accessPoint("code", "text", "Gate code") + ", " + accessPoint("floor", "text", "Floor") + ", "
                + accessPoint("pets", "boolean", "Pets") + "}}");
        Map<String, Object> values = new HashMap<>();
        values.put("code", "4411");
        values.put("floor", 2);
        values.put("pets", "yes");
        // The values sit in the value map of the unit entry under the place's customFields, the
        // layout the query reads for a namespace stored on the body.
        Map<String, Object> field = new HashMap<>();
        field.put("definitionsId", "unit-fields");
        field.put("value", values);
        Map<String, Object> fields = new HashMap<>();
        fields.put("unit", field);
        Map<String, Object> place = new HashMap<>();
        place.put("customFields", fields);

        List<CustomFieldResult> results = controller.queryCustomFields(definitions, new CustomFieldEntityCallback() {
            @Override public String getAccessPoint() { return "place-detail"; }
            // The same place map is returned whatever entity type is asked for.
            @Override public Map<String, Object> entityMapForType(String entity) { return place; }
            @Override public String getUserRole() { return "manager"; }
            @Override public String getDisplayLocale() { return "en"; }
        });

        // the number in the text field has no default to fall back on, so its row is left out
        assertEquals(2, results.size());
        assertEquals("Gate code", results.get(0).customFieldDisplayName);
        assertEquals("4411", results.get(0).customFieldDisplayValue);
        // The text yes under a boolean field is not read as true, so the row shows Disabled.
        assertEquals("Pets", results.get(1).customFieldDisplayName);
        assertEquals("Disabled", results.get(1).customFieldDisplayValue);
    }
}
