/*
 * Declares a listener interface with no members to implement.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.briberex

interface MelneVelViewListener
