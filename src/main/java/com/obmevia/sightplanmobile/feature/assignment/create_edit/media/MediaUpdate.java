package com.obmevia.sightplanmobile.feature.assignment.create_edit.media;

/**
 * Holds information about an external media update, such as the current photo file name.
 */
public class MediaUpdate {

    private final String currentPhotoFileName;

    /**
     * The name is stored as given; null is not rejected here.
     */
    public MediaUpdate(String currentPhotoFileName) {
        this.currentPhotoFileName = currentPhotoFileName;
    }

    public String getCurrentPhotoFileName() {
        return currentPhotoFileName;
    }
}
