package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.access.code

import accesscontrol.ItemInfo

/**
 * What the access codes section of a task shows: the rows of one state (list, prompt, error, no
 * permission ...). Each state is a subclass.
 */
abstract class TaskDetailAccessControlUIState(val items: List<ItemInfo>) {
    override fun toString(): String = "${javaClass.simpleName}(items=${items.size})"
}
