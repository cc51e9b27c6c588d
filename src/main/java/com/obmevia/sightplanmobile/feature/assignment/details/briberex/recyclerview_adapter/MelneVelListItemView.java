/*
 * A list row that renders one ProgressItemRow: two-line main text, a horizontal list of selection
 * choices, a status icon or progress bar, cost, note and photo icons with "required" badges, and a
 * prideZa section with an optional selection chip. onFinishInflate must run first: it binds every
 * view field and creates the adapter, and until then the fields are null. Callers then attach
 * listeners through the set...ClickListeners methods and call update for each row. update
 * refreshes the adapter, fills the prideZa section, then switches on the row's status to one
 * per-state method. onRatingSelected refreshes only the adapter and the selection icons when a
 * choice is picked.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.briberex.recyclerview_adapter;

import app.status.DebouncedClickListener2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.datatransport.runtime.StaticHelpers;
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice;
import com.obmevia.sightplanmobile.R;

import java.util.List;

import app.obtaren.SolsaNoInfo;
import app.melnevel.ProgressItemRow;
import app.melnevel.ProgressItemStatus;
import app.melnevel.list.MelneVelAdapter2;
import app.ui.ContextColorResolver;
import metadata.ImageMetadataReader;

public class MelneVelListItemView extends ConstraintLayout implements MelneVelViewHolder.RatingSelectionListener {

    public static final int NO_FLAG = Color.TRANSPARENT;

    /**
     * All view fields are bound in onFinishInflate and stay null in edit mode, because that method
     * returns before binding.
     */
    public ImageView statusIcon;
    public TextView mainText;
    public ProgressBar progressBar;

    public RecyclerView ratingList;
    public MelneVelAdapter2 ratingAdapter;
    public View ratingDivider;
    public View ratingFooter;

    public ImageView photoRequiredIcon;
    public ImageView ratingPhotoIcon;

    public ImageView noteRequiredIcon;
    public ImageView ratingNoteIcon;

    public ImageView costRequiredIcon;
    public ImageView costIcon;

    public TextView ratingScoreText;

    public boolean firstLoad = true;
    public FrameLayout selectionChipLayout;
    public TextView selectionChipLabel;

    public TextView prideZaLabel;
    public View prideZaView;
    public ImageView prideZaIcon;

    public MelneVelListItemView(Context context) {
        super(context);
    }

    public MelneVelListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MelneVelListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Disabled views are also dimmed to 40% opacity. The state methods pair this with enableView
     * and set each control explicitly, so a dimmed control stays dimmed until a later state
     * enables it again.
     */
    public static void disableView(View view) {
        view.setEnabled(false);
        view.setAlpha(0.4f);
    }

    public static void enableView(View view) {
        view.setEnabled(true);
        view.setAlpha(1.0f);
    }

    /**
     * The fade-in runs only on a change from not visible to visible; the early return keeps
     * repeated updates from restarting the animation on a badge that is already shown. Hiding is
     * immediate with GONE and has no animation. visible is unboxed, so a null value throws
     * NullPointerException.
     */
    public static void setVisibilityAnimated(View view, Boolean visible) {
        if (visible) {
            if (view.getVisibility() == View.VISIBLE) {
                return;
            }
            view.setVisibility(VISIBLE);
            Animation fadeIn = AnimationUtils.loadAnimation(view.getContext(), R.anim.melne_vel_list_item_view);
            view.startAnimation(fadeIn);
        } else {
            view.setVisibility(GONE);
        }
    }

    /**
     * Primary and secondary text are joined by a newline, so "Roof" and "North side" show as two
     * lines in one TextView.
     */
    private void setMainText(ProgressItemRow listItem) {
        SpannableStringBuilder builder = new SpannableStringBuilder(listItem.primaryText).append("\n").append(listItem.secondaryText);
        mainText.setText(builder);
    }

    /**
     * The list, its footer and its divider always appear or disappear together.
     */
    private void setRatingListVisibility(boolean shown) {
        ratingList.setVisibility(shown ? VISIBLE : GONE);
        ratingFooter.setVisibility(shown ? VISIBLE : GONE);
        ratingDivider.setVisibility(shown ? VISIBLE : GONE);
    }

    /**
     * Only read-only rows show the score, as the decimal count; a count of 7 shows "7".
     */
    private void setRatingScoreText(ProgressItemRow listItem) {
        if (listItem.readOnly) {
            ratingScoreText.setVisibility(VISIBLE);
            ratingScoreText.setText(String.valueOf(listItem.count));
        } else {
            ratingScoreText.setVisibility(GONE);
        }
    }

    /**
     * Completion is the only state that re-enables the list, the status icon and the cost, note
     * and photo icons. Without these calls, the 40% dimming left by an offline, pending or
     * required state would persist after the row completes.
     */
    private void setToCompletionState(ProgressItemRow listItem) {
        enableView(ratingList);
        enableView(statusIcon);
        enableView(ratingNoteIcon);
        enableView(ratingPhotoIcon);
        enableView(costIcon);

        progressBar.setVisibility(GONE);

        setRatingListVisibility(listItem.visible);

        setRatingScoreText(listItem);

        updateSelectionIcons(listItem);

        statusIcon.setVisibility(VISIBLE);
        // Clears any tint applied by the offline, resource or time states before the row's own
        // unchecked drawable is shown.
        statusIcon.clearColorFilter();
        statusIcon.setImageDrawable(listItem.uncheckedDrawable);

        // A dirty row keeps its status icon from taking taps. Otherwise the row's hasError flag is
        // reset on the model itself, so this method writes back to listItem and does not only read
        // it.
        if (listItem.dirty) {
            statusIcon.setClickable(false);
            statusIcon.setLongClickable(false);
        }
        else {
            listItem.hasError = false;
            statusIcon.setClickable(true);
            statusIcon.setLongClickable(true);
        }
    }

    /**
     * Shows the same themed icon as the resource-required state. Here the icon is disabled and
     * dimmed, while the resource-required state leaves it enabled and tappable.
     */
    private void setToOfflineState(ProgressItemRow listItem) {

        disableView(ratingPhotoIcon);
        disableView(ratingNoteIcon);
        disableView(costIcon);

        disableView(ratingList);

        statusIcon.setVisibility(VISIBLE);
        statusIcon.setImageResource(R.drawable.resource_update_consumer_icon_res_id);
        Context context = getContext();
        // With resolveRefs set to true, the attribute is resolved through references. Its
        // resourceId, not its raw data, is passed on to build the color filter.
        TypedValue value = StaticHelpers.newTypedValue(context, "context");
        context.getTheme().resolveAttribute(R.attr.success_action_resolve_attribute, value, true);
        statusIcon.setColorFilter(ImageMetadataReader.createColorFilter(context, value.resourceId));
        disableView(statusIcon);
        setRatingListVisibility(listItem.visible);

        progressBar.setVisibility(GONE);
    }

    /**
     * INVISIBLE, unlike GONE, keeps the status icon's layout space while the progress bar is
     * shown. The row's size therefore does not change while it waits.
     */
    private void setToPendingState(ProgressItemRow listItem) {

        disableView(ratingPhotoIcon);
        disableView(ratingNoteIcon);
        disableView(costIcon);

        disableView(ratingList);

        statusIcon.setVisibility(INVISIBLE);
        setRatingListVisibility(listItem.visible);


        progressBar.setVisibility(VISIBLE);
    }

    private void setToResourceRequiredState(ProgressItemRow listItem) {

        disableView(ratingPhotoIcon);
        disableView(ratingNoteIcon);
        disableView(costIcon);
        disableView(ratingList);

        statusIcon.setVisibility(VISIBLE);
        enableView(statusIcon);
        statusIcon.setImageResource(R.drawable.resource_update_consumer_icon_res_id);
        Context context = getContext();
        TypedValue value = StaticHelpers.newTypedValue(context, "context");
        context.getTheme().resolveAttribute(R.attr.success_action_resolve_attribute, value, true);
        statusIcon.setColorFilter(ImageMetadataReader.createColorFilter(context, value.resourceId));

        setRatingListVisibility(listItem.visible);

        progressBar.setVisibility(GONE);
    }

    /**
     * Saving changes only the status icon, the progress bar and the selection icons. Enabled
     * state, dimming and list visibility are left as the previous state set them.
     * updateSelectionIcons does re-enable any cost, note or photo icon it shows.
     */
    private void setToSavingState(ProgressItemRow listItem) {

        statusIcon.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);

        updateSelectionIcons(listItem);
    }

    /**
     * The color filter is cleared so that a tint from an earlier state is not applied to this
     * state's drawable.
     */
    private void setToSubcategoryRequiredState(ProgressItemRow listItem) {

        progressBar.setVisibility(GONE);

        statusIcon.setVisibility(VISIBLE);
        enableView(statusIcon);
        statusIcon.clearColorFilter();
        statusIcon.setImageResource(R.drawable.melne_vel_list_item_view_set_image_resource_2);

        disableView(ratingPhotoIcon);
        disableView(ratingNoteIcon);
        disableView(costIcon);

        disableView(ratingList);

        setRatingListVisibility(listItem.visible);
    }

    /**
     * Here the resolved attribute data is passed straight to setColorFilter as a color. The
     * offline and resource states instead pass its resourceId to
     * ImageMetadataReader.createColorFilter.
     */
    private void setToTimeEntryRequiredState(ProgressItemRow listItem) {

        disableView(ratingPhotoIcon);
        disableView(ratingNoteIcon);
        disableView(costIcon);

        disableView(ratingList);

        statusIcon.setVisibility(VISIBLE);
        enableView(statusIcon);
        statusIcon.setImageResource(R.drawable.melne_vel_list_item_view_set_image_resource);
        Context context = getContext();
        TypedValue value = StaticHelpers.newTypedValue(context, "context");
        context.getTheme().resolveAttribute(R.attr.success_action_resolve_attribute, value, true);
        statusIcon.setColorFilter(value.data);

        progressBar.setVisibility(GONE);

        setRatingListVisibility(listItem.visible);
    }

    /**
     * Scrolling happens only when fullSelection is true and the row has a selected position. A
     * partial selection refreshes the adapter and icons but leaves the scroll where it is.
     */
    @Override
    public final void onRatingSelected(ProgressItemRow listItem, boolean fullSelection) {

        // update adapter for new listItem
        ratingAdapter.listItem = listItem;
        // The adapter's own list is cleared and refilled instead of replaced, so the adapter keeps
        // the same list instance.
        ratingAdapter.items.clear();
        ratingAdapter.items.addAll(listItem.items);
        ratingAdapter.notifyDataSetChanged();

        updateSelectionIcons(listItem);

        if (fullSelection && listItem.selectedPosition != RecyclerView.NO_POSITION) {
            // The scroll is posted so that it runs after the current pass, once the refreshed data
            // has been laid out. selectedPosition is read when the runnable runs.
            Runnable r = () -> ratingList.scrollToPosition(listItem.selectedPosition);
            this.post(r);
        }
    }

    /**
     * Views are filled in a fixed order: adapter contents, main text, the prideZa section, then
     * the state-specific controls. The state methods may override visibility set earlier.
     * listItem.items must not be null. When it is empty, the adapter keeps whatever items it held
     * before.
     */
    public final void update(ProgressItemRow listItem) {

        List<SelectionChoice> choices = listItem.items;

        if (choices.size() > 0) {
            if (firstLoad) {
                firstLoad = false;
            }

            // update adapter for new listItem
            ratingAdapter.listItem = listItem;
            ratingAdapter.items.clear();
            ratingAdapter.items.addAll(choices);
            ratingAdapter.notifyDataSetChanged();

            if (listItem.selectedPosition != RecyclerView.NO_POSITION) {
                Runnable r = () -> ratingList.scrollToPosition(listItem.selectedPosition);
                this.post(r);
            }
        }

        setMainText(listItem);

        SolsaNoInfo attachment = listItem.attachment;
        // The prideZa section appears only when an attachment exists and the status is COMPLETION
        // or SAVING. For example, an OFFLINE row with an attachment hides all four prideZa views.
        boolean inSolsaNoStatus = ((listItem.status == ProgressItemStatus.COMPLETION) || (listItem.status == ProgressItemStatus.SAVING));

        if (attachment != null && inSolsaNoStatus) {

            prideZaView.setVisibility(VISIBLE);
            prideZaIcon.setVisibility(VISIBLE);

            SelectionChoice priorChoice = attachment.choice;
            // Without a prior choice the chip is hidden, but the icon and container stay visible.
            if (priorChoice != null) {
                selectionChipLayout.setVisibility(VISIBLE);

                // mutate gives this view its own copy of the background. Tinting a drawable that
                // shares state loaded from the same resource could otherwise recolor other chips.
                Drawable bgDrawable = selectionChipLayout.getBackground().mutate();
                bgDrawable.setTint(priorChoice.color);
                selectionChipLayout.setBackground(bgDrawable);

                selectionChipLabel.setTextColor(priorChoice.textColor);
                selectionChipLabel.setTextSize(11.0f);
                selectionChipLabel.setText(priorChoice.displayName());
            } else {
                selectionChipLayout.setVisibility(GONE);
            }

            // A clickable attachment shows its label with an end drawable in the same resolved
            // color. The other branch resets the color and removes the drawable, so neither
            // carries over from a previously shown clickable attachment.
            if (attachment.clickable) {
                prideZaLabel.setVisibility(VISIBLE);
                prideZaLabel.setText(attachment.label);
                prideZaView.setClickable(true);
                int color = ContextColorResolver.getColor(getContext(), R.color.dispatch_runnable);
                prideZaLabel.setTextColor(color);
                prideZaLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.melne_vel_list_item_view_set_compound_drawables_relative_wit, 0);
                prideZaLabel.setCompoundDrawableTintList(ColorStateList.valueOf(color));
            } else {
                prideZaLabel.setVisibility(GONE);
                prideZaView.setClickable(false);
                prideZaLabel.setTextColor(ContextColorResolver.getColor(getContext(), R.color.melne_vel_list_item_view));
                prideZaLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            prideZaIcon.setVisibility(GONE);
            selectionChipLayout.setVisibility(GONE);
            prideZaLabel.setVisibility(GONE);
            prideZaView.setVisibility(GONE);
        }

        // There is no default branch, so a status not listed here leaves the controls as the last
        // state set them. A null status throws NullPointerException when the switch runs.
        switch (listItem.status) {
            case COMPLETION:
                setToCompletionState(listItem);
                break;
            case OFFLINE:
                setToOfflineState(listItem);
                break;
            case PENDING:
                setToPendingState(listItem);
                break;
            case SUBCAT_REQ:
                setToSubcategoryRequiredState(listItem);
                break;
            case RESOURCE_REQ:
                setToResourceRequiredState(listItem);
                break;
            case TIME_TRACKING:
                setToTimeEntryRequiredState(listItem);
                break;
            case SAVING:
                setToSavingState(listItem);
                break;
        }
    }

    /**
     * The cost, note and photo blocks follow one pattern. An icon is shown only when the selected
     * choice is non-null and enables that feature. Its tint comes from one of two theme
     * attributes, chosen by a row flag: showChoices for cost, showRating for note, hasChanges for
     * photo. The required badge fades in only when that flag is false and the choice requires the
     * feature. For example, with noteEnabled and noteRequired set and showRating false, the note
     * icon takes the second attribute's color and its badge appears. With showRating true it takes
     * the success color and the badge is hidden.
     */
    public final void updateSelectionIcons(ProgressItemRow listItem) {
        SelectionChoice selectedChoice = listItem.selectedChoice;
        if (selectedChoice != null && selectedChoice.costEnabled()) {

            int costIconColor;
            if (listItem.showChoices) {
                Context context = getContext();
                TypedValue value = StaticHelpers.newTypedValue(context, "context");
                context.getTheme().resolveAttribute(R.attr.success_action_resolve_attribute, value, true);
                costIconColor = value.data;
            } else {
                Context context = getContext();
                TypedValue value = StaticHelpers.newTypedValue(context, "context");
                context.getTheme().resolveAttribute(R.attr.emitter_dispatcher_resolve_resource_id, value, true);
                costIconColor = value.data;
            }
            // The icon's drawable is mutated before tinting, so the tint does not reach other
            // views that share the drawable.
            DrawableCompat.setTint(costIcon.getDrawable().mutate(), costIconColor);

            costIcon.setVisibility(VISIBLE);
            boolean costRequired = !listItem.showChoices && (listItem.selectedChoice != null && listItem.selectedChoice.costRequired());
            setVisibilityAnimated(costRequiredIcon, costRequired);
            // The icon is re-enabled here because the pending, offline and required states may
            // have left it dimmed and disabled.
            enableView(costIcon);
        }
        else {
            // Without a selected choice that enables cost, both the icon and its badge are removed
            // from layout immediately, with no animation.
            costIcon.setVisibility(GONE);
            costRequiredIcon.setVisibility(GONE);
        }

        if (listItem.selectedChoice != null && listItem.selectedChoice.noteEnabled()) {
            int noteIconColor;
            if (listItem.showRating) {
                Context context = getContext();
                TypedValue value = StaticHelpers.newTypedValue(context, "context");
                context.getTheme().resolveAttribute(R.attr.success_action_resolve_attribute, value, true);
                noteIconColor = value.data;
            } else {
                Context context = getContext();
                TypedValue value = StaticHelpers.newTypedValue(context, "context");
                context.getTheme().resolveAttribute(R.attr.emitter_dispatcher_resolve_resource_id, value, true);
                noteIconColor = value.data;
            }

            DrawableCompat.setTint(ratingNoteIcon.getDrawable().mutate(), noteIconColor);

            ratingNoteIcon.setVisibility(VISIBLE);
            boolean noteRequired = !listItem.showRating && (listItem.selectedChoice != null && listItem.selectedChoice.noteRequired());
            setVisibilityAnimated(noteRequiredIcon, noteRequired);
            enableView(ratingNoteIcon);
        }
        else {
            ratingNoteIcon.setVisibility(GONE);
            noteRequiredIcon.setVisibility(GONE);
        }

        if (listItem.selectedChoice != null && listItem.selectedChoice.photoEnabled()) {
            int photoIconColor;
            if (listItem.hasChanges) {
                Context context = getContext();
                TypedValue value = StaticHelpers.newTypedValue(context, "context");
                context.getTheme().resolveAttribute(R.attr.success_action_resolve_attribute, value, true);
                photoIconColor = value.data;
            } else {
                Context context = getContext();
                TypedValue value = StaticHelpers.newTypedValue(context, "context");
                context.getTheme().resolveAttribute(R.attr.emitter_dispatcher_resolve_resource_id, value, true);
                photoIconColor = value.data;
            }
            DrawableCompat.setTint(ratingPhotoIcon.getDrawable().mutate(), photoIconColor);

            ratingPhotoIcon.setVisibility(VISIBLE);
            boolean photoRequired =
                    !listItem.hasChanges && (listItem.selectedChoice != null && listItem.selectedChoice.photoRequired());
            setVisibilityAnimated(photoRequiredIcon, photoRequired);
            enableView(ratingPhotoIcon);
        }
        else {
            ratingPhotoIcon.setVisibility(GONE);
            photoRequiredIcon.setVisibility(GONE);
        }
    }

    /**
     * The early return in edit mode skips all binding, so layout previews never reach
     * findViewById. The chip label is looked up inside the chip layout, not in the whole row.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode()) return;

        statusIcon = findViewById(R.id.progress_list_item_status_icon);
        mainText = findViewById(R.id.progress_list_item_main_text);
        progressBar = findViewById(R.id.progress_list_item_progressbar);

        ratingList = findViewById(R.id.listview_choices);
        ratingDivider = findViewById(R.id.rating_rule);
        ratingFooter = findViewById(R.id.progress_list_item_footer);

        ratingPhotoIcon = findViewById(R.id.rating_photo_icon);
        photoRequiredIcon = findViewById(R.id.rating_photo_requried_icon);

        ratingNoteIcon = findViewById(R.id.rating_note_icon);
        noteRequiredIcon = findViewById(R.id.rating_note_required_icon);

        costIcon = findViewById(R.id.rating_cost_icon);
        costRequiredIcon = findViewById(R.id.rating_cost_required_icon);

        ratingScoreText = findViewById(R.id.rating_score);

        prideZaIcon = findViewById(R.id.rating_prior_doc_icon);
        selectionChipLayout = findViewById(R.id.rating_selection_chip);
        selectionChipLabel = selectionChipLayout.findViewById(R.id.chip_label);
        prideZaLabel = findViewById(R.id.rating_prior_doc_text);
        prideZaView = findViewById(R.id.rating_prior_doc_container);

        // The choices scroll horizontally in their normal order, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        ratingList.setLayoutManager(layoutManager);

        ratingAdapter = new MelneVelAdapter2();

        ratingList.setAdapter(ratingAdapter);

        // disable item animations
        ratingList.setItemAnimator(null);
    }

    /**
     * One listener instance handles both click and long click, so the DebouncedClickListener2 type
     * must implement both listener interfaces. Like the other setters, this needs onFinishInflate
     * to have bound the icon first.
     */
    public void setCostClickListeners(DebouncedClickListener2 listener) {
        costIcon.setOnClickListener(listener);
        costIcon.setOnLongClickListener(listener);
    }

    /**
     * The container receives only a plain click listener. Whether it responds is controlled by the
     * setClickable calls in update.
     */
    public void setPrideZaClickListener(DebouncedClickListener2 listener) {
        prideZaView.setOnClickListener(listener);
    }

    public void setRatingNoteClickListeners(DebouncedClickListener2 listener) {
        ratingNoteIcon.setOnClickListener(listener);
        ratingNoteIcon.setOnLongClickListener(listener);
    }

    public void setRatingPhotoClickListeners(DebouncedClickListener2 listener) {
        ratingPhotoIcon.setOnClickListener(listener);
        ratingPhotoIcon.setOnLongClickListener(listener);
    }
}
