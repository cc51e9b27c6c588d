/*
 * One View.OnClickListener serves many click behaviors: the kind fixed at construction picks the
 * branch of onClick, and the two Object fields carry that branch's inputs, cast on each click to
 * the types it expects, so a mismatched kind and argument pair fails with ClassCastException only
 * when clicked. Branches open note previews, start package editing, forward menu items, open the
 * task map, or swipe a row before running its action.
 */
package app.views;

import app.buildinfo.SwipeAction;
import app.completion2.CompletionModelVendor;
import app.files2.ListenerRegistry;
import app.mediapreview.EditableNotePreviewData;
import app.mediapreview.MediaPreviewType;
import app.mediapreview.NotePreviewData;
import app.packagedetails.DescriptionRowsSection;
import app.packagedetails.StandardInfoRows;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.obmevia.sightplanlib.ListUnderswipeItem;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.util.ui.conductorControllers.BaseSearchController;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.mapping.FullScreenMapActivity;
import com.obmevia.sightplanmobile.mediaPreview.MediaPreviewContainerActivity;
import com.obmevia.sightplanmobile.packages.edit_package.EditPackageActivity;
import com.obmevia.sightplanmobile.shared.lifecycle_component.BaseFragment;
import com.obmevia.sightplanmobile.sites.AnnotatedSiteChooserListItem;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Holds the branch input, such as a progress item, note data, id string, menu item or
     * swipeable row; its type depends on kind.
     */
    public final Object handler;
    // Selects which click action this listener performs.
    public final int kind;
    /**
     * The second input; despite the name it is not always a View, but may be a row, section,
     * controller, fragment, title string or swipe action.
     */
    public final Object view;

    public ClickActionListener(int kind, Object view, Object handler) {
        this.kind = kind;
        this.view = view;
        this.handler = handler;
    }

    /**
     * Takes handler before view, and stores both fields as the first constructor does.
     */
    public ClickActionListener(int kind, Object handler, boolean shouldUseCachedData, Object view) {
        this.kind = kind;
        this.handler = handler;
        this.view = view;
    }

    /**
     * Fixes kind 8; the swiper is cast to SwipeLayout here, so it must be one.
     */
    public ClickActionListener(ListUnderswipeItem.Swiper swiper, SwipeAction swipeAction) {
        this.kind = 8;
        this.handler = (SwipeLayout) swiper;
        this.view = swipeAction;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String text;
        switch (this.kind) {
            case 0:
                ProgressDescriptionRow progressDescriptionRow = (ProgressDescriptionRow) this.view;
                SPProgressItem progressItem = (SPProgressItem) this.handler;
                // Non-empty objective text selects multi_callback_handler_2 as the title, while
                // null or empty text selects multi_callback_handler; either is capitalized.
                if (progressItem.getObjectiveText() != null && !progressItem.getObjectiveText().isEmpty()) {
                    text = com.facebook.imageutils.UiHelpers.capitalizeTitle(progressDescriptionRow.getContext().getString(R.string.multi_callback_handler_2));
                } else {
                    text = com.facebook.imageutils.UiHelpers.capitalizeTitle(progressDescriptionRow.getContext().getString(R.string.multi_callback_handler));
                }
                MediaPreviewType previewType = MediaPreviewType.EDITABLENOTE;
                // The preview data pairs that title with the progress item's docId.
                EditableNotePreviewData editableNotePreviewData = new EditableNotePreviewData(text, progressItem.docId());
                int i2 = MediaPreviewContainerActivity.defaultPosition;
                ListenerRegistry.startEditablePreview(progressDescriptionRow.getContext(), previewType, editableNotePreviewData);
                return;
            case 1:
                MediaPreviewType previewType2 = MediaPreviewType.NOTE;
                int i3 = MediaPreviewContainerActivity.defaultPosition;
                // Opens the note preview with no null check on the note, unlike kind 2.
                ListenerRegistry.startPreview(((CompletionModelVendor) this.view).context, previewType2, (NotePreviewData) this.handler);
                return;
            case 2:
                NotePreviewData notePreviewData = (NotePreviewData) this.handler;
                // A null note makes the click do nothing.
                if (notePreviewData.getNote() != null) {
                    MediaPreviewType previewType3 = MediaPreviewType.NOTE;
                    int i4 = MediaPreviewContainerActivity.defaultPosition;
                    ListenerRegistry.startPreview(((DescriptionRowsSection) this.view).context, previewType3, notePreviewData);
                    return;
                }
                return;
            case 3:
                // Kinds 3 and 4 start EditPackageActivity with the handler string and an edit
                // mode: EDIT_TYPE here, and EDIT_RESIDENT for kind 4.
                EditPackageActivity.start(((DescriptionRowsSection) this.view).context, (String) this.handler, "EDIT_TYPE");
                return;
            case 4:
                EditPackageActivity.start(((StandardInfoRows) this.view).context, (String) this.handler, "EDIT_RESIDENT");
                return;
            // Kinds 5 and 6 route the stored menu item through the owner's onOptionsItemSelected,
            // so a view click acts like choosing that menu entry.
            case 5:
                ((BaseSearchController) this.view).onOptionsItemSelected((MenuItem) this.handler);
                return;
            case 6:
                ((BaseFragment) this.view).onOptionsItemSelected((MenuItem) this.handler);
                return;
            case 7:
                // Here view is the clicked View parameter, which shadows the field; the field
                // holds the toolbar title string.
                Context context = view.getContext();
                String docId = ((SPProgressItem) this.handler).docId();
                int i5 = FullScreenMapActivity.defaultFlag;
                // Opens the map for one task, passing its docId as the model id, the fixed task
                // model type, and the toolbar title.
                Intent intent = new Intent(context, FullScreenMapActivity.class);
                intent.putExtra("EXTRAS_MODEL_ID", docId);
                intent.putExtra("EXTRAS_MODEL_TYPE", "EXTRAS_MODEL_TYPE_TASK");
                intent.putExtra("EXTRAS_MODEL_TOOLBAR_TITLE", (String) this.view);
                context.startActivity(intent);
                return;
            case 8:
                // Swipes the row first if it is swipeable, then always runs the action's click
                // listener with the clicked view.
                if (((ListUnderswipeItem.Swiper) ((SwipeLayout) this.handler)).isSwipeable()) {
                    ((ListUnderswipeItem.Swiper) ((SwipeLayout) this.handler)).swipe();
                }
                ((SwipeAction) this.view).getClickListener().onClick(view);
                return;
            default:
                // Any kind above 8 lands here and follows the same swipe-then-act order, with an
                // AnnotatedSiteChooserListItem as the row.
                AnnotatedSiteChooserListItem annotatedSiteChooserListItem = (AnnotatedSiteChooserListItem) this.handler;
                if (annotatedSiteChooserListItem.isSwipeable()) {
                    annotatedSiteChooserListItem.swipe();
                }
                ((SwipeAction) this.view).getClickListener().onClick(view);
                return;
        }
    }
}
