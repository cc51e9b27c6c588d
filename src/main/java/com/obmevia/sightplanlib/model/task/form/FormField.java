package com.obmevia.sightplanlib.model.task.form;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.base.LocalizedEntity;
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A FormField defines an Input's Label, type and prompts the User with
 * controls to record unique input data.
 */
public class FormField extends LocalizedEntity implements Comparable<FormField>{

    /**
     * Wire strings for inputType that type() maps to a FormFieldType. Multi selection is
     * "select-multiple" while single selection is "single-selection", so the two do not share a
     * pattern.
     */
    public static final String FIELD_TYPE_SINGLE_SELECTION = "single-selection";
    public static final String FIELD_TYPE_MULTI_SELECTION = "select-multiple";
    public static final String FIELD_TYPE_SIGNATURE = "signature";
    public static final String FIELD_TYPE_PHOTO = "photo";
    public static final String FIELD_TYPE_AUDIO = "audio";
    public static final String FIELD_TYPE_DATE = "date";
    public static final String FIELD_TYPE_NUMBER = "number";
    public static final String FIELD_TYPE_TEXT = "text";
    public static final String FIELD_TYPE_RATING = "rating";
    public static final String FIELD_TYPE_CURRENCY = "currency";

    /** Mandatory. Unique identifier. **/
    public String fieldId;

    /** Mandatory. Represents the data type to expect, and use when presenting the user with a control to record an instance of this field */
    public String inputType;

    /** Mandatory. This value is chosen to determine the order in which this field is presented to the User. */
    public Integer displayIndex;

    /** Optional. List of values of this field. */
    public ArrayList values;

    /** Optional. Selection template of this field; serialized by its id under "templateId". */
    public SPSelectionTemplate selectionTemplate;

    /** Optional. Boolean indicating whether Input is required. Defaults to false. */
    public Boolean required;

    /** Optional. Single value of this field. */
    @Nullable
    public String value;

    @Nullable
    public Object valueHolder;

    @Nullable
    public FormFieldInputValue inputValue;

    /** Optional. Boolean indicating whether this field is scored. Defaults to false when parsed. */
    public Boolean scored;

    /** Optional. This field's score value. */
    public Integer score;

    /** Optional. Modifiable String representing a comment on a Field Input. */
    public String comment;

    /** Modifiable, unordered list of IDs representing attachments on a Field Input */
    public ArrayList attachmentIds;

    /** Local only. Whether or not this Field has changed. */
    public boolean didChange;

    /** Local only. Whether or not this Field has been rehydrated. */
    public boolean didRehydrate;

    /** Optional. Cost entries of this field. */
    public Map<String, Object> costEntries;

    /** Constructs blank Field model object. */
    public FormField(){
    }

    /**
     * Builds the map written back for this field. Null values are still put, so these keys are
     * always present. The selection template is written as its id under "templateId", and only
     * when a template is set.
     */
    public HashMap<String, Object> getProperties(){
        HashMap<String, Object> propertyTable = new HashMap<>();
        propertyTable.put("fieldId", fieldId);
        propertyTable.put("inputType", inputType);
        propertyTable.put("displayIndex", displayIndex);
        propertyTable.put("value", value);
        propertyTable.put("values", values);
        propertyTable.put("required", required);

        if(selectionTemplate != null){
            propertyTable.put("templateId", selectionTemplate.getDocument().getId());
        }

        propertyTable.put("displayNames", displayNames);
        propertyTable.put("score", score);
        propertyTable.put("scored", scored);
        propertyTable.put("costEntries", costEntries);

        return propertyTable;
    }

    /** Whether or not this Field is Optional. */
    public boolean isOptional(){
        // A null required counts as optional, so only an explicit true makes the field mandatory.
        return required == null || !required;
    }

