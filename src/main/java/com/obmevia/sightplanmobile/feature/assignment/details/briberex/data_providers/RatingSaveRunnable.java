/*
 * Applies one chosen rating to many progress rows in a single pass. run first filters the rows
 * and, for each eligible one, keeps the first item whose display name equals the chosen rating's,
 * forming RatingSaveCandidate pairs. Each pair is then turned into RatingCompletionData,
 * serialized to JSON through the worker's adapter and written as a save file. A second loop then
 * notifies the listener and asks the worker to replay its last command, once per candidate. All
 * diagnostics go to the worker's shared logger.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.briberex.data_providers;

import android.util.Log;
import app.status.RowState;

import app.melnevel.ProgressItemRow;
import app.melnevel.ProgressItemStatus;

import com.obmevia.sightplanlib.model.completions.RatingCompletionData;
import com.obmevia.sightplanlib.model.task.selection.SelectionChoice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public final class RatingSaveRunnable implements Runnable {
    public final MelneVelSaveWorker handler;
    public final ArrayList completions;
    public final SelectionChoice choice;
    public final MelneVelSaveHandler$MultiRatingResultsListener resultsListener;
    /**
     * When true, a complete row is never picked, even if its current step still requires
     * status-tag documentation; only incomplete rows qualify.
     */
    public final boolean skipDocumentationCheck;
    /**
     * Row id that saving is restricted to; -1 turns the filter off.
     */
    public final long filterId;

    public RatingSaveRunnable(MelneVelSaveWorker saveHandler, ArrayList completions, SelectionChoice choice, MelneVelSaveHandler$MultiRatingResultsListener resultsListener, boolean skipDocumentationCheck, long filterId) {
        this.handler = saveHandler;
        this.completions = completions;
        this.choice = choice;
        this.resultsListener = resultsListener;
        this.skipDocumentationCheck = skipDocumentationCheck;
        this.filterId = filterId;
    }

    @Override
    public final void run() {
        MelneVelSaveWorker saveHandler = this.handler;
        ArrayList completions = this.completions;
        int completionCount = completions.size();
        SelectionChoice ratingChoice = this.choice;
        String ratingName = ratingChoice.displayName();
        List saveCandidates = new ArrayList();
        int progress = 0;

        // Collect, per completion, the rating choice whose display name matches the selected rating
        for (int completionIndex = 0; completionIndex < completionCount; completionIndex++) {
            ProgressItemRow completion = (ProgressItemRow) completions.get(completionIndex);
            // Rows with no items, or whose status is not COMPLETION, are skipped outright.
            if (completion.items.size() != 0 && completion.status == ProgressItemStatus.COMPLETION) {
                long requestedItemId = this.filterId;
                // A row is excluded only if it has an image request with a different row id; rows
                // without an image request pass. With filterId 42, a row whose request has rowId 7
                // is skipped.
                if (requestedItemId != -1L) {
                    RowState imageRequest = completion.imageRequest;
                    if (imageRequest != null && imageRequest.rowId != requestedItemId) {
                        continue;
                    }
                }

                // A row is eligible if it is not yet complete, or if it is complete but its
                // current step demands status-tag documentation and that check is not skipped.
                if (!completion.progressItem.isComplete()
                        || !this.skipDocumentationCheck && completion.progressItem.getCurrentCompletionStep().getCompletion().isStatusTagDocumentationRequired()) {
                    List items = completion.items;
                    int itemCount = items.size();
                    for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
                        SelectionChoice item = (SelectionChoice) items.get(itemIndex);
                        // Matching is by display name, not choice id, and the break keeps only the
                        // first match in each row.
                        if (item.displayName().equals(ratingName)) {
                            completion.progressItem.isComplete();
                            saveCandidates.add(new RatingSaveCandidate(completion, item, itemIndex));
                            break;
                        }
                    }
                }
            }
        }

        int candidateCount = saveCandidates.size();
        Timber.Tree systemLog = MelneVelSaveWorker.logger;
        // With no candidates, nothing is written and the listener is never called.
        if (candidateCount <= 0) {
            systemLog.log(Log.ERROR, "Could not find any rating templates to save! [%s : %s]", ratingName, ratingChoice.choiceId);
        } else {
            for (int candidateIndex = 0; candidateIndex < candidateCount; candidateIndex++) {
                RatingSaveCandidate saveCandidate = (RatingSaveCandidate) saveCandidates.get(candidateIndex);
                ProgressItemRow saveCompletion = saveCandidate.completion;
                Object[] jsonData;
                String itemJson;
                try {
                    String itemId = saveCompletion.detailText;
                    String choiceId = saveCandidate.choice.choiceId;
                    List imageUrls = saveCompletion.choices;
                    HashMap choices = saveCompletion.valuesByKey;
                    String documentDateFormatted = saveCompletion.label;
                    String label = saveCompletion.statusText;
                    jsonData = new Object[1];
                    RatingCompletionData ratingData = new RatingCompletionData(itemId, choiceId, imageUrls, choices, documentDateFormatted, label);
                    itemJson = saveHandler.jsonAdapter.toJson(ratingData);
                    jsonData[0] = itemJson;
                } catch (Exception ex) {
                    systemLog.log(Log.ERROR, ex, "Failed to create rating selection JSON persistence; NO DATA IS BEING SAVED.");
                    continue;
                }
                systemLog.log(Log.ERROR, "\t--- Writing persisted save command for :");
                // jsonData is passed as the varargs array itself, so %s receives the JSON string.
                systemLog.log(Log.ERROR, "\t--- [%s]", jsonData);
                // The save file is keyed by the row's itemId, with a fixed command type, and
                // carries the serialized rating data.
                saveHandler.writeSaveFile(saveCompletion.itemId, "COMPLETION_RATING_COMPLETE", itemJson);
            }

            // Progress is one-based: with three candidates the listener sees 1/3, 2/3 and 3/3,
            // each followed by a replay. Candidates whose JSON failed above are still reported
            // here.
            while (progress < candidateCount) {
                RatingSaveCandidate saveCandidate = (RatingSaveCandidate) saveCandidates.get(progress);
                progress++;
                ProgressItemRow saveCompletion = saveCandidate.completion;
                this.resultsListener.onRatingProgress(progress, candidateCount, saveCompletion);
                saveHandler.replayLastCommand();
            }
        }
    }
}
