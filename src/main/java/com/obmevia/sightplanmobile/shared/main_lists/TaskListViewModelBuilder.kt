/*
 * Extends TransformationComponent over k0 and AssetItem with three calls: receiving a
 * ComplexityMode event, turning an SPProgressItem into an AssetItem, and building a StringCursor
 * from an x.
 */
package com.obmevia.sightplanmobile.shared.main_lists

import app.paging.StringCursor
import app.tasklist.ComplexityMode
import app.tasks.AssetItem
import com.couchbase.lite.k0
import com.couchbase.lite.x
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.transformation.TransformationComponent

interface TaskListViewModelBuilder:
    TransformationComponent<k0, AssetItem> {

    fun onEvent(complexityMode: ComplexityMode)
    fun toTaskListItem(progressItem: SPProgressItem): AssetItem
    fun createRow(dict: x): StringCursor

}
