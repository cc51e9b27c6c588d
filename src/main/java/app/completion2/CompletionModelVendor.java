/*
 * Turns a completed progress item into the list of row view models that show its completion,
 * picking the layout from the completion step type: rating, note, form, audio, video, photo,
 * signature or checkmark. buildCompletionModels reads that type from a prior item's stored prior
 * completion or from the item's current completion step, builds models in the matching branch, and
 * hands photo and signature galleries to buildPhotoModels or buildPriorPhotoModels. Prior items
 * carry media as URL-and-id records, while current items carry attachment ids or blocks, so most
 * branches build their image, audio or video sources in two ways. Cost sums go through the shared
 * ChildAssetTypeFilter, and form media for prior tasks is looked up through a prior-summary
 * document fetched from the static model registry. The main method returns null for incomplete
 * items, unreadable steps, non-prior checkmarks and unknown types, and an empty list when a branch
 * lacks the data it needs, so callers must handle both results.
 */
package app.completion2;

import app.assetcreate.details.CostPreviewClickListener;
import app.audio2.AudioScrubbingEpoxyModel;
import app.rows.BaseRowItem;
import app.costs.list.CompletionCostEntryConverter;
import app.formdisplay.models.FormDisplayRowAudioModel;
import app.formdisplay.models.FormDisplayRowPhotoModel;
import app.formdisplay.models.FormDisplayRowRatingModel;
import app.formdisplay.models.FormDisplayRowTextOnlyViewModel;
import app.formdisplay.models.TaskDetailRatingCompletionViewModelWrapper;
import app.imaging.ImageRequestFactory;
import app.mediapreview.ImagePreviewData;
import app.mediapreview.NotePreviewData;
import app.mediapreview.PriorImagePreviewData;
import app.preview.NoteCompletionModel;
import app.preview.TaskDetailRatingCompletionViewModel;
import app.preview.TaskDetailVideoCompletionModel;
import app.solsano.models.PrideZaCheckmarkModel;
import app.remotefetch.AssetImageRequest;
import app.remotefetch.ImageRequestBuilder;
import app.views.ClickActionListener;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.obmevia.sightplanlib.db.local_store.cost.CompletionCostEntry;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel;
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType;
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType;
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;
import com.obmevia.sightplanlib.model.attachment.factories.audio.AudioAttachmentFactory;
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment;
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory;
import com.obmevia.sightplanlib.model.attachment.factories.images.SPImageAttachment;
import com.obmevia.sightplanlib.model.task.ItemCompletionStep;
import com.obmevia.sightplanlib.model.task.SPItemCompletion;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.model.task.SPTask;
import com.obmevia.sightplanlib.model.task.form.FormField;
import com.obmevia.sightplanlib.model.task.form.SPFormTemplate;
import com.obmevia.sightplanlib.model.task.selection.PriorItemCompletion;
import com.obmevia.sightplanlib.model.task.selection.PriorMediaUrls;
import com.obmevia.sightplanlib.model.task.selection.ObtaRenItem;
import com.obmevia.sightplanlib.model.task.selection.SPPriorSummary;
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate;
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;
import com.obmevia.sightplanmobile.sharedui.sharedDetails.AnnotatedImageCompletionViewModel;
import app.scaling.ScaleType;
import imagepager.ImagePagerAdapterData;
import imagepager.ImagePagerAdapterPreviewData;
import wrappers.DataSourceWrapper;
import wrappers.FormFieldTextProvider;
import wrappers.FormPhotoTextProvider;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Row item that builds completion view models; the parent document id from the constructor goes to
 * BaseRowItem, and the three final fields below are shared by every branch of
 * buildCompletionModels.
 */
public final class CompletionModelVendor extends BaseRowItem {

    /**
     * Built once from the same converter that is stored as dataSource; its costEntryConverter
     * turns a completion's or form field's raw cost-entry map into entries whose cents are summed
     * in both rating paths.
     */
    public final ChildAssetTypeFilter completionHelper;
    /**
     * Used for string resources in the note branch, both gallery builders and the form text
     * providers, while the rating paths read their preview title through the application instance
     * instead.
     */
    public final Context context;
    /**
     * Handed to DataSourceWrapper for form rating fields, which carries its own helper; it is also
     * the source the completionHelper above is built from.
     */
    public final CompletionCostEntryConverter dataSource;


    /**
     * The converter must be stored before the helper is created on the last line, since the helper
     * is built from it; the context is kept for resource lookups and the text providers.
     */
    public CompletionModelVendor(CompletionCostEntryConverter dataSource, Context appContext, String parentDocId) {
        super(parentDocId);

        this.context = appContext;
        this.dataSource = dataSource;
        completionHelper = new ChildAssetTypeFilter(dataSource);
    }

