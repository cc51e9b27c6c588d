/*
 * Declares an empty public interface, so any class can implement it without adding code.
 */
package com.obmevia.sightplanmobile.feature.assignment.task_list.prioritization;

public interface TaskPrioritizationCallback {
    }
