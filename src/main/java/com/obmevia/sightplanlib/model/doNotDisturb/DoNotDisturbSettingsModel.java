/*
 * Holds a user's do-not-disturb settings in final fields, read from a JSON object under the
 * userDoNotDisturb root and written back out in the same shape. fromJSON checks the root, converts
 * it to a map and hands it to fromMap. fromMap casts each field and assembles the model through
 * the builder, and any parsing failure becomes a null return. toJSONString rebuilds the nested map
 * from the fields and leaves out parts that are null.
 */
package com.obmevia.sightplanlib.model.doNotDisturb;

import androidx.annotation.Nullable;

import com.obmevia.sightplanlib.model.ModelValueUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import app.database2.DatabaseManager;

import app.files2.ListenerRegistry;

public class DoNotDisturbSettingsModel {
  private static final String ROOT_KEY_DO_NOT_DISTURB = "userDoNotDisturb";
  private static final String KEY_ID = "id";
  private static final String KEY_CAS = "cas";
  private static final String KEY_CURRENTLY_SNOOZED = "currentlySnoozed";
  private static final String KEY_CUSTOM_SCHEDULE = "customSchedule";
  private static final String KEY_OVERRIDE_TIMER = "overRideTimer";
  private static final String KEY_SCHEDULE_ENABLED = "scheduleEnabled";
  private static final String KEY_SCHEDULE_TYPE = "scheduleType";
  private static final String KEY_ON_CALL_STATUS = "onCallStatus";

  static final String TYPE_CUSTOM = "custom";
  static final String TYPE_LOCATION = "location";

  public final String id;
  public final long cas;
  /**
   * DoNotDisturbPollWorker reads this as the snooze flag in the user's status.
   */
  public final boolean currentlySnoozed;
  public final CustomSchedule customSchedule;
  public final OverRideTimer overRideTimer;
  public final boolean scheduleEnabled;
  public final ScheduleType scheduleType;
  /**
   * A model built by fromMap never has this null; an absent value defaults to disabled.
   */
  public final OnCallStatus onCallStatus;

  public DoNotDisturbSettingsModel(String id,
                                   long cas,
                                   boolean currentlySnoozed,
                                   CustomSchedule customSchedule,
                                   OverRideTimer overRideTimer,
                                   boolean scheduleEnabled,
                                   ScheduleType scheduleType,
                                   OnCallStatus onCallStatus) {
    this.id = id;
    this.cas = cas;
    this.currentlySnoozed = currentlySnoozed;
    this.customSchedule = customSchedule;
    this.overRideTimer = overRideTimer;
    this.scheduleEnabled = scheduleEnabled;
    this.scheduleType = scheduleType;
    this.onCallStatus = onCallStatus;
  }

  @Nullable
  public static DoNotDisturbSettingsModel fromJSON(JSONObject object) {
    // A null argument and a missing root key both return null without throwing.
    if (object == null || !object.has(ROOT_KEY_DO_NOT_DISTURB)) {
      Timber.e("Settings null or has not root object");
      return null;
    }

    JSONObject jsonObject;
    try {
      jsonObject = object.getJSONObject(ROOT_KEY_DO_NOT_DISTURB);
    } catch (JSONException e) {
      Timber.e("No root object found on JSON");
      return null;
    }

    Map<String, Object> map = ListenerRegistry.toMap(jsonObject);
    if (map == null) {
      Timber.e("No parsed settings map");
      return null;
    }

    // Anything fromMap throws becomes null, such as a ClassCastException for a field of the wrong
    // type or a NullPointerException when cas is missing.
    try {
      return fromMap(map);
    } catch (Exception e) {
      Timber.e(e, "Unknown failure while parsing do not disturb data model");
      return null;
    }
  }

