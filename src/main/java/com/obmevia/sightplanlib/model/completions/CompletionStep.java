/*
 * Models one step of a completion flow and mirrors it to and from a plain Map. The Map constructor
 * reads the same keys that getProperties writes, with dates as ISO strings and the completion and
 * user as document ids. The completion is held either as a loaded SPCompletion or only as
 * completionID, and getCompletion loads it lazily. update records a finished completion, and
 * uncomplete clears it while stamping who reopened the step and when.
 */
package com.obmevia.sightplanlib.model.completions;

import app.media2.AppDate;

import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.user.SPUser;

import java.util.HashMap;
import java.util.Map;

public class CompletionStep {

    private String completionID;

    private SPCompletion completion;

    public SPUser lastReopenedBy;

    public String type;

    public Integer index; // The order index

    public Map configurationInfo;

    public AppDate completedAt;

    public AppDate lastReopenedAt;

    public Integer rating;


    /**
     * A new step starts at index 0, with no completion, dates or rating.
     */
    public CompletionStep(String type) {

        this.type = type;

        this.index = 0;
    }

    public CompletionStep(Map values) {

        this.type = (String) values.get("type");

        if(values.get("completion") != null) {
            this.completionID = (String) values.get("completion");
        }

        // Casts expect Integer and String values; a missing key leaves index, rating or the dates
        // null.
        this.index = (Integer) values.get("index");
        this.configurationInfo = (Map) values.get("configurationInfo");
        this.completedAt = AppDate.parseDate((String) values.get("completedAt"));
        this.lastReopenedAt = AppDate.parseDate((String) values.get("lastReopenedAt"));

        if(values.get("lastReopenedBy") != null) {
            // The reopening user is resolved by id here, at construction.
            this.lastReopenedBy = SPUser.getById((String) values.get("lastReopenedBy"));
        }
        this.rating = (Integer) values.get("rating");

    }

    public HashMap getProperties() {

        HashMap properties = new HashMap<>();

        properties.put("index", this.index);
        properties.put("type", this.type);
        properties.put("configurationInfo", this.configurationInfo);
        BaseModel completion = this.completion;
        // Uses the loaded completion when present, otherwise the stored completionID.
        properties.put("completion",  completion == null ? this.completionID : completion.docId());
        properties.put("completedAt",  this.completedAt != null ? this.completedAt.formatIso() : null);
        properties.put("lastReopenedAt",  this.lastReopenedAt != null ? this.lastReopenedAt.formatIso() : null);
        BaseModel lastReopenedBy = this.lastReopenedBy;
        properties.put("lastReopenedBy", lastReopenedBy != null ? lastReopenedBy.docId() : null);
        properties.put("rating", this.rating);

        return properties;
    }

    public SPCompletion getCompletion() {

        // A found, non-empty document is cached in completion, so the load happens once; otherwise
        // the method returns null and repeats the lookup on the next call.
        if(this.completion == null && this.completionID != null) {
            SPCompletion loaded = SPCompletion.Companion.getById(this.completionID);
            if (loaded.getDocument() == null) {
                return null;
            }

            if (loaded.getDocument().o().size() == 0) { // If the content of this Document is empty.
                return null;
            }
            this.completion = loaded;
        }
        return this.completion;
    }

    public void update(SPCompletion completion) {
        this.completion = completion;
        // completedAt is the completion's creation time; completionID is left alone, but
        // getProperties prefers the loaded completion's docId.
        this.completedAt = completion.getCreatedAt();
        this.rating = completion.getRating();
    }

    public void uncomplete(SPUser user) {
        this.completion = null;
        // Clearing the id too makes getProperties write null for "completion" and stops
        // getCompletion from reloading it.
        this.completionID = null;
        this.completedAt = null;
        this.rating = null;
        this.lastReopenedAt = new AppDate();
        this.lastReopenedBy = user;
    }
}
