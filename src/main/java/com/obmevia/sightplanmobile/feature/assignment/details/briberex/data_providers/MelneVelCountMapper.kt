package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers

import app.melnevel.ProgressItemRow
import app.melnevel.MelneVelListUpdate
import app.melnevel.list.MelneVelItemType
import app.melnevel.list.RowItem

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * Maps a list of rows to a [MelneVelListUpdate] together with the number of rows that are not
 * empty, leaving out list rows that are expanded or selectable.
 */

object MelneVelCountMapper : Function<Any, Observable<MelneVelListUpdate>> {
    /**
     * Example: rows [expanded LIST, plain LIST, EMPTY, other] give num = 2.
     */
    override fun apply(t: Any): Observable<MelneVelListUpdate> {
            var num = 0
            // Only the List type is checked here; a row that is not a RowItem fails later when it
            // is read.
            val rows = t as List<RowItem>

            for(item in rows) {

                if (item.uiType == MelneVelItemType.LIST) {
                    // A LIST row must be a ProgressItemRow, or this cast throws
                    // ClassCastException.
                    val progressItemRow = item as ProgressItemRow
                    if (progressItemRow.expanded || progressItemRow.isSelectable) {
                        continue
                    }
                }
                if(item.uiType != MelneVelItemType.EMPTY) {
                    num++
                }
            }

            // Emits once and completes, carrying every row, including the ones not counted.
            return Observable.just(MelneVelListUpdate(rows, num))
    }

}