    /**
     * Returns a raw list of row models for one completed item. The taskId and taskIsFromKB pair
     * selects the prior-summary document used for cost previews and form media; in the rating and
     * form branches taskIsFromKB is unboxed whenever taskId is non-null, so it must be non-null
     * then. shouldBeDarkThemed is passed to each model that takes a theme flag.
     */
    public final ArrayList buildCompletionModels(SPProgressItem progressItem, String taskId, Boolean taskIsFromKB, Boolean shouldBeDarkThemed) {

        // Incomplete items return null before any step is examined, which differs from the empty
        // lists returned further down when data is missing.
        if (!progressItem.isComplete()) {
            Timber.v("Task is not complete, vending empty results | %s",
                     progressItem.docId());
            return null;
        }

        // Prior items are told apart by type alone. The later casts to ObtaRenItem depend on this
        // flag, and the audio and video branches also cast the completion to PriorItemCompletion
        // whenever it is set.
        final boolean isPriorTask = progressItem instanceof ObtaRenItem ? true : false;

        String completionStepType;

        // For prior items the type is the stored prior completion's subtype; a missing prior
        // completion or a subtype without text returns null, with no log line.
        if(isPriorTask){
            if (((ObtaRenItem)progressItem).getPriorItemCompletion() == null) {
                return null;
            }
            completionStepType = ((ObtaRenItem)progressItem).getPriorItemCompletion().getSubType();

            if(!com.facebook.imageutils.UiHelpers.hasText(completionStepType)){
                return null;
            }

        } else {
            // For current items the type comes from the current completion step; a missing step or
            // a type without text is logged as an error and returns null.
            final ItemCompletionStep completionStep = progressItem.getCurrentCompletionStep();
            if (completionStep == null ||
                !com.facebook.imageutils.UiHelpers.hasText(completionStep.type)) {
                Timber.e("Task has no completion step | %s", progressItem.docId());
                return null;
            }
            completionStepType = completionStep.type;
        }

        // String switch cases match by equals, so any other value, including one with different
        // letter case, falls to the default branch and yields null.
        switch (completionStepType) {
            case "rating":
            {
                // Names the prior-summary document: when taskIsFromKB is true it uses the task
                // model's own doc id, otherwise the parent id of the task cast to SPTask, so task
                // "t1" with parent "p9" gives "prior-doc-summary:p9". With no taskId it stays null
                // and the cost listener receives null.
                String selectionDataId = null;
                if (taskId != null){
                    if (taskIsFromKB)
                        selectionDataId = "prior-doc-summary:" + ModelProvider.modelForId(taskId).docId();
                    else
                        selectionDataId = "prior-doc-summary:" + ((SPTask)ModelProvider.modelForId(taskId)).getParentId();
                }

                // When the completion or its id is missing, no model is built and the branch ends
                // with an empty list rather than null.
                final SPItemCompletion completion = ChildAssetTypeFilter.completionForItem(progressItem);
                final String completionId = completion == null ? null : completion.docId();
                TaskDetailRatingCompletionViewModel completionModel = null;

                // A model exists only when every guard passes: completion and id present, a value
                // with text, completion meta present, a template found by its selectionTemplateId
                // and a choice for the value in that template. Failing any one leaves
                // completionModel null.
                if (completion != null && completionId != null) {
                    final String value = completion.getValue();
                    if (com.facebook.imageutils.UiHelpers.hasText(value)) {
                        final Map<String, Object> completionMeta = completion.getCompletionMeta();
                        if (completionMeta != null) {
                            final SPSelectionTemplate selectionTemplate = SPSelectionTemplate.Companion.getById((String) completionMeta.get("selectionTemplateId"));
                            // The completion value is used as the key into the template's choices,
                            // so a value that no longer matches a choice drops the whole rating
                            // row.
                            final SelectionChoice choice = selectionTemplate == null ? null : selectionTemplate.getChoice(value);
                            if (selectionTemplate != null && choice != null) {
                                completionModel = new TaskDetailRatingCompletionViewModel();
                                completionModel.assignId(progressItem.docId(), completionId);
                                completionModel.setShouldBeDarkThemed(shouldBeDarkThemed);
                                completionModel.setRatingButton(choice);
                                completionModel.setRatingNote(completion.getComment());

                                // Score stays unset unless the completion is scored, and cost is
                                // the sum of every entry in cents. Entries of 250 and 1200 give
                                // 1450, which is non-zero, so a cost preview listener is attached;
                                // a sum of 0 is still set as the cost but gets no listener.
                                Integer score = 0;
                                Boolean scored = Boolean.FALSE;
                                final Map<String, Object> costEntries = completion.getCostEntries();
                                int costCents = 0;
                                for (CompletionCostEntry entry : completionHelper.costEntryConverter.toCostEntries(costEntries)) {
                                    costCents += entry.getEntryCents();
                                }
                                if (completion.getScored()) {
                                    scored = Boolean.TRUE;
                                    score = completion.getScore();
                                }
                                if (costCents != 0) {
                                    completionModel.setCostClickListener(new CostPreviewClickListener(completionId, selectionDataId, taskId, taskIsFromKB));
                                }
                                completionModel.setCost(costCents);
                                if (scored) {
                                    completionModel.setScore(score);
                                }

                                // Media models come from the completion alone, with no form field.
                                // The note preview is built even with no media because the rating
                                // click listener at the end of this block needs it in every case.
                                final List mediaModels = ChildAssetTypeFilter.buildMediaModels(completion, null);
                                NotePreviewData previewData = new NotePreviewData(ObmeViaMobileApp.instance.getString(R.string.completion_model_vendor_preview_data),
                                                                                  completion.getComment(),
                                                                                  selectionTemplate.docId(),
                                                                                  choice.choiceId);
                                // Pager data and both previews are set only when media exists.
                                // Prior completions build the media preview from their stored URL
                                // records, current ones from their attachment ids, both tagged
                                // with the template id and choice id.
                                if (mediaModels.size() > 0) {
                                    completionModel.setViewPagerData(mediaModels);
                                    completionModel.setViewPagerNotePreviewData(new ImagePagerAdapterPreviewData(false, previewData));

                                    BaseRowItem mediaPreviewData;
                                    if (completion instanceof PriorItemCompletion) {
                                        List<PriorMediaUrls> mediaUrls = ((PriorItemCompletion) completion).getMediaUrls();
                                        mediaPreviewData = ChildAssetTypeFilter.buildPriorPreviewData(mediaModels, selectionTemplate.docId(), mediaUrls, choice.choiceId);
                                    } else {
                                        mediaPreviewData = ChildAssetTypeFilter.buildPreviewData(mediaModels, completion.getAttachmentIds(), selectionTemplate.docId(), choice.choiceId);
                                    }
                                    completionModel.setViewPagerMediaPreviewData(new ImagePagerAdapterPreviewData(false, mediaPreviewData));
                                }
                                completionModel.setRatingClickListener(new CommentPreviewClickListener(previewData, 0));
                            }
                        }
                    }
                }

                // A missing model yields an empty list, unlike the null returned by the early
                // checks before the switch.
                if (completionModel == null) {
                    return new ArrayList<>();
                } else {
                    ArrayList rowItems = new ArrayList();
                    rowItems.add(completionModel);

                    return rowItems;
                }
            }

            case "note":
            {
                // Only a missing completion stops the note row; a null or empty value still
                // produces a row that shows that value.
                final SPItemCompletion completion = ChildAssetTypeFilter.completionForItem(progressItem);
                if (completion == null) {
                    return new ArrayList<>();
                }

                String docId = progressItem.docId();
                String completionId = completion.docId();
                final String value = completion.getValue();

                final ArrayList rowItems = new ArrayList();
                // The same value feeds both the row text and the preview opened by the click
                // listener, titled with the note string resource and with no template or choice
                // id.
                NotePreviewData previewData = new NotePreviewData(this.context.getString(R.string.title_note),
                                                                  value,
                                                                    null,
                                                                    null);

                // The note model's fields are written directly rather than through setters, with
                // its id assigned from the item doc id and completion id.
                NoteCompletionModel noteModel = new NoteCompletionModel();
                noteModel.assignId(docId, completionId);
                noteModel.documentationNote_StringAttributeData.setValue(value);
                noteModel.noteClickListener_OnClickListener = new ClickActionListener(1, this, previewData);
                noteModel.setFlags.set(1);
                noteModel.isDarkThemed_Boolean = shouldBeDarkThemed;

                rowItems.add(noteModel);
                return rowItems;
            }

            case "form":
            {
                // A form needs a completion with at least one form result and a formTemplateId in
                // its meta; each missing piece returns an empty list.
                final SPItemCompletion completion = ChildAssetTypeFilter.completionForItem(progressItem);

                if(completion == null)
                    return new ArrayList<>();

                String docId = progressItem.docId();
                String completionId = completion.docId();

                if(completion.getFormResults() == null ||
                        completion.getFormResults().size() <= 0){
                    return new ArrayList<>();
                }

                if (completion.getCompletionMeta() != null &&
                        completion.getCompletionMeta().containsKey("formTemplateId")) {
                    // The template is fetched by id and then filled in place from the results, and
                    // the field loop below reads values, comments, attachment ids, cost entries
                    // and scores from that template's fields, so parsing must come first.
                    final SPFormTemplate formTemplate = SPFormTemplate.Companion.getById((String) completion.getCompletionMeta().get("formTemplateId"));
                    if (formTemplate == null) {
                        return new ArrayList<>();
                    }
                    try {
                        //Parse through the completion to fill out the form
                        formTemplate.parseFormCompletion(completion.getFormResults());
                    } catch (Exception e) {
                        // Any parse exception drops the whole form instead of showing partial
                        // rows, and the error is logged with the exception.
                        Timber.e(e, "Unable to parse form results");
                        return new ArrayList<>();
                    }

                    //Setup prior docId if it's there
                    String selectionDataId = null;
                    // Built the same way as in the rating branch. When non-null, rating, photo and
                    // audio fields read their media from the summary's comparison completion
                    // rather than from local attachments.
                    if (taskId != null){
                        if (taskIsFromKB)
                            selectionDataId = "prior-doc-summary:" + ModelProvider.modelForId(taskId).docId();
                        else
                            selectionDataId = "prior-doc-summary:" + ((SPTask)ModelProvider.modelForId(taskId)).getParentId();

                    }

                    // Each input family has its own text provider; ratings use DataSourceWrapper,
                    // which also carries the completion id and the helper used for cost sums, and
                    // text and audio fields each get a separate FormFieldTextProvider.
                    final FormPhotoTextProvider photoTextHolder = new FormPhotoTextProvider(context);
                    final DataSourceWrapper ratingTextHolder = new DataSourceWrapper(dataSource, context, completionId);
                    final FormFieldTextProvider textHolder = new FormFieldTextProvider(context);
                    final FormFieldTextProvider audioTextHolder = new FormFieldTextProvider(context);

                    // Rows follow template field order. Input types not listed in the switch add
                    // nothing, and photo or audio fields whose media cannot be found are dropped,
                    // so the result may be shorter than the field list.
                    final ArrayList formRowModels = new ArrayList(formTemplate.getFields().size());
                    for (FormField field : formTemplate.getFields()) {
                        switch (field.inputType) {
                            case "single-selection":
                            case "select-multiple":
                            case "number":
                            case "date":
                            case "text":
                            case "currency":
                            {
                                FormDisplayRowTextOnlyViewModel textModel = new FormDisplayRowTextOnlyViewModel();
                                textModel.setId(field.fieldId);
                                textModel.fieldHeaderText = textHolder.getTitle(field);
                                textModel.bodyText = textHolder.getValueText(field);
                                textModel.requiredFieldsSet.set(3);
                                textModel.shouldBeDarkThemed = shouldBeDarkThemed;
                                // Currency values show on one line with a dollar sign; every other
                                // text-like type may wrap without a line limit.
                                if (field.inputType.equals("currency")) {
                                    textModel.maxLines = 1;
                                    textModel.currencySymbol = "$";
                                } else {
                                    textModel.maxLines = Integer.MAX_VALUE;
                                }
                                formRowModels.add(textModel);
                                break;
                            }
                            case "rating":
                            {
                                FormDisplayRowRatingModel ratingRowModel = new FormDisplayRowRatingModel();
                                ratingRowModel.id(field.fieldId);
                                ratingRowModel.fieldHeaderText = ratingTextHolder.getTitle(field);
                                // When the provider returns text the rating shows as plain text
                                // only; otherwise a full rating view model is built and wrapped
                                // into the row.
                                final CharSequence ratingValueText = ratingTextHolder.getValueText(field);
                                if (ratingValueText != null) {
                                    ratingRowModel.optionalMainText = ratingValueText;
                                } else {
                                    final ChildAssetTypeFilter fieldHelper = ratingTextHolder.completionHelper;
                                    // The choice comes from the field's own template and value,
                                    // and the model id is assigned from the field id, the
                                    // wrapper's completion id and "rating-completion".
                                    final SelectionChoice choice = field.selectionTemplate.getChoice(field.value);
                                    TaskDetailRatingCompletionViewModel ratingModel = new TaskDetailRatingCompletionViewModel();
                                    ratingModel.assignId(field.fieldId, ratingTextHolder.completionId, "rating-completion");
                                    ratingModel.setShouldBeDarkThemed(shouldBeDarkThemed);
                                    ratingModel.setRatingButton(choice);
                                    ratingModel.setRatingNote(field.comment);

                                    List mediaModels;
                                    // With a prior summary, media comes from its comparison's
                                    // completion, getPComparison when taskIsFromKB and
                                    // getComparisonForId(taskId) otherwise, falling back to an
                                    // empty list when the comparison or its completion is missing.
                                    // Without a summary, media is built from the field alone.
                                    if (selectionDataId != null) {
                                        SPPriorSummary summary = (SPPriorSummary) ModelProvider.modelForId(selectionDataId);
                                        if (taskIsFromKB) {
                                            if (summary.getPComparison() != null
                                                    && summary.getPComparison().getCompletion() != null) {
                                                mediaModels = ChildAssetTypeFilter.buildMediaModels(summary.getPComparison().getCompletion(), field);
                                            } else {
                                                mediaModels = new ArrayList<>();
                                            }
                                        } else if (summary.getComparisonForId(taskId) != null
                                                && summary.getComparisonForId(taskId).getCompletion() != null) {
                                            mediaModels = ChildAssetTypeFilter.buildMediaModels(summary.getComparisonForId(taskId).getCompletion(), field);
                                        } else {
                                            mediaModels = new ArrayList<>();
                                        }
                                    } else {
                                        mediaModels = ChildAssetTypeFilter.buildMediaModels(null, field);
                                    }

                                    // Cost is the sum of the field's cost entries in cents, for
                                    // example 300 and 450 give 750, and a cost listener is
                                    // attached only when the sum is non-zero; the score is set
                                    // only when the field is scored.
                                    Integer score = 0;
                                    Boolean scored = Boolean.FALSE;
                                    int costCents;
                                    if (field.inputType.equals("rating")) {
                                        costCents = 0;
                                        for (CompletionCostEntry entry : fieldHelper.costEntryConverter.toCostEntries(field.costEntries)) {
                                            costCents = entry.getEntryCents() + costCents;
                                        }
                                        if (field.scored) {
                                            scored = Boolean.TRUE;
                                            score = field.score;
                                        }
                                        if (costCents != 0) {
                                            ratingModel.setCostClickListener(new FormFieldCostClickListener(completionId, field, selectionDataId, taskId, taskIsFromKB));
                                        }
                                    } else {
                                        costCents = 0;
                                    }
                                    ratingModel.setCost(costCents);
                                    if (scored) {
                                        ratingModel.setScore(score);
                                    }

                                    // The field comment, template id and field value, used as the
                                    // choice id, make up the note preview, which is shared by the
                                    // pager note preview and the rating click listener.
                                    NotePreviewData previewData = new NotePreviewData(ObmeViaMobileApp.instance.getString(R.string.completion_model_vendor_preview_data),
                                                                                      field.comment,
                                                                                      field.selectionTemplate.docId(),
                                                                                      field.value);
                                    // This runs only when media models exist, which with a summary
                                    // means the same comparison and completion were present in the
                                    // lookup above; attachment ids are then resolved to URL
                                    // records for the preview, otherwise the preview is built from
                                    // the ids themselves.
                                    if (mediaModels.size() > 0) {
                                        BaseRowItem mediaPreviewData;
                                        if (selectionDataId != null) {
                                            SPPriorSummary summary = (SPPriorSummary) ModelProvider.modelForId(selectionDataId);
                                            if (taskIsFromKB) {
                                                List<PriorMediaUrls> allUrlsWithIds = summary.getPComparison()
                                                        .getCompletion()
                                                        .getAllUrlsWithIds(field.attachmentIds);
                                                mediaPreviewData = ChildAssetTypeFilter.buildPriorPreviewData(mediaModels, field.selectionTemplate.docId(),
                                                        allUrlsWithIds, field.value);
                                            } else {
                                                List<PriorMediaUrls> allUrlsWithIds = summary.getComparisonForId(taskId)
                                                        .getCompletion()
                                                        .getAllUrlsWithIds(field.attachmentIds);
                                                mediaPreviewData = ChildAssetTypeFilter.buildPriorPreviewData(mediaModels, field.selectionTemplate.docId(),
                                                        allUrlsWithIds, field.value);
                                            }
                                        } else {
                                            mediaPreviewData = ChildAssetTypeFilter.buildPreviewData(mediaModels, field.attachmentIds,
                                                    field.selectionTemplate.docId(), field.value);
                                        }
                                        ratingModel.setViewPagerData(mediaModels);
                                        ratingModel.setViewPagerNotePreviewData(new ImagePagerAdapterPreviewData(false, previewData));
                                        ratingModel.setViewPagerMediaPreviewData(new ImagePagerAdapterPreviewData(false, mediaPreviewData));
                                    }
                                    ratingModel.setRatingClickListener(new CommentPreviewClickListener(previewData, 1));
                                    ratingRowModel.ratingModel = new TaskDetailRatingCompletionViewModelWrapper(ratingModel);
                                }
                                ratingRowModel.setFields.set(3);
                                ratingRowModel.shouldBeDarkThemed = shouldBeDarkThemed;
                                formRowModels.add(ratingRowModel);
                                break;
                            }
                            case "photo":
                            case "signature":
                            {
                                // Photo and signature fields share this row. Text from the
                                // provider replaces the gallery; otherwise the field needs
                                // attachment ids or the row is dropped.
                                FormDisplayRowPhotoModel photoRowModel = new FormDisplayRowPhotoModel();
                                photoRowModel.id(field.fieldId);
                                photoRowModel.setFields.set(4);
                                photoRowModel.shouldBeDarkThemed = shouldBeDarkThemed;
                                photoRowModel.fieldHeaderText = photoTextHolder.getTitle(field);
                                final CharSequence photoValueText = photoTextHolder.getValueText(field);
                                if (photoValueText != null) {
                                    photoRowModel.optionalMainText = photoValueText;
                                } else {
                                    ArrayList attachmentIds = field.attachmentIds;
                                    int attachmentCount = attachmentIds != null ? attachmentIds.size() : 0;
                                    if (field.attachmentIds != null && attachmentCount > 0) {
                                        ArrayList imageModels = new ArrayList<>(attachmentCount);
                                        List allUrlsWithIds;
                                        // With a prior summary each URL record becomes an asset
                                        // request. A null URL is replaced by the placeholder
                                        // string so Uri.parse still gets a value and the record id
                                        // stays attached to the request.
                                        if (selectionDataId != null) {
                                            SPPriorSummary summary = (SPPriorSummary) ModelProvider.modelForId(selectionDataId);
                                            if (taskIsFromKB) {
                                                allUrlsWithIds = summary.getPComparison()
                                                        .getCompletion()
                                                        .getAllUrlsWithIds(field.attachmentIds);
                                            } else {
                                                allUrlsWithIds = summary.getComparisonForId(taskId)
                                                        .getCompletion()
                                                        .getAllUrlsWithIds(field.attachmentIds);
                                            }
                                            for (int index = 0; index < allUrlsWithIds.size(); index++) {
                                                String url = ((PriorMediaUrls) allUrlsWithIds.get(index)).getUrl();
                                                ImageRequestBuilder requestBuilder = new ImageRequestBuilder();
                                                requestBuilder.scaleType = ScaleType.PHOTO;
                                                if (url == null) {
                                                    url = "http:mocking-no-op";
                                                }
                                                AssetImageRequest request = new AssetImageRequest(Uri.parse(url),
                                                        ((PriorMediaUrls) allUrlsWithIds.get(index)).getId());
                                                requestBuilder.clearSources();
                                                requestBuilder.assetRequest = request;
                                                requestBuilder.loadImages();
                                                requestBuilder.prepare();
                                                imageModels.add(new ImagePagerAdapterData(requestBuilder, null, null));
                                            }
                                        } else {
                                            // Without a summary each id is looked up with FULL and
                                            // PREVIEW as the accepted types, and ids with no
                                            // attachment are skipped, so 3 ids with one missing
                                            // give a 2-image pager; allUrlsWithIds stays empty on
                                            // this path.
                                            allUrlsWithIds = new ArrayList<>();
                                            for (int index = 0; index < attachmentCount; index++) {
                                                SPImageAttachment bestAttachment = ImageAttachmentFactory.getBestAttachment((String) field.attachmentIds.get(index),
                                                        ImageAttachmentType.FULL,
                                                        ImageAttachmentType.PREVIEW);
                                                if (bestAttachment != null) {
                                                    ImageRequestBuilder requestBuilder = new ImageRequestBuilder();
                                                    requestBuilder.scaleType = ScaleType.PHOTO;
                                                    requestBuilder.clearSources();
                                                    requestBuilder.imageAttachment = bestAttachment;
                                                    requestBuilder.loadImages();
                                                    requestBuilder.prepare();
                                                    imageModels.add(new ImagePagerAdapterData(requestBuilder, null, null));
                                                }
                                            }
                                        }

                                        // The title counts attachment ids, not built images: 1 id
                                        // gives the singular photo title, 2 or more the plural.
                                        // The preview gets a copy of the URL records or of the
                                        // ids, matching the source used above.
                                        BaseRowItem imagePreviewData;
                                        if (selectionDataId != null) {
                                            final String titleString = attachmentCount > 1 ? ObmeViaMobileApp.instance.getString(R.string.title_photos)
                                                                                           : ObmeViaMobileApp.instance.getString(R.string.title_photo);
                                            imagePreviewData = new PriorImagePreviewData(titleString, new ArrayList<>(allUrlsWithIds), null, null, null);
                                        } else {
                                            ArrayList fieldAttachmentIds = field.attachmentIds;
                                            final String titleString = attachmentCount > 1 ? ObmeViaMobileApp.instance.getString(R.string.title_photos)
                                                                                           : ObmeViaMobileApp.instance.getString(R.string.title_photo);
                                            imagePreviewData = new ImagePreviewData(titleString, new ArrayList<>(fieldAttachmentIds), null, null, null);
                                        }
                                        photoRowModel.viewPagerData = imageModels;
                                        // A signature is shown over its signing line.
                                        photoRowModel.underlineVisible = com.facebook.imageutils.UiHelpers.areEqual("signature", field.inputType);
                                        photoRowModel.viewPagerMediaPreviewData = new ImagePagerAdapterPreviewData(false, imagePreviewData);
                                    } else {
                                        Timber.e("Form field did not have attachment ids");
                                        // Nulling the model is what keeps the row out of the list
                                        // at the check after this block.
                                        photoRowModel = null;
                                    }
                                }
                                if (photoRowModel != null) {
                                    formRowModels.add(photoRowModel);
                                }
                                break;
                            }
                            case "audio":
                            {
                                // Only the first attachment id is used. With a prior summary it
                                // resolves to a URL record, otherwise to the original audio
                                // variant; if neither is found the row is dropped.
                                FormDisplayRowAudioModel audioRowModel = new FormDisplayRowAudioModel();
                                audioRowModel.id(field.fieldId);
                                BitSet assignedAttributes = audioRowModel.setFields;
                                assignedAttributes.set(5);
                                audioRowModel.shouldBeDarkThemed = shouldBeDarkThemed;
                                audioRowModel.fieldHeaderText = audioTextHolder.getTitle(field);
                                final CharSequence audioValueText = audioTextHolder.getValueText(field);
                                if (audioValueText != null) {
                                    audioRowModel.optionalMainText = audioValueText;
                                } else {
                                    ArrayList attachmentIds = field.attachmentIds;
                                    if (attachmentIds != null && attachmentIds.size() > 0) {
                                        if (selectionDataId != null) {
                                            SPPriorSummary summary = (SPPriorSummary) ModelProvider.modelForId(selectionDataId);
                                            PriorMediaUrls priorAudioUrls;
                                            if (taskIsFromKB) {
                                                priorAudioUrls = summary.getPComparison().getCompletion()
                                                        .getUrlWithId((String) field.attachmentIds.get(0));
                                            } else {
                                                priorAudioUrls = summary.getComparisonForId(taskId)
                                                        .getCompletion()
                                                        .getUrlWithId((String) field.attachmentIds.get(0));
                                            }
                                            if (priorAudioUrls != null) {
                                                // Bits 3 and 2 track which of the two audio sources
                                                // is assigned: the prior path sets 3, clears 2 and
                                                // nulls audioAttachment, and the local path does the
                                                // reverse, so only one source is marked at a time.
                                                assignedAttributes.set(3);
                                                assignedAttributes.clear(2);
                                                audioRowModel.audioAttachment = null;
                                                audioRowModel.priorMediaUrls = priorAudioUrls;
                                                // On both paths the token id is the progress item's
                                                // doc id, not the field id.
                                                audioRowModel.destroyTokenId = docId;
                                            } else {
                                                audioRowModel = null;
                                            }
                                        } else {
                                            SPAudioAttachment audioAttachment = AudioAttachmentFactory.getOriginalVariantForBaseId((String) field.attachmentIds.get(0));
                                            if (audioAttachment != null) {
                                                assignedAttributes.set(2);
                                                assignedAttributes.clear(3);
                                                audioRowModel.priorMediaUrls = null;
                                                audioRowModel.audioAttachment = audioAttachment;
                                                audioRowModel.destroyTokenId = docId;
                                            } else {
                                                audioRowModel = null;
                                            }
                                        }
                                    } else {
                                        audioRowModel = null;
                                    }
                                }
                                if (audioRowModel != null) {
                                    formRowModels.add(audioRowModel);
                                }
                                break;
                            }
                        }
                    }

                    // Copying into a fresh list still yields an empty list when every field was
                    // skipped.
                    final ArrayList rowModels = new ArrayList();

                    if (formRowModels.size() > 0) {
                        rowModels.addAll(formRowModels);
                    }

                    return rowModels;
                } else {
                    return new ArrayList<>();
                }
            }

            case "audio":
            {
                // Needs a completion that reports completion audio; only the first audio item is
                // shown.
                final SPItemCompletion completion = ChildAssetTypeFilter.completionForItem(progressItem);
                if(completion == null)
                    return new ArrayList<>();

                if(!completion.hasCompletionAudio()){
                    return new ArrayList<>();
                }

                final ArrayList rmRowModels = new ArrayList();
                AttachmentMetaModel.Block blk;

                // Prior completions hold audio as URL records, so a block is built from the first
                // record's purpose and id with type "audio" and empty strings and 0 for the other
                // arguments; current completions already hold blocks.
                if(isPriorTask){
                    if(((PriorItemCompletion)completion).getCompletionAudio().size() == 0){
                        return new ArrayList<>();
                    }

                    PriorMediaUrls priorAudioUrls = ((PriorItemCompletion)completion).getCompletionAudio().get(0);
                    if(priorAudioUrls  == null){
                        return new ArrayList<>();
                    } else {
                        blk = new AttachmentMetaModel.Block("", priorAudioUrls.getPurpose(), "audio",priorAudioUrls.getId(),0,"");
                    }
                } else {
                    blk = completion.getCompletionAudioBlock(0);
                }

                // The row id is a fixed string rather than one derived from the item or
                // completion.
                final AudioScrubbingEpoxyModel audioViewModel = new AudioScrubbingEpoxyModel();
                audioViewModel.id("audio-completion");
                audioViewModel.block = blk;
                rmRowModels.add(audioViewModel);

                return rmRowModels;
            }

            case "video":
            {
                // Needs a completion that reports completion video; only the first video is shown,
                // and its model id is assigned from the item doc id, completion id and
                // "video-documentation".
                final SPItemCompletion completion = ChildAssetTypeFilter.completionForItem(progressItem);

                if(completion == null)
                    return new ArrayList<>();

                String docId = progressItem.docId();
                String completionId = completion.docId();

                final ArrayList rmRowModels = new ArrayList();
                final TaskDetailVideoCompletionModel taskDetailVideoCompletionModel;

                if(!completion.hasCompletionVideo()){
                    return new ArrayList<>();
                }

                // Prior completions give a URL record whose URL, or the placeholder when null, is
                // paired with its id. Current completions convert video block 0 into a VIDEO
                // attachment of the "original" variant.
                if(isPriorTask){
                    if(((PriorItemCompletion)completion).getCompletionVideo().size() == 0){
                        return new ArrayList<>();
                    }

                    PriorMediaUrls priorVideoUrls = ((PriorItemCompletion)completion).getCompletionVideo().get(0);
                    if(priorVideoUrls  == null){
                        return new ArrayList<>();
                    }

                    taskDetailVideoCompletionModel = new TaskDetailVideoCompletionModel();
                    taskDetailVideoCompletionModel.assignId(docId, completionId, "video-documentation");
                    rmRowModels.add(taskDetailVideoCompletionModel);

                    Pair<String, String> videoUrlIdPair;

                    // Fall back to a placeholder url when the prior video has none
                    if(priorVideoUrls.getUrl() == null){
                        videoUrlIdPair = new Pair<String, String>("http:mocking-no-op", priorVideoUrls.getId());
                    } else {
                        videoUrlIdPair = new Pair<String, String>(priorVideoUrls.getUrl(), priorVideoUrls.getId());
                    }

                    // Bits 1 and 0 mark which source is set: the pair path sets 1, clears 0 and
                    // nulls the attachment field, and the attachment path below does the reverse.
                    BitSet assignedAttributes = taskDetailVideoCompletionModel.__what_changed__;
                    assignedAttributes.set(1);
                    assignedAttributes.clear(0);
                    taskDetailVideoCompletionModel.videoAttachment_SPAttachment = null;
                    taskDetailVideoCompletionModel.videoAttachment_Pair = videoUrlIdPair;

                } else {

                    final SPAttachment vidAttachment = completion.getVideoBlock(0).toAttachment(AttachmentType.VIDEO, "original");

                    taskDetailVideoCompletionModel = new TaskDetailVideoCompletionModel();
                    taskDetailVideoCompletionModel.assignId(docId, completionId, "video-documentation");
                    rmRowModels.add(taskDetailVideoCompletionModel);
                    BitSet assignedAttributes = taskDetailVideoCompletionModel.__what_changed__;
                    assignedAttributes.set(0);
                    assignedAttributes.clear(1);
                    taskDetailVideoCompletionModel.videoAttachment_Pair = null;
                    taskDetailVideoCompletionModel.videoAttachment_SPAttachment = vidAttachment;
                }

                return rmRowModels;
            }

            case "photo":
            {
                // Photo and signature completions differ only in scale type; prior items read URL
                // records and current items read attachment blocks.
                if(isPriorTask){
                    return buildPriorPhotoModels((ObtaRenItem) progressItem,ScaleType.PHOTO);
                } else {
                    return buildPhotoModels(progressItem,ScaleType.PHOTO);
                }
            }

            case "signature":
            {
                if(isPriorTask){
                    return buildPriorPhotoModels((ObtaRenItem) progressItem,ScaleType.SIGNATURE);
                } else {
                    return buildPhotoModels(progressItem,ScaleType.SIGNATURE);
                }
            }

            case "checkmark":
            {
                // Only prior items produce a checkmark row, keyed by the item doc id and the prior
                // completion id; for current items this branch returns null, the same result as an
                // unknown type.
                if(isPriorTask){
                    ObtaRenItem obtaRenItem = (ObtaRenItem) progressItem;
                    PriorItemCompletion priorItemCompletion = obtaRenItem.getPriorItemCompletion();

                    String docId = null;
                    if (priorItemCompletion != null)
                        docId = priorItemCompletion.docId();

                    if(priorItemCompletion == null || docId == null){
                        return new ArrayList<>();
                    }

                    final ArrayList rmRowModels = new ArrayList();

                    final PrideZaCheckmarkModel priorCheckModel = new PrideZaCheckmarkModel();
                    priorCheckModel.setIdParts(progressItem.docId(), docId);
                    rmRowModels.add(priorCheckModel);

                    return rmRowModels;
                } else {
                    return null;
                }
            }

            // Unknown types are logged and return null rather than an empty list.
            default:
                Timber.e("Completion type {%s} unknown, vending empty results", completionStepType);
                return null;
        }
    }

