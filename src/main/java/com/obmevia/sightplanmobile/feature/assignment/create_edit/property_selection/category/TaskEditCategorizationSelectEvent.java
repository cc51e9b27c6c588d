/*
 * Holds a completed category choice: the category and subcategory ids, whether the task should
 * become urgent, and the default completion-step pair, all set at construction. The fields are
 * final, but the pair object is stored as given, not copied.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.category;

import com.obmevia.sightplanlib.model.classification.CompletionStepInfoPair;

public class TaskEditCategorizationSelectEvent
{
    public final String categoryId;
    public final String subcategoryId;
    public final boolean setTaskToUrgent;
    public final CompletionStepInfoPair defaultDocumentationInfo;

    public TaskEditCategorizationSelectEvent(String categoryId, String subcategoryId, boolean setTaskToUrgent, CompletionStepInfoPair defaultDocumentationInfo)
    {
        this.categoryId = categoryId;
        this.subcategoryId = subcategoryId;
        this.setTaskToUrgent = setTaskToUrgent;
        this.defaultDocumentationInfo = defaultDocumentationInfo;
    }
}
