/*
 * Empty interface with no methods; it serves only as a type.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.file.epoxy;

public interface AnnotatedFileAttachmentListItemModelBuilder {
}
