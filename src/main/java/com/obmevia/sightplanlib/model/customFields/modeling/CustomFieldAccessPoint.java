/*
 * Holds one custom field's configuration: where it attaches, which namespace stores it, its input
 * type, localized names and boolean labels, visibility and role lists. There is no constructor or
 * setter, so values are filled in by deserialization, such as the Moshi adapter
 * CustomFieldsController builds for CustomFieldDefinitions, and any reference field may be null.
 * CustomFieldsController reads these getters to filter access points and build display results.
 * compareTo orders by displayIndex, while equals and hashCode compare every field except
 * displayValues.
 */
package com.obmevia.sightplanlib.model.customFields.modeling;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

/**
 * Pretty straight-forward custom field object that associates various properties with an entity
 * and its type, along with some descriptors.
 */
public class CustomFieldAccessPoint implements Comparable<CustomFieldAccessPoint> {
    private String accessPointId;
    /**
     * Compared with UiHelpers.areEqual against the callback's getAccessPoint; when the values
     * differ, the controller skips this point.
     */
    private String accessPoint;
    /**
     * Key passed to CustomFieldEntityCallback.entityMapForType to fetch the map the value is read
     * from.
     */
    private String accessPointEntity;
    /**
     * Key into the CustomFieldDefinitions namespaces map; the controller drops the point when that
     * namespace is absent or not stored on the body.
     */
    private String entityNamespace;
    private String entityPath;
    /**
     * The controller handles only "text" and "boolean" and skips the point for any other value.
     */
    private String inputType;
    /**
     * Locale code to display name, e.g. {"en": "Unit"}; read through getDisplayNameForLocale.
     */
    private Map<String, String> displayNames;
    /**
     * Sort key used by compareTo.
     */
    private int displayIndex;
    /**
     * Untyped JSON value; the text path in CustomFieldsController uses it when the entity map
     * holds no String value.
     */
    private Object defaultValue;
    /**
     * The controller includes a point only when visible and readOnly are both true.
     */
    private boolean visible;
    private boolean readOnly;
    private boolean required;
    /**
     * A null list lets every role read; a non-null list, even an empty one, must contain the
     * callback's user role.
     */
    private List<String> readRoles;
    private List<String> writeRoles;

    /**
     * The outer key is the boolean as text, "true" or "false", and the inner key is a locale code;
     * only the boolean path reads it. It is left out of equals, hashCode and toString.
     */
    private Map<String, Map<String, String>> displayValues;

    public String getAccessPoint() {
        return accessPoint;
    }

    public String getAccessPointEntity() {
        return accessPointEntity;
    }

    public String getAccessPointId() {
        return accessPointId;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public Map<String, String> getDisplayNames() {
        return displayNames;
    }

    /**
     * Tries the exact locale key, then "en". For example, {"en": "Unit"} with "fr" gives "Unit",
     * while a null map or a map with neither key gives null.
     */
    @Nullable
    public String getDisplayNameForLocale(@NonNull String locale) {
        Map<String, String> displayNames = getDisplayNames();
        if (displayNames == null) {
            return null;
        } else {
            String displayName = displayNames.get(locale);
            // Fall back to the English name
            if (displayName == null) displayName = displayNames.get("en");
            return displayName;
        }
    }

    public Map<String, Map<String, String>> getDisplayValues() {
        return displayValues;
    }

    public String getEntityNamespace() {
        return entityNamespace;
    }

    public String getEntityPath() {
        return entityPath;
    }

    public String getInputType() {
        return inputType;
    }

    public List<String> getReadRoles() {
        return readRoles;
    }

    public List<String> getWriteRoles() {
        return writeRoles;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return "CustomFieldAccessPoint{" +
                "accessPointId='" + accessPointId + '\'' +
                ", accessPoint='" + accessPoint + '\'' +
                ", accessPointEntity='" + accessPointEntity + '\'' +
                ", entityNamespace='" + entityNamespace + '\'' +
                ", entityPath='" + entityPath + '\'' +
                ", inputType='" + inputType + '\'' +
                ", displayNames=" + displayNames +
                ", displayIndex=" + displayIndex +
                ", defaultValue='" + defaultValue + '\'' +
                ", visible=" + visible +
                ", readOnly=" + readOnly +
                ", required=" + required +
                ", readRoles=" + readRoles +
                ", writeRoles=" + writeRoles +
                '}';
    }

    /**
     * Orders by ascending displayIndex: indexes 2 and 5 give -3, so the first sorts earlier. Equal
     * indexes compare as 0 whatever the other fields hold.
     */
    @Override
    public int compareTo(@NonNull CustomFieldAccessPoint another) {
        return this.getDisplayIndex() - another.getDisplayIndex();
    }

    /**
     * Compares the primitive fields first, then each reference field, where null matches only
     * null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CustomFieldAccessPoint that = (CustomFieldAccessPoint) o;

        if (displayIndex != that.displayIndex) return false;
        if (visible != that.visible) return false;
        if (readOnly != that.readOnly) return false;
        if (required != that.required) return false;
        if (accessPointId != null ? !accessPointId.equals(that.accessPointId) : that.accessPointId != null)
            return false;
        if (accessPoint != null ? !accessPoint.equals(that.accessPoint) : that.accessPoint != null)
            return false;
        if (accessPointEntity != null ? !accessPointEntity.equals(that.accessPointEntity) : that.accessPointEntity != null)
            return false;
        if (entityNamespace != null ? !entityNamespace.equals(that.entityNamespace) : that.entityNamespace != null)
            return false;
        if (entityPath != null ? !entityPath.equals(that.entityPath) : that.entityPath != null)
            return false;
        if (inputType != null ? !inputType.equals(that.inputType) : that.inputType != null)
            return false;
        if (displayNames != null ? !displayNames.equals(that.displayNames) : that.displayNames != null)
            return false;
        if (defaultValue != null ? !defaultValue.equals(that.defaultValue) : that.defaultValue != null)
            return false;
        if (readRoles != null ? !readRoles.equals(that.readRoles) : that.readRoles != null)
            return false;
        return writeRoles != null ? writeRoles.equals(that.writeRoles) : that.writeRoles == null;
    }

    /**
     * Combines the same fields as equals in a 31-based polynomial, using 0 for null and 1 or 0 for
     * booleans, so equal points hash alike; any field added to equals needs adding here too.
     */
    @Override
    public int hashCode() {
        int result = accessPointId != null ? accessPointId.hashCode() : 0;
        result = 31 * result + (accessPoint != null ? accessPoint.hashCode() : 0);
        result = 31 * result + (accessPointEntity != null ? accessPointEntity.hashCode() : 0);
        result = 31 * result + (entityNamespace != null ? entityNamespace.hashCode() : 0);
        result = 31 * result + (entityPath != null ? entityPath.hashCode() : 0);
        result = 31 * result + (inputType != null ? inputType.hashCode() : 0);
        result = 31 * result + (displayNames != null ? displayNames.hashCode() : 0);
        result = 31 * result + displayIndex;
        result = 31 * result + (defaultValue != null ? defaultValue.hashCode() : 0);
        result = 31 * result + (visible ? 1 : 0);
        result = 31 * result + (readOnly ? 1 : 0);
        result = 31 * result + (required ? 1 : 0);
        result = 31 * result + (readRoles != null ? readRoles.hashCode() : 0);
        result = 31 * result + (writeRoles != null ? writeRoles.hashCode() : 0);
        return result;
    }
}
