/*
 * Builds the fixed list of documentation types a user can pick from and reports it to the update
 * listener given at construction. beginWork queues buildList on the base provider's worker.
 * buildList resolves each entry's label and icon, sets showRightSubnavigation on the form and
 * rating rows, and marks the row whose type equals the value from setCurrentDocumentationType. It
 * then reports the finished list.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.documentation;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.obmevia.sightplanlib.util.providers.AdapterBaseProvider;
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider;
import com.obmevia.sightplanmobile.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DocumentationProvider extends AdapterBaseProvider {

    /**
     * Type key of the row to preselect, read by buildList on the worker, so set it before
     * beginWork. Null matches no key because String.equals(null) is false, which leaves every row
     * unselected.
     */
    private String currentDocumentationType;

    public DocumentationProvider(RecyclerViewAdapterBaseProvider.UpdateListener<DocumentationItem> updateListener, Context context) {
        super(updateListener, context, "DocumentationProvider");
    }

    /**
     * Left empty: the provider holds only the selection string and builds its rows from constants.
     */
    @Override
    public void destroyAdapterProvider() {
    }

    @WorkerThread
    private void buildList() {
        // Labels and icons are resolved through the base provider's worker context rather than a
        // UI context.
        Context context = getWorkerContext();

        // The order here is the display order. The eight type keys are distinct, so at most one
        // row can match currentDocumentationType.
        List<VMTuple> list = Arrays.asList(
                new VMTuple("checkmark", R.string.general, R.drawable.ic_checkmark),
                new VMTuple("audio", R.string.audio, R.drawable.ic_audio_filled),
                new VMTuple("note", R.string.common_note, R.drawable.ic_notes),
                new VMTuple("photo", R.string.photo, R.drawable.ic_photo),
                new VMTuple("signature", R.string.signature, R.drawable.ic_signature),
                new VMTuple("video", R.string.video, R.drawable.ic_video),
                new VMTuple("rating", R.string.documentation_selection_rating, R.drawable.ic_bolt),
                new VMTuple("form", R.string.documentation_selection_form, R.drawable.ic_document_filled)
        );

        ArrayList<DocumentationItem> vmList = new ArrayList<>();
        for (VMTuple tuple : list) {
            DocumentationItem item = new DocumentationItem(
                    tuple.getType(),
                    context.getText(tuple.getDisplayName()),
                    ContextCompat.getDrawable(context, tuple.getDrawable())
            );

            // Only the form and rating rows get the subnavigation flag; the other six are plain
            // choices.
            if (tuple.getType().equals("form") || tuple.getType().equals("rating")) {
                item.showRightSubnavigation = true;
            }

            if (tuple.getType().equals(currentDocumentationType)) {
                item.isSelected = true;
            }

            vmList.add(item);
        }

        // Hands over the whole list at once; nothing is reported until all eight rows are built.
        notifyListenerOfNewItems(vmList);
    }

    @Override
    public void beginWork() {
        postWork(DocumentationProvider.this::buildList);
    }

    public void setCurrentDocumentationType(String currentDocumentationType) {
        this.currentDocumentationType = currentDocumentationType;
    }

    /**
     * Holds one row's type key with its string and drawable resource ids until buildList turns
     * them into a DocumentationItem.
     */
    private static class VMTuple {
        @StringRes
        private final int displayName;
        private final String type;
        @DrawableRes
        private final int drawable;

        public VMTuple(String type, @StringRes int displayName, @DrawableRes int drawable) {
            this.type = type;
            this.displayName = displayName;
            this.drawable = drawable;
        }

        public String getType() {
            return type;
        }

        public int getDisplayName() {
            return displayName;
        }

        public int getDrawable() {
            return drawable;
        }
    }
}
