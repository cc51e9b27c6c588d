/*
 * Callback for a category choice: its name, id and urgency flag.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category;

public interface TaskEditCategoryListener
{
    void TaskEditCategoryUpdated(String categoryName, String categoryId, boolean setTaskToUrgent);
}
