/*
 * Empty marker interface with no members, so implementing it adds no behavior.
 */
package com.obmevia.sightplanmobile.shared.bottombutton

interface NewBottomActionButtonListener
