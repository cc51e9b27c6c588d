package com.obmevia.sightplanlib.model.customFields;

/**
 * When querying the {@link CustomFieldsController} we're going to eliminate all of the
 * complicated CustomField JSON-based entities such that the user is going to know what's
 * being spit out to them. This class lets us hold a result from the algorithms we run
 * on the customFields.
 */
public class CustomFieldResult {

    /**
     * The controller only builds results with a non-null name and value, and it sorts them by this
     * name, ignoring case.
     */
    public final String customFieldDisplayName;
    public final String customFieldDisplayValue;

    public CustomFieldResult(String customFieldDisplayName,
            String customFieldDisplayValue) {
        this.customFieldDisplayName = customFieldDisplayName;
        this.customFieldDisplayValue = customFieldDisplayValue;
    }

    @Override
    public String toString() {
        return "CustomFieldResult{" +
                "customFieldDisplayName='" + customFieldDisplayName + '\'' +
                ", customFieldDisplayValue='" + customFieldDisplayValue + '\'' +
                '}';
    }
}
