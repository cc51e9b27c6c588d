/*
 * Marker interface for the cost input screen; it declares no members.
 */
package com.obmevia.sightplanmobile.feature.assignment.cost

interface CostInputFragmentListener
