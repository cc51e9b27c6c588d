/*
 * Declares no members; implementing it adds a type and no behaviour.
 */
package com.obmevia.sightplanmobile.feature.assignment.cost.list.epoxy;

public interface AnnotatedBottomSheetHeaderViewModelBuilder {

}
