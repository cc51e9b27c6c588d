package com.obmevia.sightplanlib.model.customFields;

import androidx.annotation.Nullable;

import com.obmevia.sightplanlib.model.customFields.lookup.CustomFieldEntityCallback;
import com.obmevia.sightplanlib.model.customFields.modeling.CustomFieldAccessPoint;
import com.obmevia.sightplanlib.model.customFields.modeling.CustomFieldDefinitions;
import com.obmevia.sightplanlib.model.customFields.modeling.CustomFieldEntityType;
import com.obmevia.sightplanlib.model.customFields.modeling.CustomFieldJsonSchema;
import com.obmevia.sightplanlib.model.customFields.modeling.CustomFieldNamespace;
import com.obmevia.sightplanlib.model.customFields.onBodyExtraction.CustomFieldsExtractor;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import app.database2.DatabaseManager;

/**
 * This boots up, turns the API object into a model object for parsing,
 * allows us to do simple lookups for CustomFields for any entity.
 **/
public class CustomFieldsController {

    private static final String TASK_DETAIL_PLACE_CUSTOM_FIELD_INPUT_TYPE_TEXT = "text";
    private static final String TASK_DETAIL_PLACE_CUSTOM_FIELD_INPUT_TYPE_BOOLEAN = "boolean";

    private final Moshi moshi;
    private final JsonAdapter<CustomFieldJsonSchema> customFieldJsonSchemaJsonAdapter;
    private final JsonAdapter<CustomFieldEntityType> customFieldEntityTypeJsonAdapter;
    private final JsonAdapter<CustomFieldNamespace> customFieldNamespaceJsonAdapter;
    private final JsonAdapter<CustomFieldAccessPoint> customFieldAccessPointJsonAdapter;
    private final JsonAdapter<CustomFieldDefinitions> customFieldDefinitionsJsonAdapter;
    private final CustomFieldsExtractor customFieldsExtractor;
    /**
     * Access points whose input type is not in this list are skipped before any entity lookup. A
     * new type also needs a case in the switch in queryCustomFields, or that switch's default
     * skips it.
     */
    private List<String> supportedInputTypes = Arrays.asList(
            TASK_DETAIL_PLACE_CUSTOM_FIELD_INPUT_TYPE_TEXT,
            TASK_DETAIL_PLACE_CUSTOM_FIELD_INPUT_TYPE_BOOLEAN
    );

    public CustomFieldsController(Moshi moshi) {
        this.moshi = moshi;
        customFieldJsonSchemaJsonAdapter = this.moshi.adapter(CustomFieldJsonSchema.class);
        customFieldEntityTypeJsonAdapter = this.moshi.adapter(CustomFieldEntityType.class);
        customFieldNamespaceJsonAdapter = this.moshi.adapter(CustomFieldNamespace.class);
        customFieldAccessPointJsonAdapter = this.moshi.adapter(CustomFieldAccessPoint.class);
        customFieldDefinitionsJsonAdapter = this.moshi.adapter(CustomFieldDefinitions.class);
        customFieldsExtractor = new CustomFieldsExtractor(DatabaseManager.MAPPER, this.moshi);
    }

    @Nullable
    public CustomFieldDefinitions definitionsForJson(String definitionsJson) {
        try {
            return customFieldDefinitionsJsonAdapter.fromJson(definitionsJson);
        } catch (IOException e) {
            Timber.e(e, "Failed to parse CustomFieldDefinitions model!");
            return null;
        }
    }

    /**
     * Falls back to the access point's default value when the entity has no String value. The
     * default value is cast to String, so a default of another type throws ClassCastException.
     */
    private String customFieldValueForText(Map<String, Object> map, CustomFieldAccessPoint accessPoint) {
        String value = customFieldsExtractor.getCustomFieldValue(map, accessPoint, String.class);
        if (value == null) {
            value = (String) accessPoint.getDefaultValue();
        }

        return value;
    }

    /**
     * A missing value, or one that is not a Boolean, counts as false. The label is looked up as displayValues[value][locale]. For
     * example, {"true": {"en": "Yes"}} with locale "en" gives "Yes". If any level is missing, the
     * label is "Enabled" or "Disabled", with no fallback to "en".
     */
    private String customFieldValueForBoolean(Map<String, Object> map, CustomFieldAccessPoint accessPoint, CustomFieldEntityCallback customFieldEntityCallback) {
        Boolean booleanValue = customFieldsExtractor.getCustomFieldValue(map, accessPoint, Boolean.class);
        if (booleanValue == null) {
            booleanValue = false;
        }
        String customFieldDisplayValue = booleanValue ? "Enabled" : "Disabled";
        Map<String, Map<String, String>> displayValues = accessPoint.getDisplayValues();
        if (displayValues != null) {
            Map<String, String> displayValuesMap = displayValues.get(booleanValue.toString());
            if (displayValuesMap != null) {
                String displayValue = displayValuesMap.get(customFieldEntityCallback.getDisplayLocale());
                if (displayValue != null) {
                    customFieldDisplayValue = displayValue;
                }
            }
        }

        return customFieldDisplayValue;
    }

