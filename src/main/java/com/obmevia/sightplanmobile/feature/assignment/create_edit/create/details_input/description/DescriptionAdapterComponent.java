/*
 * Feeds a single description row from the pending task model. While attached, it subscribes to the
 * TaskCreationHandler, rebuilds a view model on every change, and posts it through the update
 * thread manager with either an item-changed command or a no-op command. The bound holder calls
 * back into this class as its TextWatcher. Typed text is written into the current view model and
 * broadcast on the default EventBus. The subscription lasts only from attach to detach.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.description;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adaptercommands.command.AdapterCommand;
import com.obmevia.sightplanlib.model.task.creation.AttachmentMediaData;
import com.obmevia.sightplanlib.util.observation.Subscriber;
import com.obmevia.sightplanlib.util.providers.RecyclerViewAdapterBaseProvider;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.TaskCreationPendingTaskModel;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.TaskCreationHandler;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.BaseCreationAdapter;

import diff.ItemChangedCommand;

import observation.SubscriptionHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The opportunity for users to include details and notes on an assignment
 */
public class DescriptionAdapterComponent extends BaseCreationAdapter<DescriptionViewHolder, DescriptionViewModel>
        implements RecyclerViewAdapterBaseProvider.UpdateListener<DescriptionViewModel>, Subscriber<TaskCreationPendingTaskModel>,
        TextWatcher {

    /**
     * Handle obtained in onAttachedToRecyclerView and released in onDetachedFromRecyclerView.
     */
    private SubscriptionHandle subscription;

    public DescriptionAdapterComponent(Context context, TaskCreationHandler taskCreationHandler) {
        super(context, taskCreationHandler);
    }

    /**
     * With no attachments, the placeholder drawable is set and every flag is cleared, and
     * thumbnailUri stays null so the holder shows the drawable. Otherwise the thumbnail comes from
     * the first attachment that has one, while the audio icon follows the first attachment only.
     * For example, two attachments make showMultiPhotoIcon true and one makes it false.
     */
    private static DescriptionViewModel generateViewModel(Context context, TaskCreationPendingTaskModel pendingTaskModel) {
        DescriptionViewModel viewModel = new DescriptionViewModel();
        TaskCreationPendingTaskModel.Properties properties = pendingTaskModel.getProperties();
        if (properties.newAttachmentMediaList.isEmpty()) {
            viewModel.noPhotoDrawable = ContextCompat.getDrawable(context, R.drawable.ic_no_photo_selected);
            viewModel.showRemovalButton = false;
            viewModel.showAudioIcon = false;
            viewModel.showMultiPhotoIcon = false;
        } else {
            AttachmentMediaData firstData = properties.newAttachmentMediaList.get(0);
            viewModel.thumbnailUri = getFirstAvailableThumbnailUri(properties.newAttachmentMediaList);
            viewModel.showAudioIcon = firstData.hasAudio();
            viewModel.showMultiPhotoIcon = properties.newAttachmentMediaList.size() > 1;
            viewModel.showRemovalButton = true;
        }

        viewModel.userDescription = properties.objectiveText;

        return viewModel;
    }


    /**
     * Falls back to Uri.EMPTY rather than null, so a non-empty list never reaches the holder's
     * placeholder branch, even when no attachment has a thumbnail.
     */
    @NonNull
    private static Uri getFirstAvailableThumbnailUri(List<AttachmentMediaData> attachmentMediaList){
        for (AttachmentMediaData attachmentMediaData : attachmentMediaList) {
            Uri thumbnailUri = attachmentMediaData.getPhoto().getThumbnailFileUri();
            if(thumbnailUri != null)
                return thumbnailUri;
        }

        return Uri.EMPTY;
    }

    /**
     * Always posts exactly one row. Equality compares only the thumbnail and description, so the
     * icon and removal flags are compared as well, and a change limited to the drawable is posted
     * with the no-op command rather than as a change at position 0.
     */
    private void reloadRow(TaskCreationPendingTaskModel taskCreationPendingTaskModel){
        DescriptionViewModel firstViewModel = null;

        if(currentViewModels.size() != 0){
            firstViewModel = currentViewModels.get(0);
        }

        List<DescriptionViewModel> newList;
        DescriptionViewModel newModel;

        newModel = generateViewModel(context, taskCreationPendingTaskModel);
        newList = Collections.singletonList(newModel);

        ArrayList<AdapterCommand> commandsList = new ArrayList<>();

        // On the first load firstViewModel is null, so equals returns false and the short-circuit
        // skips the field reads that would otherwise throw.
        if(!(newModel.equals(firstViewModel))
                || newModel.showAudioIcon != firstViewModel.showAudioIcon
                || newModel.showMultiPhotoIcon != firstViewModel.showMultiPhotoIcon
                || newModel.showRemovalButton != firstViewModel.showRemovalButton){
            commandsList.add(new ItemChangedCommand(0));
        } else {
            commandsList.add(noOpAdapterCommand());
        }

        onNewList(newList, commandsList);
    }

    /**
     * The layout resource id doubles as the single view type this component produces.
     */
    @Override
    public boolean displaysViewType(int viewType){
        return viewType == R.layout.view_removable_list_item;
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.view_removable_list_item;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Subscribes before the first reload so that changes after attach are delivered. The
        // reload then renders the current model at once instead of waiting for a change.
        subscription = taskCreationHandler.getHandler().subscribe(this);
        reloadRow(taskCreationHandler.currentPendingModel());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Passing this as the watcher sends edits in the row's EditText to afterTextChanged here.
        castHolder(holder).bind(currentViewModels.get(position), this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return DescriptionViewHolder.create(parent);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Releases the handle from onAttachedToRecyclerView before the base class detaches.
        subscription.unsubscribe();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onNewList(List<DescriptionViewModel> list, List<AdapterCommand> commandList) {
        updateThreadManager.postOnMainThread(list, commandList, null);
    }

    @Override
    public void onNoItemsToDisplay() {

    }

    @Override
    public void onChanged(TaskCreationPendingTaskModel taskCreationPendingTaskModel) {
        reloadRow(taskCreationPendingTaskModel);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Edits made before the first list has been set are ignored.
        if(currentViewModels.size() == 0)
            return;
        DescriptionViewModel viewModel = currentViewModels.get(0);
        // Empty text is stored as null. The view model is changed in place, so a later reload
        // whose objectiveText matches can compare equal and post the no-op command.
        if(s == null || s.length() == 0)
            viewModel.userDescription = null;
        else
            viewModel.userDescription = s.toString();
        EventBus.getDefault().post(viewModel);
    }
}