    /**
     * Builds one gallery row from the current completion step's image blocks. A missing doc id,
     * step, completion, completion id or image list entry each gives an empty list. Images keep
     * block order and imageIds gets each block's attachment id at the same index, so the preview
     * list lines up with the pager.
     */
    public final ArrayList buildPhotoModels(SPProgressItem progressItem, com.facebook.drawee.drawable.ScalingUtils.ScaleType scaleType) {

        String docId = progressItem.docId();
        if(docId == null)
            return new ArrayList<>();

        final ItemCompletionStep completionStep = progressItem.getCurrentCompletionStep();
        if(completionStep == null){
            return new ArrayList<>();
        }

        final SPItemCompletion completion = completionStep.getCompletion();
        String completionId = completion == null ? null : completion.docId();
        if (completion == null || completionId == null)
            return new ArrayList<>();

        ArrayList<ImagePagerAdapterData> imageModels = new ArrayList<>();
        ArrayList<String>imageIds = new ArrayList<>();

        final List<AttachmentMetaModel.Block> images = completion.getCompletionImageBlocks();

        if(images.isEmpty()){
            return new ArrayList<>();
        }

        for(AttachmentMetaModel.Block img : images){

            // Build the image request for this block
            ImageRequestBuilder requestBuilder = new ImageRequestBuilder();
            // Each request lists FULL then PREVIEW as size variants and uses the caller's scale
            // type, with sources cleared before the block is set.
            ImageAttachmentType[] sizeVariants = {ImageAttachmentType.FULL, ImageAttachmentType.PREVIEW};
            requestBuilder.clearSources();
            requestBuilder.attachmentBlock = img;
            requestBuilder.sizeVariants = sizeVariants;
            requestBuilder.scaleType = scaleType;
            requestBuilder.prepare();
            requestBuilder.loadImages();
            ImagePagerAdapterData item = new ImagePagerAdapterData(requestBuilder, null, null);

            imageModels.add(item);
            imageIds.add(img.attachmentId);
        }

        // One image uses the singular title and 2 or more the plural; the preview gets the
        // attachment ids, not URLs.
        final String titleString = imageIds.size() > 1 ? context.getString(R.string.title_photos) : context.getString(R.string.title_photo);

        ImagePreviewData previewData = new ImagePreviewData(titleString,
                                                            imageIds,
                                                                null,
                                                                null,
                                                                null);

        // Gallery row holding the completion images
        final AnnotatedImageCompletionViewModel gallery = new AnnotatedImageCompletionViewModel();
        // The gallery id is assigned from the item doc id and completion id, the same pair other
        // branches use for their models.
        gallery.withIdAndSequences(docId, completionId);
        gallery.viewPagerData(imageModels);
        gallery.viewPagerMediaPreviewData = new ImagePagerAdapterPreviewData(false, previewData);

        final ArrayList rmRowModels = new ArrayList();
        rmRowModels.add(gallery);

        return rmRowModels;
    }

