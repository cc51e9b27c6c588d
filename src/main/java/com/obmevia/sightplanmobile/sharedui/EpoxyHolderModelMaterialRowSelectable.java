package com.obmevia.sightplanmobile.sharedui;

import app.remotefetch.ImageRequestBuilder;
import app.status.RowIconSize;
import app.status.RowMode;
import app.status.SubnavigationMode;
import app.ui.ringimage.RingStyle;

/**
 * Basic row element interface that provides an image, a main text,
 * a subheading text and a subnavigation element.
 */
public interface EpoxyHolderModelMaterialRowSelectable {
    /**
     * Handle a click on the row
     */
    void onRowClicked();

    /**
     * Handle a click on the subnavigation element.
     */
    void onSubnavigationClicked();

    /**
     * Get the row's image parameters.
     */
    ImageRequestBuilder getImageParams();

    /**
     * Size to use for the row's icon.
     */
    RowIconSize getRowIconSize();

    /**
     * Mode that controls how the row is presented.
     */
    RowMode getRowMode();

    /**
     * Sequence of characters displayed as the
     * main line of the row.
     */
    CharSequence getMainTextDisplaySequence();

    /**
     * Sequence of characters displayed as the
     * second line of the row.
     */
    CharSequence getSubheadingTextDisplaySequence();

    /**
     * Mode for the subnavigation element at the end of the row.
     */
    SubnavigationMode getSubnavigationMode();

    /**
     * Ring styling for the user image shown in the row.
     */
    RingStyle getUserDisplayParams();

    /**
     * Returns true when this row is selected.
     */
    boolean getIsSelected();
}
