/*
 * Plain state for the single description row, built by DescriptionAdapterComponent and read by
 * DescriptionViewHolder.bind.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.description;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.util.Objects;

public class DescriptionViewModel{
    public CharSequence userDescription;

    public Drawable noPhotoDrawable;

    public boolean showAudioIcon;
    public boolean showRemovalButton;
    public boolean showMultiPhotoIcon;

    @Nullable
    public ImageView.ScaleType overrideScaleType;

    public Uri thumbnailUri;

    /**
     * Equality uses only thumbnailUri and userDescription and ignores the flags, drawable and
     * scale type, which is why reloadRow compares the flags separately.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DescriptionViewModel viewModel = (DescriptionViewModel) o;
        return Objects.equals(thumbnailUri, viewModel.thumbnailUri) &&
                Objects.equals(userDescription, viewModel.userDescription);
    }

    /**
     * Hashes the same two fields, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(thumbnailUri, userDescription);
    }
}
