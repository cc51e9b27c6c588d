/*
 * Names the five package sub-filter screens as sub-filter screen types.
 */
package app.packages2;

import com.obmevia.sightplanmobile.sharedui.filtering.SubFilterScreenType;

public enum PackageFilterScreen implements SubFilterScreenType {
    Carriers, Residents, PackageTypes, Conditions, Units
}
