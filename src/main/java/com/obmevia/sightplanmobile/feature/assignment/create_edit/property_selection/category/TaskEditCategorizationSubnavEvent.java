/*
 * Pairs a category id with its display name. Both fields are public and can be reassigned after
 * construction.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category;

public class TaskEditCategorizationSubnavEvent
{

    public String categoryId;
    public String categoryDisplayName;

    public TaskEditCategorizationSubnavEvent(String categoryId, String categoryDisplayName)
    {
        this.categoryId = categoryId;
        this.categoryDisplayName = categoryDisplayName;
    }

}
