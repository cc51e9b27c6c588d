/*
 * Describes a do-not-disturb override window as a start time string, an end time string and a flag
 * saying which end applies. Timers compare equal only when all three values match, and map() turns
 * them into a string map under the startTime, endTime and overRideStartOrEndFlag keys.
 */
package com.obmevia.sightplanlib.model.doNotDisturb;

import java.util.HashMap;

public class OverRideTimer {
    private static final String FLAG_END = "end";
    private static final String FLAG_START = "start";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String OVERRIDE_START_END_FLAG = "overRideStartOrEndFlag";

    public String starTime;

    public String endTime;

    public Flag overRideStartOrEndFlag;

    public enum Flag {
        End(FLAG_END),
        Start(FLAG_START);

        public final String modelValue;

        Flag(String modelValue){
            this.modelValue = modelValue;
        }

        /**
         * Maps the stored strings "start" and "end" back to the enum; null or any other text gives
         * null, so callers must expect a missing flag.
         */
        public static Flag forValue(String value) {
            if (value == null) return null;
            switch (value) {
                case FLAG_START:
                    return Start;
                case FLAG_END:
                    return End;
                default:
                    return null;
            }
        }
    }

    public OverRideTimer(String starTime, String endTime, Flag overRideStartOrEndFlag) {
        this.starTime = starTime;
        this.endTime = endTime;
        this.overRideStartOrEndFlag = overRideStartOrEndFlag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        OverRideTimer timer = (OverRideTimer) o;

        // Two null times count as equal, but a null and a non-null time do not.
        if (starTime != null ? !starTime.equals(timer.starTime) : timer.starTime != null)
            return false;
        if (endTime != null ? !endTime.equals(timer.endTime) : timer.endTime != null) return false;
        return overRideStartOrEndFlag == timer.overRideStartOrEndFlag;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal timers hash alike.
        int result = starTime != null ? starTime.hashCode() : 0;
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (overRideStartOrEndFlag != null ? overRideStartOrEndFlag.hashCode() : 0);
        return result;
    }

    public HashMap<String,String> map(){
        HashMap<String,String> map = new HashMap<String,String>();
        map.put(START_TIME,starTime);
        map.put(END_TIME,endTime);
        // The two time keys are always present, possibly with null values, while the flag key is
        // written only when a flag is set, using its model value.
        if(overRideStartOrEndFlag != null){
            map.put(OVERRIDE_START_END_FLAG,overRideStartOrEndFlag.modelValue);
        }
        return map;
    }
}