    /**
     * Never returns null. Returns an empty list when the definitions have no access point map. An
     * access point is included only if it passes every filter and yields both a display value and
     * a display name.
     */
    public List<CustomFieldResult> queryCustomFields(
            // Model of the Custom Fields Definitions
            CustomFieldDefinitions customFieldDefinitions,
            // Callback to return Custom Fields by type
            CustomFieldEntityCallback customFieldEntityCallback
    ) {

        // Bail if we can't work with the definitions object
        Map<String, CustomFieldAccessPoint> customFieldAccessPointMap = customFieldDefinitions.getAccessPoints();
        if (customFieldAccessPointMap == null) {
            Timber.e("No CustomFieldAccessPoint map available");
            return Collections.emptyList();
        }

        // Based on the few required filters, return the valid CustomFieldAccessPoint and assemble the results
        Collection<CustomFieldAccessPoint> accessPointValues = customFieldAccessPointMap.values();
        ArrayList<CustomFieldResult> customFieldResults = new ArrayList<>();
        for (CustomFieldAccessPoint cf : accessPointValues) {
            if (!com.facebook.imageutils.UiHelpers.areEqual(cf.getAccessPoint(), customFieldEntityCallback.getAccessPoint())) {
                continue;
            }

            // Only fields that are both visible and read-only are listed.
            if (!cf.isVisible() || !cf.isReadOnly()) {
                continue;
            }

            // Input types
            if (!supportedInputTypes.contains(cf.getInputType())) continue;

            // User roles
            List<String> readRoles = cf.getReadRoles();
            // A null role list means no role restriction. An empty list excludes every role.
            if (readRoles != null) {
                if (!readRoles.contains(customFieldEntityCallback.getUserRole())) continue;
            }

            // Namespace -> determine where it's stored
            Map<String, CustomFieldNamespace> namespaceMap = customFieldDefinitions.getNamespaces();
            if (namespaceMap == null) {
                continue;
            }
            CustomFieldNamespace namespace = namespaceMap.get(cf.getEntityNamespace());
            if (namespace == null) continue;

            // Values are read only from the entity map returned by the callback, so namespaces not
            // stored on the body are skipped.
            if (!namespace.isStoredOnBody() || namespace.getEntityTypes() == null) {
                continue;
            }

            // Look up the entity map for the access point's entity
            Map<String, Object> map = customFieldEntityCallback.entityMapForType(cf.getAccessPointEntity());
            if (map == null) continue;

            String customFieldDisplayValue;

            /**
             * For the types we can parse and are included below, we make a decision about what to do to extract
             * data. Otherwise, we just move on to the next set in the loop.
             */
            switch (cf.getInputType()) {
                case TASK_DETAIL_PLACE_CUSTOM_FIELD_INPUT_TYPE_TEXT:
                    customFieldDisplayValue = customFieldValueForText(map, cf);
                    break;
                case TASK_DETAIL_PLACE_CUSTOM_FIELD_INPUT_TYPE_BOOLEAN:
                    customFieldDisplayValue = customFieldValueForBoolean(map, cf, customFieldEntityCallback);
                    break;
                // Without this default, customFieldDisplayValue would not be definitely assigned.
                // Any input type outside the two cases is skipped.
                default:
                    continue;
            }

            /**
             * After we've extracted the display value for use, get the name for the display, if it exists
             */
            if (customFieldDisplayValue == null || cf.getDisplayNames() == null) continue;

            // Falls back to the "en" name. A field with no name for either locale is dropped.
            String customFieldDisplayName = cf.getDisplayNameForLocale(customFieldEntityCallback.getDisplayLocale());
            if (customFieldDisplayName == null) continue;

            // Whew! If you've made it this far, we can return a CustomFieldResult to the caller
            customFieldResults.add(new CustomFieldResult(customFieldDisplayName, customFieldDisplayValue));
        }

        // Sort the results by name (alphabet -> CustomFieldResult.customFieldDisplayName)
        Collections.sort(customFieldResults, new Comparator<CustomFieldResult>() {
            @Override
            public int compare(CustomFieldResult customFieldResult, CustomFieldResult customFieldResult2) {
                // Collections.sort is stable, so names that differ only by case keep the access
                // point map's iteration order.
                return customFieldResult.customFieldDisplayName.compareToIgnoreCase(customFieldResult2.customFieldDisplayName);
            }
        });
        return customFieldResults;
    }
}
