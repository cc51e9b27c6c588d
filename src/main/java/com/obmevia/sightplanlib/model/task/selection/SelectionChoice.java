/*
 * Builds a selectable choice from a map of attributes: id, index, range, icon, emoji, score,
 * localized names and two hex colors. It also reads cost, note and photo settings from a nested
 * "details" map. The *Required methods report a requirement only when the matching detail is
 * enabled, and equality and hashing depend on choiceId alone.
 */
package com.obmevia.sightplanlib.model.task.selection;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obmevia.sightplanlib.model.attachment.factories.SafeCastAttributesKt;
import com.obmevia.sightplanlib.model.base.LocalizedEntity;

import java.util.Map;

/**
 * Represents individual Choices that end-users are presented with.
 * Choice: Used for selections/values.
 */
@SuppressWarnings("unchecked")
public class SelectionChoice extends LocalizedEntity {
    /**
     * Identity of the choice, read from "choiceId" with no default; equals and hashCode both read
     * it, so it must be non-null for two distinct instances to be compared or hashed.
     */
    public String choiceId;

    /** Local only. We use this to indicate whether this item has been selected by a user */
    public boolean isSelected = false;

    public String emojiCharacter;

    /** Optional. Color parsed from a hex color string */
    public Integer color;

    /** Optional. Text color parsed from a hex color string */
    public Integer textColor;

    public Integer range;

    /** Optional. Score value of this choice */
    @Nullable
    public Integer score;

    public String iconIdentifier;

    public Integer index;

    /**
     * Each of the three details is set once in the constructor from the same "details" map and is
     * never replaced afterwards.
     */
    @NonNull
    private final SelectionChoiceDetail noteDetails;
    @NonNull
    private final SelectionChoiceDetail photoDetails;
    @NonNull
    private final SelectionChoiceDetail costDetails;

    public SelectionChoice(@NonNull Map<String, Object> par){
        choiceId = (String) par.get("choiceId");

        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for one it cannot parse; a missing or null key leaves the field
        // null.
        color = par.get("color") != null ? Color.parseColor((String) par.get("color")) : null;
        textColor = par.get("textColor") != null ? Color.parseColor((String) par.get("textColor")) : null;

        // These are direct casts, so a number stored as another type, such as a Long, throws
        // ClassCastException, unlike score, which goes through safeCastInteger.
        index = (Integer)par.get("index");
        range = (Integer) par.get("range");
        iconIdentifier = (String)par.get("iconIdentifier");
        emojiCharacter = (String)par.get("emojiCharacter");

        score = SafeCastAttributesKt.safeCastInteger(par.get("score"));

        displayNames = (Map)par.get("displayNames");

        SelectionChoiceDetailsParser detailsParser = new SelectionChoiceDetailsParser();
        // Null when the key is absent; the same map is handed to the parser once per key, so cost,
        // note and photo are parsed independently.
        Map details = (Map) par.get("details");
        costDetails = detailsParser.parse(details, "cost");
        noteDetails = detailsParser.parse(details, "note");
        photoDetails = detailsParser.parse(details, "photo");
    }

    public boolean costEnabled(){
        return costDetails.getEnabled();
    }

    /**
     * Required counts only while enabled: required true with enabled false gives false, and
     * noteRequired and photoRequired follow the same rule.
     */
    public boolean costRequired(){
        return costDetails.getRequired() && costDetails.getEnabled();
    }

    @Override
    public boolean equals(Object otherObject) {
        if(!(otherObject instanceof SelectionChoice)){
            return false;
        }

        SelectionChoice object = (SelectionChoice)otherObject;
        // The same reference returns true without reading choiceId; otherwise two distinct
        // instances with equal ids are equal, and the argument's choiceId must be non-null.
        return object == this || object.choiceId.equals(choiceId);
    }

    @Override
    public int hashCode() {
        return choiceId.hashCode();
    }

    public boolean noteEnabled(){
        return noteDetails.getEnabled();
    }

    public boolean noteRequired(){
        return noteDetails.getRequired() && noteDetails.getEnabled();
    }

    public boolean photoEnabled(){
        return photoDetails.getEnabled();
    }

    public boolean photoRequired(){
        return photoDetails.getRequired() && photoDetails.getEnabled();
    }
}
