/*
 * Collects the image variants of one attachment id and persists them, and offers static lookups
 * that rebuild variant ids from a base id. Callers add already built SPImageAttachment objects
 * with addAttachment. saveAttachmentsWithAttachmentInfo then prepares and saves each one, caches
 * every pending file, and sends only the FULL file to AttachmentStorage. getBestPreview and
 * getBestAttachment try variant ids in order and return the first one getById finds.
 */
package com.obmevia.sightplanlib.model.attachment.factories.images;

import androidx.annotation.Nullable;

import app.media2.AttachmentStorage;
import app.media2.MediaCache;
import app.text.StringUtils;

import com.facebook.imageutils.UiHelpers;
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel;
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType;
import com.obmevia.sightplanlib.model.attachment.constants.ImageAttachmentType;
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory;
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ImageAttachmentFactory extends AttachmentFactory {

    public static final String PERSISTENCE_STRING_FACTORY_ID = "attachmentFactoryId";
    public static final String PERSISTENCE_STRING_ATTACHMENTS = "attachments";

    @Override
    public AttachmentMetaModel.Block createAttachmentBlock(String text, String type, int position) {
        return new AttachmentMetaModel.Block(text, type, "image", this.getBaseId(), position, null);
    }

    public static final List<ImageAttachmentType> ATTACHMENT_FACTORY_VARIANTS = Arrays.asList(
           ImageAttachmentType.THUMBNAIL,
            ImageAttachmentType.PREVIEW,
            ImageAttachmentType.FULL
    );

    /**
     * Fallback order for getBestPreview: FULL first, then OPTIMIZED, PREVIEW and ORIGINAL, so a
     * larger stored variant wins over a smaller one.
     */
    private static final List<ImageAttachmentType> PREVIEW_TEST_TYPES = Arrays.asList(
            ImageAttachmentType.FULL, ImageAttachmentType.OPTIMIZED, ImageAttachmentType.PREVIEW, ImageAttachmentType.ORIGINAL);

    private String attachmentId;

    /**
     * Keyed by variant type, so adding a type twice keeps only the last attachment.
     */
    private final Map<ImageAttachmentType, SPImageAttachment> attachments = new HashMap<>();

    public ImageAttachmentFactory(String attachmentId){
        this.attachmentId = attachmentId;
    }

    public void addAttachment(ImageAttachmentType type, SPImageAttachment attachment){
        this.attachments.put(type, attachment);
    }

    @Nullable
    public static SPImageAttachment getBestPreview(@Nullable final String baseId) {
        // A baseId that hasText rejects, including null, returns null without any lookup.
        if (!UiHelpers.hasText(baseId)) { return null; }
        for (int i = 0; i < PREVIEW_TEST_TYPES.size(); i++) {
            // For example, baseId "image:abc" first tries "image:abc:" plus FULL's modelValue,
            // then OPTIMIZED's, and stops at the first non-null result.
            final SPImageAttachment attachment = getAttachment(baseId, PREVIEW_TEST_TYPES.get(i));
            if (attachment != null) {
                return attachment;
            }
        }
        return null;
    }

    @Nullable
    public static SPImageAttachment getBestAttachment(String baseId, ImageAttachmentType... variantTypes) {
        // The caller's argument order sets the priority; no types or no matches give null, and
        // baseId is not checked here.
        for (int i = 0; i < variantTypes.length; i++) {
            SPImageAttachment attachment = getAttachment(baseId, variantTypes[i]);
            if (attachment != null) {
                return attachment;
            }
        }
        return null;
    }

    @Nullable
    public static SPImageAttachment getAttachment(String baseId, ImageAttachmentType fullPlaceholder) {
        // The id is baseId, then ':', then the variant's modelValue.
        String id = StringUtils.newBuilderWith(baseId, ":").append(fullPlaceholder.modelValue).toString();
        return SPImageAttachment.getById(id);
    }

    public String getAttachmentId(){
        return this.attachmentId;
    }

    public String getBaseId(){
        // Joins the IMAGE type's modelValue, ':' and attachmentId; the attachment block stores
        // this value.
        return StringUtils.joinThree(AttachmentType.IMAGE.modelValue, ":", this.attachmentId);
    }

    public String getFullImageId() {
        // Appends the literal ":full" rather than a variant's modelValue.
        return getBaseId() + ":full";
    }

    public SPAttachment attachmentForVariant(String variantType){
        ImageAttachmentType variant = ImageAttachmentType.fromValue(variantType);
        return this.attachments.get(variant);
    }

    @Override
    public boolean saveAttachmentsWithAttachmentInfo(AttachmentInfo attachmentInfo) {

        // Without info nothing is prepared, saved or cached.
        if (attachmentInfo == null) { return false; }

        for (SPImageAttachment attachment : this.attachments.values()){

            try {

                attachment.prepareWithAttachmentInfo(attachmentInfo);
                attachment.save();
            } catch (Exception e){
                Timber.e(e, "Failed to save attachment info");
                // Variants handled before the failure stay saved and cached; HashMap order decides
                // which ones.
                return false;
            }

            String cacheKey = attachment.getCacheKey();

            Timber.v("ImageAttachmentFactory adding to cache; key=[%s] path=[%s]", cacheKey, attachment.getPendingFilePath());
            // Every variant, whatever its type, is cached under its own key.
            MediaCache.addFile(cacheKey, attachment.getPendingFilePath(), false);

            Timber.v("ImageAttachmentFactory adding to internal file directory. key=[%s] path=[%s]", cacheKey, attachment.getPendingFilePath());
            // Only FULL reaches AttachmentStorage; PREVIEW and any other variant, such as
            // THUMBNAIL, are only cached.
            if (attachment.getVariantType() == ImageAttachmentType.PREVIEW) {
                // Previews are only added to the cache
            } else if (attachment.getVariantType() == ImageAttachmentType.FULL) {
                String remotePath = AttachmentStorage.instance.addAttachment(attachment.getPendingFilePath());
                // A storage result that hasText rejects aborts the remaining variants with false.
                if (!UiHelpers.hasText(remotePath)) { return false; }
            }

        }

        return true;
    }

    @Override
    public SPImageAttachment getAttachmentForUpload() {
        // The FULL variant is the one uploaded; null if none was added.
        return attachments.get(ImageAttachmentType.FULL);
    }
}