    /** Takes a dictionary snapshot of a FormField Input and applies it to this FormField. Doesn't handle signatures. */
    @SuppressWarnings("unchecked")
    public void parseFormFieldCompletion(Map valueDictionary) throws Exception {
        // A null snapshot leaves every property untouched.
        if(valueDictionary == null){
            return;
        }

        Object fieldSubType = valueDictionary.get("subType");

        // Runs before any assignment, so a snapshot whose "subType" differs from inputType throws
        // and leaves this field unchanged.
        if(!fieldSubType.equals(inputType)){
            throw new Exception("Sanity check failed: Field Value is not the same type as Field");
        }

        // An absent key resets value, values, comment and attachmentIds to null rather than
        // keeping earlier input.
        this.value = valueDictionary.containsKey("value") ? (String)valueDictionary.get("value") : null;
        this.values = valueDictionary.containsKey("values") ? (ArrayList)valueDictionary.get("values") : null;
        this.comment = valueDictionary.containsKey("comment") ? (String)valueDictionary.get("comment") : null;
        this.attachmentIds = valueDictionary.containsKey("attachmentIds") ? (ArrayList)valueDictionary.get("attachmentIds") : null;

        // A missing "scored" key becomes false, but a key present with a null value stays null.
        this.scored = valueDictionary.containsKey("scored") ? (Boolean)valueDictionary.get("scored") : false;

        // Parses through toString so a Long, an Integer or a numeric string all work; for example
        // 5L becomes 5. A Double such as 5.0 prints as "5.0", and Integer.valueOf throws
        // NumberFormatException on it.
        this.score = valueDictionary.containsKey("score") && valueDictionary.get("score") != null ? Integer.valueOf(valueDictionary.get("score").toString()) : null;

        this.costEntries = valueDictionary.containsKey("costEntries") ? (Map)valueDictionary.get("costEntries") : null;
    }

    /**
     * Never returns null. A null or unrecognised inputType throws IllegalStateException, so
     * callers need inputType to be one of the FIELD_TYPE constants.
     */
    @NonNull
    public FormFieldType type() {
        // A switch on a null String throws NullPointerException, so this check gives null the same
        // exception and message as an unknown type.
        if(inputType == null){
            throw new IllegalStateException("Invalid form field inputType for field id = " + fieldId);
        }

        switch (inputType) {
            case FIELD_TYPE_MULTI_SELECTION:
                return FormFieldType.MultiSelection;
            case FIELD_TYPE_SINGLE_SELECTION:
                return FormFieldType.SingleSelection;
            case FIELD_TYPE_NUMBER:
                return FormFieldType.Number;
            case FIELD_TYPE_RATING:
                return FormFieldType.RatingSelection;
            case FIELD_TYPE_DATE:
                return FormFieldType.Date;
            case FIELD_TYPE_TEXT:
                return FormFieldType.Text;
            case FIELD_TYPE_AUDIO:
                return FormFieldType.Audio;
            case FIELD_TYPE_PHOTO:
                return FormFieldType.Photo;
            case FIELD_TYPE_CURRENCY:
                return FormFieldType.Currency;
            case FIELD_TYPE_SIGNATURE:
                return FormFieldType.Signature;
            default:
                throw new IllegalStateException("Invalid form field inputType for field id = " + fieldId);
        }
    }

    /** Construct a Field model object given its JSON representation */
    @SuppressWarnings("unchecked")
    public FormField(Map jsonMap){
        // The casts expect String for ids and text, a Number for displayIndex and Boolean for
        // required. A value of any other type throws ClassCastException.
        fieldId = jsonMap.containsKey("fieldId") ? (String)jsonMap.get("fieldId") : null;
        inputType = jsonMap.containsKey("inputType") ? (String)jsonMap.get("inputType") : null;
        //defensive defaulting
        displayIndex = jsonMap.containsKey("displayIndex") ? ((Number) jsonMap.get("displayIndex")).intValue() : null;
        // A missing "displayIndex" key becomes -1, so fields built from a map never hand compareTo
        // a null, and unindexed fields sort before any index of 0 or more.
        if(displayIndex == null){
            displayIndex = -1;
        }

        value = jsonMap.containsKey("value") ? (String)jsonMap.get("value") : null;
        values = jsonMap.containsKey("values") ? (ArrayList)jsonMap.get("values") : null;

        // A missing key means false, and isOptional returns true for it.
        required = jsonMap.containsKey("required") ? (Boolean)jsonMap.get("required") : false;
        displayNames = jsonMap.containsKey("displayNames") ? (Map) jsonMap.get("displayNames") : null;

        // The template is looked up by id once, here. An absent key or a null id leaves
        // selectionTemplate null.
        if(jsonMap.containsKey("templateId")) {
            selectionTemplate = jsonMap.get("templateId") != null ? SPSelectionTemplate.Companion.getById((String)jsonMap.get("templateId")) : null;
        }
    }

    @Override
    public int compareTo(@NonNull FormField formField) {
        // Sorts by ascending displayIndex. Both fields need a non-null displayIndex, which the
        // no-arg constructor does not set.
        return displayIndex.compareTo(formField.displayIndex);
    }
}
