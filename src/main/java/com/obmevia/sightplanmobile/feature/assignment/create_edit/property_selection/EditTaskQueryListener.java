/*
 * Callback that receives a uuid string when a query finishes.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection;

public interface EditTaskQueryListener {
    void queryFinished(String uuid);
}
