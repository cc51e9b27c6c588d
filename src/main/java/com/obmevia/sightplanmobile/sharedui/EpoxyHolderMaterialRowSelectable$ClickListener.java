package com.obmevia.sightplanmobile.sharedui;

/**
 * Generic marker interface; declares no methods.
 */
public interface EpoxyHolderMaterialRowSelectable$ClickListener<T> {
}