    /**
     * Same gallery as buildPhotoModels but from a prior completion's URL records. A null URL
     * becomes the placeholder string so Uri.parse gets a value and the record id stays attached,
     * and the request builder comes from ImageRequestFactory rather than being constructed
     * directly.
     */
    public final ArrayList buildPriorPhotoModels(ObtaRenItem obtaRenItem, com.facebook.drawee.drawable.ScalingUtils.ScaleType scaleType){

        String docId = obtaRenItem.docId();
        if(docId == null)
            return new ArrayList<>();

        final PriorItemCompletion priorItemCompletion = obtaRenItem.getPriorItemCompletion();
        String completionId = priorItemCompletion == null ? null : priorItemCompletion.docId();
        if (priorItemCompletion == null || completionId == null)
            return new ArrayList<>();

        ArrayList<ImagePagerAdapterData> completionImageModels = new ArrayList<>();

        final List<PriorMediaUrls> completionImages = priorItemCompletion.getCompletionImages();
        // An empty record list returns before any request or preview is built.
        if(completionImages.isEmpty()){
            return new ArrayList<>();
        }
        for(PriorMediaUrls priorMediaUrl : completionImages){
            AssetImageRequest request = new AssetImageRequest(Uri.parse( priorMediaUrl.getUrl() == null ? "http:mocking-no-op" : priorMediaUrl.getUrl()),
                    priorMediaUrl.getId());

            ImageRequestBuilder requestBuilder = ImageRequestFactory.createInitHelper();
            requestBuilder.assetRequest = request;
            requestBuilder.scaleType = scaleType;
            requestBuilder.prepare();
            requestBuilder.loadImages();
            ImagePagerAdapterData adapterItem = new ImagePagerAdapterData(requestBuilder, null, null);

            completionImageModels.add(adapterItem);
        }

        // The records themselves, copied into a Parcelable list, form the preview data, so the
        // preview holds URLs and ids rather than attachment ids; the title counts these records, 1
        // giving the singular title and more the plural.
        ArrayList<android.os.Parcelable> completionImageUrls= new ArrayList<>(completionImages);

        final String titleString = completionImageUrls.size() > 1 ? context.getString(R.string.title_photos)
                                                                    : context.getString(R.string.title_photo);

        PriorImagePreviewData priorImagePreviewData = new PriorImagePreviewData(titleString,
                                                                                    completionImageUrls,
                                                                                     null,
                                                                                     null,
                                                                                      null);


        AnnotatedImageCompletionViewModel gallery = new AnnotatedImageCompletionViewModel();
        gallery.withIdAndSequences(docId, completionId);
        gallery.viewPagerData(completionImageModels);
        gallery.viewPagerMediaPreviewData = new ImagePagerAdapterPreviewData(false, priorImagePreviewData);

        final ArrayList rmRowModels = new ArrayList();
        rmRowModels.add(gallery);

        return rmRowModels;
    }

}
