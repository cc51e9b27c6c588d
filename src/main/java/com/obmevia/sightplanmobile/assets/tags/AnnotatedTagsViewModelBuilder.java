/*
 * Empty interface; implementing it requires no methods.
 */
package com.obmevia.sightplanmobile.assets.tags;

public interface AnnotatedTagsViewModelBuilder
{
}
