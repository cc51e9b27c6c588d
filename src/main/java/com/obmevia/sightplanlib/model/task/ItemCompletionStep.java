/*
 * Represents one step of an item's completion, stored as a plain map: the Map constructor reads
 * it, and getProperties writes the same keys back, with dates as ISO strings and every key present
 * even when its value is null. A step holds a completion id and, separately, a cached
 * SPItemCompletion. getCompletion loads that cache lazily by id, and forceLoadCompletion always
 * reloads it; when the cache is set, its docId is saved instead of the stored id. update,
 * updateForPendingToClose and uncomplete change completedAt, rating and reopen data together. The
 * type string picks thumbnail eligibility and three icon lookups.
 */
package com.obmevia.sightplanlib.model.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media2.AppDate;

import com.obmevia.sightplanlib.model.attachment.factories.SafeCastAttributesKt;
import com.obmevia.sightplanlib.model.user.SPUser;

import com.obmevia.sightplanmobile.R;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemCompletionStep {
    /**
     * These map keys are shared by the Map constructor and getProperties, so a map written by one
     * can be read back by the other.
     */
    public static final String KEY_COMPLETION = "completion";
    public static final String KEY_INDEX = "index";
    public static final String KEY_TYPE = "type";
    public static final String KEY_CONFIG_INFO = "configurationInfo";
    public static final String KEY_COMPLETED_AT = "completedAt";
    public static final String KEY_LAST_REOPENED_AT = "lastReopenedAt";
    public static final String KEY_LAST_REOPENED_BY = "lastReopenedBy";
    public static final String KEY_RATING = "rating";
    public static final String KEY_RATED_AT = "ratedAt";
    /**
     * This key and SELECTION_TEMPLATE_ID are looked up inside configurationInfo, not in the step's
     * top-level map.
     */
    public static final String KEY_FORM_TEMPLATE_ID = "formTemplateId";
    /**
     * These are values of type; canHaveThumbnail and the icon lookups switch on them, together
     * with the literal single-selection and select-multiple strings.
     */
    public static final String COMPLETION_TYPE_NOTE = "note";
    public static final String COMPLETION_TYPE_FORM = "form";
    public static final String COMPLETION_TYPE_PHOTO = "photo";
    public static final String COMPLETION_TYPE_VIDEO = "video";
    public static final String COMPLETION_TYPE_AUDIO = "audio";
    public static final String COMPLETION_TYPE_SIGNATURE = "signature";
    public static final String COMPLETION_TYPE_CHECKMARK = "checkmark";
    public static final String COMPLETION_TYPE_RATING = "rating";
    public static final String SELECTION_TEMPLATE_ID = "selectionTemplateId";

    /**
     * This is the stored id; completion below is a cache loaded from it and takes precedence over
     * it in getProperties.
     */
    private String completionID;
    private SPItemCompletion completion;
    public Integer index;
    public String type;
    /**
     * Callers read this through getConfigurationInfo, which substitutes an empty map for null.
     */
    public @Nullable Map configurationInfo;
    public AppDate completedAt;
    public AppDate lastReopenedAt;
    public String lastReopenedById;
    private @Nullable Integer rating;
    public AppDate ratedAt;

    public ItemCompletionStep(Map map) {
        // Index and rating go through safeCastInteger, but the other values use plain casts, so a
        // value of the wrong type in the map throws ClassCastException.
        index = SafeCastAttributesKt.safeCastInteger(map.get(KEY_INDEX));
        type = (String) map.get(KEY_TYPE);
        configurationInfo = (Map) map.get(KEY_CONFIG_INFO);
        completedAt = AppDate.parseDate((String) map.get(KEY_COMPLETED_AT));
        lastReopenedAt = AppDate.parseDate((String) map.get(KEY_LAST_REOPENED_AT));
        ratedAt = AppDate.parseDate((String) map.get(KEY_RATED_AT));
        lastReopenedById = (String) map.get(KEY_LAST_REOPENED_BY);
        rating = SafeCastAttributesKt.safeCastInteger(map.get(KEY_RATING));

        if (map.get(KEY_COMPLETION) != null) {
            completionID = (String) map.get(KEY_COMPLETION);
        }
    }

    private ItemCompletionStep() {
    }

    @NonNull
    public HashMap getProperties() {
        final HashMap props = new HashMap();

        props.put(KEY_INDEX, index);
        props.put(KEY_TYPE, type);
        // The same map object is put, not a copy.
        props.put(KEY_CONFIG_INFO, configurationInfo);

        // The id comes from the loaded completion when there is one. If the completion was never
        // loaded, completionID is written instead.
        if (completion != null) {
            props.put(KEY_COMPLETION, completion.docId());
        } else {
            props.put(KEY_COMPLETION, completionID);
        }

        // Dates are written as ISO strings for AppDate.parseDate to read back, and null dates are
        // still put so that every key appears in the result.
        if (completedAt != null) {
            props.put(KEY_COMPLETED_AT, completedAt.formatIso());
        } else {
            props.put(KEY_COMPLETED_AT, null);
        }
        if (lastReopenedAt != null) {
            props.put(KEY_LAST_REOPENED_AT, lastReopenedAt.formatIso());
        } else {
            props.put(KEY_LAST_REOPENED_AT, null);
        }

        props.put(KEY_LAST_REOPENED_BY, lastReopenedById);
        props.put(KEY_RATING, rating);

        if (ratedAt != null) {
            props.put(KEY_RATED_AT, ratedAt.formatIso());
        } else {
            props.put(KEY_RATED_AT, null);
        }

        return props;
    }

    @NonNull
    public static ItemCompletionStep newPendingCompletionStep(@NonNull SPItemCompletion completion, @NonNull ItemCompletionStep originalStep) {
        // The private constructor leaves completionID, the dates and rating null, so the pending
        // step is not complete and saves completion.docId() as its id.
        final ItemCompletionStep pendingStep = new ItemCompletionStep();

        pendingStep.completion = completion;
        pendingStep.type = completion.getSubType();
        pendingStep.index = 0;
        // The original step's configuration map is shared by reference, so a change to it shows
        // through both steps.
        pendingStep.configurationInfo = originalStep.configurationInfo;

        return pendingStep;
    }

    /**
     * A null type gives false, since the list holds no null.
     */
    private static final List<String> typesWithThumbnails = Collections.unmodifiableList(Arrays.asList(COMPLETION_TYPE_PHOTO, COMPLETION_TYPE_VIDEO, COMPLETION_TYPE_SIGNATURE, COMPLETION_TYPE_RATING));

    public boolean canHaveThumbnail() {
        return typesWithThumbnails.contains(type);
    }

    public SPItemCompletion getCompletion() {
        // Once a completion is cached, it is returned without a fresh lookup; forceLoadCompletion
        // is the way to reload it.
        if (completion == null && completionID != null) {
            completion = SPItemCompletion.Companion.getById(completionID);

            if (completion == null) {
                return null;
            } else if (completion.getDocumentProperties().size() <= 0) {
                completion = null;
                return null;
            }
        }

        return completion;
    }

    public SPItemCompletion forceLoadCompletion()
    {
        // With no stored id, the cache is cleared even if update or newPendingCompletionStep set a
        // completion, so such steps get null here.
        if (completionID == null)
        {
            this.completion = null;
            return null;
        }
        SPItemCompletion completion = SPItemCompletion.Companion.getById(completionID);
        // The fetched object is cached before the emptiness check, so, unlike getCompletion, an
        // empty completion stays cached while null is returned.
        this.completion = completion;
        if (completion == null)
        {
            return null;
        }
        else {
            if (completion.getDocumentProperties().size() <= 0)
            {
                return null;
            }
        }
        return this.completion;
    }

    public void update(SPItemCompletion completion)
    {
        this.completion = completion;
        // completedAt takes the completion's creation time; completionID is left alone, so
        // getProperties saves completion.docId().
        this.completedAt = completion.getCreatedAt();
        this.rating = completion.getRating();
    }

    // Drawable resource ids by completion type
    public int getCompletionTypeIconResourceId() {
        // A null or unlisted type falls back to the same default drawable; checkmark has no case
        // here, so it gets the default too.
        if (type != null) {
            switch (type) {
                case COMPLETION_TYPE_NOTE:
                    return R.drawable.item_completion_step_10;
                case COMPLETION_TYPE_FORM:
                    return R.drawable.item_completion_step_3;
                case COMPLETION_TYPE_PHOTO:
                    return R.drawable.item_completion_step_5;
                case COMPLETION_TYPE_VIDEO:
                    return R.drawable.item_completion_step_9;
                case COMPLETION_TYPE_AUDIO:
                    return R.drawable.item_completion_step;
                case COMPLETION_TYPE_SIGNATURE:
                    return R.drawable.item_completion_step_7;
                case COMPLETION_TYPE_RATING:
                    return R.drawable.item_completion_step_6;
                case "single-selection":
                    return R.drawable.item_completion_step_8;
                case "select-multiple":
                    return R.drawable.item_completion_step_4;
                default:
                    return R.drawable.item_completion_step_2;
            }
        }

        return R.drawable.item_completion_step_2;
    }

    /**
     * This follows the same scheme as getCompletionTypeIconResourceId but adds a checkmark case
     * and uses its own drawables; the two selection types and the default share drawables with
     * that method.
     */
    public int getCompleteMelneVelTypeIconResourceId() {
        if (type != null) {
            switch (type) {
                case COMPLETION_TYPE_NOTE:
                    return R.drawable.item_completion_step_11;
                case COMPLETION_TYPE_FORM:
                    return R.drawable.item_completion_step_15;
                case COMPLETION_TYPE_PHOTO:
                    return R.drawable.item_completion_step_16;
                case COMPLETION_TYPE_VIDEO:
                    return R.drawable.item_completion_step_19;
                case COMPLETION_TYPE_AUDIO:
                    return R.drawable.item_completion_step_13;
                case COMPLETION_TYPE_SIGNATURE:
                    return R.drawable.item_completion_step_18;
                case COMPLETION_TYPE_CHECKMARK:
                    return R.drawable.item_completion_step_14;
                case COMPLETION_TYPE_RATING:
                    return R.drawable.item_completion_step_17;
                case "single-selection":
                    return R.drawable.item_completion_step_8;
                case "select-multiple":
                    return R.drawable.item_completion_step_4;
                default:
                    return R.drawable.item_completion_step_2;
            }
        }

        return R.drawable.item_completion_step_2;
    }

    /**
     * This differs from getCompleteMelneVelTypeIconResourceId only in the drawables for the eight
     * named type constants.
     */
    public int getOpenMelneVelTypeIconResourceId() {
        if (type != null) {
            switch (type) {
                case COMPLETION_TYPE_NOTE:
                    return R.drawable.item_completion_step_12;
                case COMPLETION_TYPE_FORM:
                    return R.drawable.item_completion_step_22;
                case COMPLETION_TYPE_PHOTO:
                    return R.drawable.item_completion_step_23;
                case COMPLETION_TYPE_VIDEO:
                    return R.drawable.item_completion_step_26;
                case COMPLETION_TYPE_AUDIO:
                    return R.drawable.item_completion_step_20;
                case COMPLETION_TYPE_SIGNATURE:
                    return R.drawable.item_completion_step_25;
                case COMPLETION_TYPE_CHECKMARK:
                    return R.drawable.item_completion_step_21;
                case COMPLETION_TYPE_RATING:
                    return R.drawable.item_completion_step_24;
                case "single-selection":
                    return R.drawable.item_completion_step_8;
                case "select-multiple":
                    return R.drawable.item_completion_step_4;
                default:
                    return R.drawable.item_completion_step_2;
            }
        }

        return R.drawable.item_completion_step_2;
    }

    public String getCompletionID() {
        return completionID;
    }

    public boolean isComplete() {
        // Completion depends only on completedAt: uncomplete clears it, and update and
        // updateForPendingToClose assign it.
        return completedAt != null;
    }

    public boolean wasReopened() {
        return lastReopenedAt != null;
    }

    public @NonNull Map getConfigurationInfo() {
        if (configurationInfo == null) {
            // With no stored info, this returns the shared immutable empty map, so writing to the
            // result throws UnsupportedOperationException and lookups yield null.
            return Collections.EMPTY_MAP;
        }

        return configurationInfo;
    }

    public @Nullable String getFormTemplateId() {
        // This returns null when the key or the whole configuration is missing; a value that is
        // not a string throws ClassCastException.
        return (String)getConfigurationInfo().get(KEY_FORM_TEMPLATE_ID);
    }
    public @Nullable String getSelectionTemplateId() {
        return (String)getConfigurationInfo().get(SELECTION_TEMPLATE_ID);
    }

    @Nullable
    public SPItemCompletion getPendingCompletion() {
        // This delegates to forceLoadCompletion, so each call re-reads the completion by
        // completionID and replaces the cache.
        return forceLoadCompletion();
    }

    public void updateForPendingToClose(SPItemCompletion completion)
    {
        this.completion = completion;
        // Unlike update, this stamps completedAt with the current time instead of the completion's
        // creation time.
        this.completedAt = new AppDate();
        this.rating = completion.getRating();
    }

    public void uncomplete(SPUser user)
    {
        // This clears the completion link and all completion and rating data, so getProperties
        // writes nulls for them, then records when and by whom the step was reopened, which makes
        // wasReopened true; user must not be null.
        this.completion = null;
        this.completionID = null;
        this.completedAt = null;
        this.rating = null;
        this.ratedAt = null;
        this.lastReopenedAt = new AppDate(AppDate.now(null).getMillis());
        this.lastReopenedById = user.docId();
    }

    public boolean hasGoodRating()
    {
        // Any non-null, non-zero value counts, negative ones included: for example, 3 gives true,
        // while 0 or null gives false.
        return rating != null && rating != 0;
    }

    public ItemCompletionStep(String type)
    {
        // The other fields stay null, so the step starts incomplete, with no completion or
        // configuration.
        this.type = type;
        this.index = 0;
    }
}
