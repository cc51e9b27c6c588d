package app.completion2;

import android.net.Uri;
import android.os.Parcelable;

import app.costs.list.CompletionCostEntryConverter;
import app.mediapreview.ImagePreviewData;
import app.mediapreview.PriorImagePreviewData;
import app.remotefetch.AssetImageRequest;
import app.remotefetch.ImageRequestBuilder;
import app.rows.BaseRowItem;
import app.scaling.ScaleType;

import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType;
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType;
import com.obmevia.sightplanlib.model.attachment.factories.images.ImageAttachmentFactory;
import com.obmevia.sightplanlib.model.attachment.factories.images.SPImageAttachment;
import com.obmevia.sightplanlib.model.task.ItemCompletionStep;
import com.obmevia.sightplanlib.model.task.SPItemCompletion;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.model.task.form.FormField;
import com.obmevia.sightplanlib.model.task.selection.ObtaRenItem;
import com.obmevia.sightplanlib.model.task.selection.PriorItemCompletion;
import com.obmevia.sightplanlib.model.task.selection.PriorMediaUrls;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;
import com.obmevia.sightplanmobile.R;

import java.util.ArrayList;
import java.util.List;

import imagepager.ImagePagerAdapterData;

/**
 * CompletionModelVendor's completion helper: finds the completion a task detail shows, turns a
 * completion's (or a form field's) photos into image pager pages and builds the full-screen preview
 * data for them. Local completions show their stored image attachments; prior (knowledge base)
 * completions show the server's media urls.
 */
public final class ChildAssetTypeFilter {

    /** Reads a completion's (or a rating field's) stored cost entries. */
    public final CompletionCostEntryConverter costEntryConverter;

    public ChildAssetTypeFilter(CompletionCostEntryConverter costEntryConverter) {
        this.costEntryConverter = costEntryConverter;
    }

    /**
     * The completion shown for the item: a prior item's prior completion, otherwise the completion
     * of its current completion step (null when it has none or it is not stored).
     */
    public static SPItemCompletion completionForItem(SPProgressItem progressItem) {
        if (progressItem instanceof ObtaRenItem) {
            return ((ObtaRenItem) progressItem).getPriorItemCompletion();
        }
        ItemCompletionStep step = progressItem.getCurrentCompletionStep();
        return step == null ? null : step.getCompletion();
    }

    /**
     * Image pager pages (ImagePagerAdapterData) of the photos: a form field's attachments when
     * [field] is given, otherwise the completion's own image attachments. With a prior completion
     * the pages load its media urls (for the field's ids when a field is given); otherwise each
     * id's best stored variant (full, else preview). Ids without an image are skipped.
     */
    public static List buildMediaModels(SPItemCompletion completion, FormField field) {
        ArrayList models = new ArrayList();
        if (completion instanceof PriorItemCompletion) {
            PriorItemCompletion prior = (PriorItemCompletion) completion;
            List<PriorMediaUrls> urls = field != null
                    ? prior.getAllUrlsWithIds(imageIds(field.attachmentIds))
                    : prior.getCompletionImages();
            for (PriorMediaUrls mediaUrls : urls) {
                models.add(new ImagePagerAdapterData(priorRequest(mediaUrls), null, null));
            }
            return models;
        }
        List<String> ids;
        if (field != null) {
            ids = imageIds(field.attachmentIds);
        } else if (completion != null) {
            ids = imageIds(completion.getAttachmentIds());
        } else {
            ids = new ArrayList<>();
        }
        for (String id : ids) {
            SPImageAttachment attachment = ImageAttachmentFactory.getBestAttachment(id,
                    ImageAttachmentType.FULL, ImageAttachmentType.PREVIEW);
            if (attachment != null) {
                ImageRequestBuilder requestBuilder = new ImageRequestBuilder();
                requestBuilder.scaleType = ScaleType.PHOTO;
                requestBuilder.clearSources();
                requestBuilder.imageAttachment = attachment;
                requestBuilder.loadImages();
                requestBuilder.prepare();
                models.add(new ImagePagerAdapterData(requestBuilder, null, null));
            }
        }
        return models;
    }

    /**
     * Full-screen preview of a local completion's (or field's) photos: the image ids of
     * [attachmentIds] and its audio ids (null when there are none), titled "Photo"/"Photos".
     */
    public static BaseRowItem buildPreviewData(List mediaModels, List attachmentIds, String templateId, String choiceId) {
        ArrayList<String> imageIds = imageIds(attachmentIds);
        ArrayList<String> audioIds = new ArrayList<>();
        if (attachmentIds != null) {
            for (Object id : attachmentIds) {
                if (id instanceof String && ((String) id).startsWith(AttachmentType.AUDIO.modelValue)) {
                    audioIds.add((String) id);
                }
            }
        }
        return new ImagePreviewData(title(mediaModels.size()), imageIds, audioIds.isEmpty() ? null : audioIds,
                templateId, choiceId);
    }

    /** Full-screen preview of a prior completion's photos, from the server's media urls. */
    public static BaseRowItem buildPriorPreviewData(List mediaModels, String templateId, List<PriorMediaUrls> mediaUrls, String choiceId) {
        ArrayList<Parcelable> urls = new ArrayList<>();
        if (mediaUrls != null) {
            urls.addAll(mediaUrls);
        }
        return new PriorImagePreviewData(title(mediaModels.size()), urls, null, templateId, choiceId);
    }

    private static ImageRequestBuilder priorRequest(PriorMediaUrls mediaUrls) {
        String url = mediaUrls.getUrl();
        if (url == null) {
            // The vendor's placeholder for a prior photo without a url.
            url = "http:mocking-no-op";
        }
        ImageRequestBuilder requestBuilder = new ImageRequestBuilder();
        requestBuilder.scaleType = ScaleType.PHOTO;
        requestBuilder.clearSources();
        // The media id is the cache key; a media entry without one is cached under its url.
        String cacheKey = mediaUrls.getId() != null ? mediaUrls.getId() : url;
        requestBuilder.assetRequest = new AssetImageRequest(Uri.parse(url), cacheKey);
        requestBuilder.loadImages();
        requestBuilder.prepare();
        return requestBuilder;
    }

    /** The image attachment ids of a list (ids start with the image attachment type). */
    private static ArrayList<String> imageIds(List ids) {
        ArrayList<String> result = new ArrayList<>();
        if (ids != null) {
            for (Object id : ids) {
                if (id instanceof String && ((String) id).startsWith(AttachmentType.IMAGE.modelValue)) {
                    result.add((String) id);
                }
            }
        }
        return result;
    }

    private static String title(int count) {
        return ObmeViaMobileApp.instance.getString(count > 1 ? R.string.title_photos : R.string.title_photo);
    }
}
