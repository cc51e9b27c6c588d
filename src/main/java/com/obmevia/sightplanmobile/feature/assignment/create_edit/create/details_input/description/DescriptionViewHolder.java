/*
 * Displays the description row: a thumbnail or placeholder image, optional audio, multi-photo and
 * removal icons, and an editable description. Taps on the image or the removal button are posted
 * on the default EventBus. Edits are forwarded to whatever watcher the last bind supplied, and
 * each bind posts the EditText in an OnDescriptionBoundEvent.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.description;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.description.event.DescriptionPhotoButtonClickedEvent;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.description.event.OnDescriptionBoundEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * RV viewholder for displaying details of an assignment.
 */
public class DescriptionViewHolder extends RecyclerView.ViewHolder implements TextWatcher {
    private ImageView hasAudioIcon;
    private ImageView removalButton;
    private ImageView imageView;
    private ImageView hasMultiPhotosIcon;
    private EditText descriptionEditText;

    /**
     * Set by bind and receives the forwarded text callbacks; while it is null, edits go nowhere.
     */
    @Nullable
    private TextWatcher externalWatcher;

    public DescriptionViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.imageview_assignment_thumbnail);
        removalButton = itemView.findViewById(R.id.button_remove_photos);
        hasAudioIcon = itemView.findViewById(R.id.imageview_has_audio);
        hasMultiPhotosIcon = itemView.findViewById(R.id.imageview_has_multiple_photos);
        descriptionEditText = itemView.findViewById(R.id.edittext_assignment_description);
        // The holder registers itself once, here, so rebinding swaps only externalWatcher instead
        // of stacking listeners on the EditText.
        descriptionEditText.addTextChangedListener(this);
        // The boolean marks the source of the event: true for the removal button, false for the
        // image.
        removalButton.setOnClickListener(DescriptionViewHolder::onRemovePhotoClicked);
        imageView.setOnClickListener(DescriptionViewHolder::onPhotoClicked);
    }

    static void onRemovePhotoClicked(View v){
        EventBus.getDefault().post(new DescriptionPhotoButtonClickedEvent(true));
    }

    static void onPhotoClicked(View v){
        EventBus.getDefault().post(new DescriptionPhotoButtonClickedEvent(false));
    }

    /**
     * @param parent the parent view group
     * <p>
     * Creates a view using layout inflater on the specified view group.
     */
    public static DescriptionViewHolder create(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_removable_list_item, parent, false);
        return new DescriptionViewHolder(view);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(externalWatcher != null)
            externalWatcher.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(externalWatcher != null)
            externalWatcher.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(externalWatcher != null)
            externalWatcher.afterTextChanged(s);
    }

    public void bind(DescriptionViewModel viewModel, @Nullable TextWatcher externalTextWatcher){
        hasAudioIcon.setVisibility(viewModel.showAudioIcon ? View.VISIBLE : View.GONE);
        removalButton.setVisibility(viewModel.showRemovalButton ? View.VISIBLE : View.GONE);
        hasMultiPhotosIcon.setVisibility(viewModel.showMultiPhotoIcon ? View.VISIBLE : View.GONE);
        // Clearing the watcher around setText keeps the programmatic text from reaching the
        // adapter's afterTextChanged. That call would overwrite the view model and post it on the
        // EventBus as if the user had typed.
        externalWatcher = null;
        descriptionEditText.setText(viewModel.userDescription);
        externalWatcher = externalTextWatcher;
        // Only a null URI shows the placeholder drawable with FIT_XY; Uri.EMPTY is non-null and
        // goes to setImageURI. Without an override the thumbnail uses CENTER_CROP.
        if(viewModel.thumbnailUri != null){
            if(viewModel.overrideScaleType != null)
                imageView.setScaleType(viewModel.overrideScaleType);
            else
                imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            imageView.setImageURI(viewModel.thumbnailUri);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageDrawable(viewModel.noPhotoDrawable);
        }
        // Posted after the watcher is restored, so a receiver gets the EditText in its bound
        // state.
        EventBus.getDefault().post(new OnDescriptionBoundEvent(descriptionEditText));

    }
}
