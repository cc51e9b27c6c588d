/*
 * Declares no methods, so implementing it adds no members to a type.
 */
package com.obmevia.sightplanmobile.sharedui.comments;

public interface AnnotatedCommentsSeparatorViewModelBuilder {
}
