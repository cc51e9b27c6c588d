/*
 * Declares an empty interface with no members for implementers to provide.
 */
package com.obmevia.sightplanmobile.application.sync

interface ReplicationIdleStatusResponder
