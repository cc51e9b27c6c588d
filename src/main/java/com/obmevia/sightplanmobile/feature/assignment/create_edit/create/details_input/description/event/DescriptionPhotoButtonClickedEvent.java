/*
 * Event object carrying a single flag that says whether the description photo button should remove
 * the photo.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.description.event;

public class DescriptionPhotoButtonClickedEvent {
    public final boolean removePhoto;

    public DescriptionPhotoButtonClickedEvent(boolean removePhoto) {
        this.removePhoto = removePhoto;
    }
}
