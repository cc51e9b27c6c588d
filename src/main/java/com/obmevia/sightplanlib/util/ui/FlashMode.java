/*
 * Names the three flash choices: on, off and automatic.
 */
package com.obmevia.sightplanlib.util.ui;

public enum FlashMode {
    ON, OFF, AUTO
}
