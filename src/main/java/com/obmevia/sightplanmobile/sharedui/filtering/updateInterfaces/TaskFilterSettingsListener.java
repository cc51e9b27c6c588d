/*
 * FilterListener for TaskPersistentFilterSettingsModel with no methods of its own beyond
 * onFilterSettingsChanged.
 */
package com.obmevia.sightplanmobile.sharedui.filtering.updateInterfaces;

import com.obmevia.sightplanlib.db.local_store.filter.task.TaskPersistentFilterSettingsModel;

public interface TaskFilterSettingsListener extends FilterListener<TaskPersistentFilterSettingsModel> { }
