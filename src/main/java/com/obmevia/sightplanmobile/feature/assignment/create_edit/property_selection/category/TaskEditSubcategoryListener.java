/*
 * Callback that reports a subcategory choice by name only.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category;

public interface TaskEditSubcategoryListener
{
    void TaskEditSubcategoryUpdated(String subcategoryName);
}
