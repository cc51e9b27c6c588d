/*
 * Cannot be instantiated; its one nested interface, ClickListener, is generic and declares no
 * methods.
 */
package com.obmevia.sightplanmobile.sharedui;

/**
 * Holds the EpoxyHolderMaterialRowSelectable callback interfaces.
 */
public final class EpoxyHolderMaterialRowSelectable {
    private EpoxyHolderMaterialRowSelectable() {
    }

    public interface ClickListener<T> {
    }
}