  @SuppressWarnings("unchecked")
  private static DoNotDisturbSettingsModel fromMap(Map<String, Object> map) {

    // cas is required, because a missing value unboxes null and throws. Casting to Number accepts
    // whatever numeric type the map holds, so an Integer 5 and a Long 5 both give 5L.
    long cas = ((Number) map.get(KEY_CAS)).longValue();
    String id = (String) map.get(KEY_ID);
    boolean currentlySnoozed = ModelValueUtils.safeCastBoolean(map.get(KEY_CURRENTLY_SNOOZED));

    Map<String, Object> customSchedule = (Map<String, Object>) map.get(KEY_CUSTOM_SCHEDULE);
    CustomSchedule c = null;

    // A schedule map that is present always yields a CustomSchedule, even when its strings are
    // missing; in that case the 6:00 to 9:00 defaults apply.
    if (customSchedule != null) {
      String startTime = (String) customSchedule.get(CustomSchedule.START_TIME);
      String endTime = (String) customSchedule.get(CustomSchedule.END_TIME);
      c = new CustomSchedule(startTime, endTime);
    }

    Map<String, Object> overRideTimer = (Map<String, Object>) map.get(KEY_OVERRIDE_TIMER);
    OverRideTimer o = null;

    if (overRideTimer != null) {
      // These are plain literals, but they match CustomSchedule.START_TIME and END_TIME.
      String startTime = (String) overRideTimer.get("startTime");
      String endTime = (String) overRideTimer.get("endTime");
      OverRideTimer.Flag overRideStartOrEndFlag = OverRideTimer.Flag.forValue((String) overRideTimer.get("overRideStartOrEndFlag"));
      o = new OverRideTimer(startTime, endTime, overRideStartOrEndFlag);
    }

    boolean scheduleEnabled = ModelValueUtils.safeCastBoolean(map.get(DoNotDisturbSettingsModel.KEY_SCHEDULE_ENABLED));
    ScheduleType scheduleType = ScheduleType.forValue(ModelValueUtils.safeCastString(map.get(DoNotDisturbSettingsModel.KEY_SCHEDULE_TYPE)));

    OnCallStatus onCall = null;
    Map<String, Object> onCallStatus = (Map<String, Object>) map.get(DoNotDisturbSettingsModel.KEY_ON_CALL_STATUS);
    // An absent onCallStatus map gives a disabled status rather than null, so callers of models
    // built here can call onCallStatus.isEnabled() without a null check.
    if (onCallStatus != null) {
      boolean onCallEnabled = ModelValueUtils.safeCastBoolean(onCallStatus.get(OnCallStatus.ENABLED));
      onCall = new OnCallStatus(onCallEnabled);
    } else {
      onCall = new OnCallStatus(false);
    }

    DoNotDisturbSettingsModelBuilder doNotDisturbSettingsModelBuilder = new DoNotDisturbSettingsModelBuilder()
      .setId(id)
      .setCas(cas)
      .setCurrentlySnoozed(currentlySnoozed)
      .setCustomSchedule(c)
      .setOverRideTimer(o)
      .setScheduleEnabled(scheduleEnabled)
      .setScheduleType(scheduleType)
      .setOnCallStatus(onCall);

    return doNotDisturbSettingsModelBuilder.createDoNotDisturbSettingsModel();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DoNotDisturbSettingsModel that = (DoNotDisturbSettingsModel) o;

    if (cas != that.cas) return false;
    if (currentlySnoozed != that.currentlySnoozed) return false;
    if (scheduleEnabled != that.scheduleEnabled) return false;
    // Once cas, snooze and the schedule flag agree, two models with scheduling disabled count as
    // equal without comparing id, schedules or type.
    if (scheduleEnabled == that.scheduleEnabled) {
      if (!scheduleEnabled) {
        return true;
      }
    }
    // onCallStatus takes no part in equality.
    if (id != null ? !id.equals(that.id) : that.id != null) return false;
    if (customSchedule != null ? !customSchedule.equals(that.customSchedule) : that.customSchedule != null)
      return false;
    if (overRideTimer != null ? !overRideTimer.equals(that.overRideTimer) : that.overRideTimer != null)
      return false;
    return scheduleType == that.scheduleType;
  }

  @Override
  public int hashCode() {
    int result = id != null ? id.hashCode() : 0;
    // This folds the 64-bit cas into an int by xoring its high and low halves.
    result = 31 * result + (int) (cas ^ (cas >>> 32));
    result = 31 * result + (currentlySnoozed ? 1 : 0);
    result = 31 * result + (customSchedule != null ? customSchedule.hashCode() : 0);
    result = 31 * result + (overRideTimer != null ? overRideTimer.hashCode() : 0);
    result = 31 * result + (scheduleEnabled ? 1 : 0);
    result = 31 * result + (scheduleType != null ? scheduleType.hashCode() : 0);
    return result;
  }

  public String toJSONString() {
    HashMap<String, Object> json = new HashMap<>();
    HashMap<String, Object> doNotDisturb = new HashMap<>();
    json.put(ROOT_KEY_DO_NOT_DISTURB, doNotDisturb);
    doNotDisturb.put(KEY_ID, id);
    doNotDisturb.put(KEY_CAS, cas);
    doNotDisturb.put(KEY_CURRENTLY_SNOOZED, currentlySnoozed);

    // customSchedule.map() writes the parsed integers, so a schedule read with null strings is
    // written back as 6:00 and 9:00.
    if (customSchedule != null) {
      doNotDisturb.put(KEY_CUSTOM_SCHEDULE, customSchedule.map());
    }

    if (overRideTimer != null) {
      doNotDisturb.put(KEY_OVERRIDE_TIMER, overRideTimer.map());
    }

    doNotDisturb.put(KEY_SCHEDULE_ENABLED, scheduleEnabled);

    // The type's modelValue is stored. A null type leaves the key out, as a null schedule or timer
    // does above.
    if (scheduleType != null) {
      doNotDisturb.put(KEY_SCHEDULE_TYPE, scheduleType.modelValue);
    }

    // DatabaseManager turns the nested HashMaps into the returned JSON string.
    return DatabaseManager.toJson(json);
  }

}
