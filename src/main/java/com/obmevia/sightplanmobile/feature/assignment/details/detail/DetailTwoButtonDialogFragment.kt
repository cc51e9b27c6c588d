/*
 * A TwoButtonBaseDialogFragment subclass that adds no behavior of its own.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail

import com.obmevia.sightplanmobile.sharedui.TwoButtonBaseDialogFragment

public class DetailTwoButtonDialogFragment : TwoButtonBaseDialogFragment() {
}
