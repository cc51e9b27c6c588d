package com.obmevia.sightplanmobile.shared.lifecycle_component

/**
 * The toolbar helper a BaseFragment creates on first use; fragments set their toolbar themselves,
 * so it holds nothing yet.
 */
class ToolbarHelper
