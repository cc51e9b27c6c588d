/*
 * Reads the value stored under a key in an untyped map and returns whatever
 * SafeCastAttributesKt.safeCastBoolean yields for it.
 */
package com.obmevia.sightplanlib.model;

import com.obmevia.sightplanlib.model.attachment.factories.SafeCastAttributesKt;

import java.util.Map;

public abstract class BooleanAttributes {
  /**
   * A null map throws before the cast runs, while a missing key passes null on to safeCastBoolean.
   */
  public static Boolean getBooleanAttribute(Map dict, String key) {
    return SafeCastAttributesKt.safeCastBoolean(dict.get(key));
  }
}
