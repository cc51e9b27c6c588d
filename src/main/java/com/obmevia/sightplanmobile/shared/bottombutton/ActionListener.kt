package com.obmevia.sightplanmobile.shared.bottombutton

interface ActionListener {
    fun onPrimaryAction()
    /**
     * Receives any action string; no set of values is enforced here.
     */
    fun onActionTriggered( action: String )
}
