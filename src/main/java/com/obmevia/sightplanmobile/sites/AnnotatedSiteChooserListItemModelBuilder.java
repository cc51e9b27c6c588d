package com.obmevia.sightplanmobile.sites;

/**
 * Builder type of AnnotatedSiteChooserListItemModel; declares no methods.
 */
public interface AnnotatedSiteChooserListItemModelBuilder {
}
