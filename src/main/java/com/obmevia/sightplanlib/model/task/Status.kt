/*
 * Task states with their display text; a completed task is shown as "closed".
 */
package com.obmevia.sightplanlib.model.task

enum class Status(val displayName: String) {
    OPEN("open"), COMPLETED("closed");
}
