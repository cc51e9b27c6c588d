@file:JvmName("PhoneConfirmationDialogFragmentKt")

package com.obmevia.sightplanmobile.peopleSection.fragments

/**Key string for use in storing the phone number in the dialog's arguments.
 *
 */
const val PHONE_NUMBER_KEY = "PHONE_NUMBER_KEY"
