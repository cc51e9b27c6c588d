/*
 * Lists the two schedule kinds, each paired with the string used to store it.
 */
package com.obmevia.sightplanlib.model.doNotDisturb;

public enum  ScheduleType {
    Location("location"),
    Custom("custom");

    public final String modelValue;

    ScheduleType(String value){
        this.modelValue = value;
    }

    /**
     * Reverses modelValue; null or unknown strings give null, and these case labels must match the
     * constructor strings.
     */
    public static ScheduleType forValue(String value){
        if (value == null) return null;
        switch (value){
            case "custom":
                return Custom;
            case "location":
                return Location;
            default:
                return null;
        }
    }
}
