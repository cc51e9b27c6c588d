/*
 * Contract the package enums share for stored field, value, display text and icon.
 */
package com.obmevia.sightplanlib.model.packages;

import android.content.res.Resources;

public interface PackageEnum {
    String getField();
    int displayResourceId();
    String getVal();
    String displayString(Resources res);
}
