/*
 * Parses a do-not-disturb window, given as start and end strings of the form hour:minute, into
 * integer fields and keeps the raw strings alongside. Missing or malformed strings fall back to a
 * 6:00 start and a 9:00 end. map() turns the parsed integers back into strings for serialization.
 */
package com.obmevia.sightplanlib.model.doNotDisturb;

import java.util.HashMap;
import java.util.Locale;

public class CustomSchedule {

  /**
   * These keys are used both when DoNotDisturbSettingsModel reads a schedule map and when map()
   * writes one.
   */
  public static final String START_TIME = "startTime";
  public static final String END_TIME = "endTime";

  public final String startTime;
  public final String endTime;

  public final int startHour;
  public final int startMinute;
  public final int endHour;
  public final int endMinute;

  public CustomSchedule(String startTime, String endTime) {
    this.startTime = startTime;
    this.endTime = endTime;

    String[] startSplit = startTime != null ? startTime.split(":") : null;
    String[] endSplit = endTime != null ? endTime.split(":") : null;

    // Only a split into exactly two parts is parsed, so "6" or "6:00:00" takes the default. A
    // non-numeric part such as "ab:00" still reaches parseInt and throws NumberFormatException.
    if (startSplit == null || startSplit.length != 2) {
      // defaults
      startHour = 6;
      startMinute = 0;
    } else {
      startHour = Integer.parseInt(startSplit[0]);
      startMinute = Integer.parseInt(startSplit[1]);
    }

    if (endSplit == null || endSplit.length != 2) {
      // defaults
      endHour = 9;
      endMinute = 0;
    } else {
      endHour = Integer.parseInt(endSplit[0]);
      endMinute = Integer.parseInt(endSplit[1]);
    }

  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    CustomSchedule that = (CustomSchedule) o;

    if (startHour != that.startHour) return false;
    if (startMinute != that.startMinute) return false;
    if (endHour != that.endHour) return false;
    if (endMinute != that.endMinute) return false;
    // The raw strings count as well, so "7:5" and "7:05" differ here although both parse to 7 and
    // 5.
    if (startTime != null ? !startTime.equals(that.startTime) : that.startTime != null)
      return false;
    return endTime != null ? endTime.equals(that.endTime) : that.endTime == null;
  }

  @Override
  public int hashCode() {
    int result = startTime != null ? startTime.hashCode() : 0;
    result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
    result = 31 * result + startHour;
    result = 31 * result + startMinute;
    result = 31 * result + endHour;
    result = 31 * result + endMinute;
    return result;
  }

  public HashMap<String, String> map() {
    HashMap<String, String> map = new HashMap<>();
    // Minutes are zero padded and hours are not, so startHour 7 with startMinute 5 gives "7:05". A
    // null start string comes out as the default "6:00".
    map.put(START_TIME, String.format(Locale.ENGLISH, "%d:%02d", startHour, startMinute));
    map.put(END_TIME, String.format(Locale.ENGLISH, "%d:%02d", endHour, endMinute));
    return map;
  }

}
