package com.obmevia.sightplanmobile.shared.bottombutton

/**
 * The bottom action button; its host implements ActionListener for the primary action and the
 * other actions.
 */
object BottomActionButtonHelper {
    interface ActionListener {
        fun onPrimaryAction()
        /**
         * Receives any action string; no set of values is enforced here.
         */
        fun onActionTriggered( action: String )
    }
}
