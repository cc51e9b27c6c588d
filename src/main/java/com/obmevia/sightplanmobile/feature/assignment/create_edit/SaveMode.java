/*
 * Chooses between saving each edit at once and collecting changes for later.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit;

public enum SaveMode {
    SaveOnEdit,
    CollectChanges
}
