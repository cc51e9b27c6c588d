/*
 * Lists two display modes, SHOW_TOTAL and SHOW_OPEN_ONLY, with no behaviour attached here.
 */
package com.obmevia.sightplanlib.model;

public enum MelneVelStatus {
  SHOW_TOTAL,
  SHOW_OPEN_ONLY
}
