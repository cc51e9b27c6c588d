/*
 * Collects the eight do-not-disturb settings through chained setters, each returning the same
 * builder, and hands them to the DoNotDisturbSettingsModel constructor when
 * createDoNotDisturbSettingsModel is called. fromSettings can seed every field from an existing
 * model first, so a caller can copy a model and change only a few values before building.
 */
package com.obmevia.sightplanlib.model.doNotDisturb;

public class DoNotDisturbSettingsModelBuilder {

    private long cas;
    private boolean currentlySnoozed;
    private CustomSchedule customSchedule;
    private String id;
    private OnCallStatus onCallStatus;
    private OverRideTimer overRideTimer;
    private boolean scheduleEnabled;
    private ScheduleType scheduleType;

    public DoNotDisturbSettingsModel createDoNotDisturbSettingsModel() {
        // Arguments follow the model constructor's order (id, cas, currentlySnoozed,
        // customSchedule, ...), not the field order here. Fields never set stay 0, false or null.
        // The builder is not reset afterwards, so it can build again.
        return new DoNotDisturbSettingsModel(id, cas, currentlySnoozed, customSchedule, overRideTimer, scheduleEnabled, scheduleType, onCallStatus);
    }

    /**
     * Copies references, so the built model shares the CustomSchedule, OverRideTimer and
     * OnCallStatus objects with dbModel; a null dbModel throws NullPointerException.
     */
    public DoNotDisturbSettingsModelBuilder fromSettings(DoNotDisturbSettingsModel dbModel){
        this.id = dbModel.id;
        this.cas = dbModel.cas;
        this.currentlySnoozed = dbModel.currentlySnoozed;
        this.customSchedule = dbModel.customSchedule;
        this.overRideTimer = dbModel.overRideTimer;
        this.scheduleEnabled = dbModel.scheduleEnabled;
        this.scheduleType = dbModel.scheduleType;
        this.onCallStatus = dbModel.onCallStatus;
        return this;
    }

    public DoNotDisturbSettingsModelBuilder setCas(long cas) {
        this.cas = cas;
        return this;
    }

    public DoNotDisturbSettingsModelBuilder setCurrentlySnoozed(boolean currentlySnoozed) {
        this.currentlySnoozed = currentlySnoozed;
        return this;
    }

    public DoNotDisturbSettingsModelBuilder setCustomSchedule(CustomSchedule customSchedule) {
        this.customSchedule = customSchedule;
        return this;
    }

    public DoNotDisturbSettingsModelBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public DoNotDisturbSettingsModelBuilder setOnCallStatus(OnCallStatus onCallStatus) {
        this.onCallStatus = onCallStatus;
        return this;
    }

    public DoNotDisturbSettingsModelBuilder setOverRideTimer(OverRideTimer overRideTimer) {
        this.overRideTimer = overRideTimer;
        return this;
    }

    public DoNotDisturbSettingsModelBuilder setScheduleEnabled(boolean scheduleEnabled) {
        this.scheduleEnabled = scheduleEnabled;
        return this;
    }

    public DoNotDisturbSettingsModelBuilder setScheduleType(ScheduleType scheduleType) {
        this.scheduleType = scheduleType;
        return this;
    }
}
