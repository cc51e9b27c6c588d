/*
 * Declares a public interface without any methods, fields or nested types.
 */
package com.obmevia.sightplanmobile.feature.assignment.task_list;

public interface TaskSearchListener {
	}
