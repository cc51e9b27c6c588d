/*
 * Holds the audio variants of one attachment id, keyed by AudioAttachmentType, and persists them.
 * addAttachment builds each variant from the factory's attachmentId.
 * saveAttachmentsWithAttachmentInfo then prepares and saves every variant, registers its pending
 * file with MediaCache and AttachmentStorage, and stops at the first failure. The static lookups
 * rebuild variant ids from a base id such as the one getBaseId returns, and getAttachmentForUpload
 * hands back the ORIGINAL variant.
 */
package com.obmevia.sightplanlib.model.attachment.factories.audio;

import app.media2.AttachmentStorage;
import app.media2.MediaCache;
import app.text.StringUtils;

import com.facebook.imageutils.UiHelpers;
import com.obmevia.sightplanlib.model.attachment.AttachmentMetaModel;
import com.obmevia.sightplanlib.model.attachment.constants.AttachmentType;
import com.obmevia.sightplanlib.model.attachment.constants.AudioAttachmentType;
import com.obmevia.sightplanlib.model.attachment.factories.AttachmentFactory;
import com.obmevia.sightplanlib.model.attachment.factories.SPAttachment;
import com.obmevia.sightplanlib.model.location.SPLocation;

import java.util.HashMap;

import timber.log.Timber;

public class AudioAttachmentFactory extends AttachmentFactory {

    private String attachmentId;

    /**
     * Holds one variant per type, so adding the same type again replaces the earlier attachment.
     */
    private HashMap<AudioAttachmentType, SPAudioAttachment> attachments = new HashMap<>();


    public AudioAttachmentFactory(String attachmentId){
        this.attachmentId = attachmentId;
    }

    @Override
    public SPAudioAttachment getAttachmentForUpload(){
        // Null when no ORIGINAL variant has been added.
        return attachments.get(AudioAttachmentType.ORIGINAL);
    }

    public void addAttachment(AudioAttachmentType type, SPLocation location, String filePath, long duration, String resourceType){
        this.attachments.put(type, SPAudioAttachment.getNewAudioAttachment(
                new SPAudioAttachment.FactoryParams(attachmentId, location, type, filePath, duration, resourceType)
        ));
    }

    public static SPAudioAttachment getOriginalVariantForBaseId(String baseId) {
        return getAttachment(baseId, AudioAttachmentType.ORIGINAL);
    }

    public static SPAudioAttachment getAttachment(String baseId, AudioAttachmentType fullPlaceholder) {
        // The id is baseId, then ':', then the variant's modelValue.
        String id = StringUtils.newBuilderWith(baseId, ":").append(fullPlaceholder.modelValue).toString();
        return SPAudioAttachment.getById(id);
    }

    @Override
    public AttachmentMetaModel.Block createAttachmentBlock(String text, String type, int position) {
        return new AttachmentMetaModel.Block(text, type, "audio", this.getBaseId(), position, null);
    }

    public String getBaseId() {
        // Joins the AUDIO type's modelValue, ':' and attachmentId; this base id is what the
        // attachment block stores and what the static lookups expect.
        return StringUtils.joinThree(AttachmentType.AUDIO.modelValue, ":", this.attachmentId);
    }

    public SPAttachment attachmentForVariant(String variantType){
        AudioAttachmentType variant = AudioAttachmentType.fromValue(variantType);
        // Null when no attachment of the parsed type was added.
        return this.attachments.get(variant);
    }

    // Saves each variant, then adds its pending file to the cache and to internal storage
    @Override
    public boolean saveAttachmentsWithAttachmentInfo(AttachmentInfo attachmentInfo){

        for (SPAudioAttachment attachment : attachments.values()){

            try {

                attachment.prepareWithAttachmentInfo(attachmentInfo);

                attachment.save();

            } catch (Exception e){
                Timber.e(e, "Failed to save attachment info.. we are in a bad state!");
                // Variants handled before this point stay saved and cached, and since HashMap
                // iteration order is unspecified, which ones those are is not fixed.
                return false;
            }

            String cacheKey = attachment.getCacheKey();

            Timber.v("AudioAttachmentFactory adding to cache; key=[%s] path=[%s]", cacheKey, attachment.getPendingFilePath());
            // Unlike the image factory, every audio variant goes to both the cache and
            // AttachmentStorage.
            MediaCache.addFile(cacheKey, attachment.getPendingFilePath(), false);
            Timber.v("AudioAttachmentFactory adding to internal file directory. key=[%s] path=[%s]", cacheKey, attachment.getPendingFilePath());
            String remotePath = AttachmentStorage.instance.addAttachment(attachment.getPendingFilePath());
            // A storage result that hasText rejects counts as failure and skips the remaining
            // variants.
            if(!UiHelpers.hasText(remotePath)){
                return false;
            }

        }


        return true;
    }

}
