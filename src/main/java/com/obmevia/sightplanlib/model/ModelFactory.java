/*
 * Turns stored documents into BaseModel instances by dispatching on their "type" string. The
 * public entry points get a database, either from the DatabaseManager singleton or from the
 * caller, and pass the document to attemptModelReads. That method calls wrappedModelForDocument up
 * to three times and throws UnreadableDocumentException if every attempt throws.
 * wrappedModelForDocument returns null for removed, deleted, untyped or unknown-typed documents
 * and for any factory that throws. documentIsValid repeats the removed, deleted and type checks
 * against the document's property map without building a model.
 */
package com.obmevia.sightplanlib.model;

import androidx.annotation.Nullable;

import com.couchbase.lite.Database;
import com.couchbase.lite.v_2;
import com.couchbase.lite.z_2;
import com.obmevia.sightplanlib.model.asset.SPAssetTypesCollection;
import com.obmevia.sightplanlib.model.asset.SPLocationAssetCollection;
import com.obmevia.sightplanlib.model.attachment.SPAttachmentSettings;
import com.obmevia.sightplanlib.model.attachment.factories.SPFileAttachment;
import com.obmevia.sightplanlib.model.attachment.factories.SPLinkAttachment;
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment;
import com.obmevia.sightplanlib.model.attachment.factories.images.SPImageAttachment;
import com.obmevia.sightplanlib.model.attachment.factories.video.SPVideoAttachment;
import com.obmevia.sightplanlib.model.classification.Icons;
import com.obmevia.sightplanlib.model.classification.SPCategory;
import com.obmevia.sightplanlib.model.classification.SPPlaceType;
import com.obmevia.sightplanlib.model.classification.SPPlaceTypeDetail;
import com.obmevia.sightplanlib.model.classification.SPWorkspaces;
import com.obmevia.sightplanlib.model.costs.SPScopedCostSheet;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.location.SPPlace;
import com.obmevia.sightplanlib.model.location.SPPlaceNames;
import com.obmevia.sightplanlib.model.location.SPSite;
import com.obmevia.sightplanlib.model.misc.SPDeployment;
import com.obmevia.sightplanlib.model.misc.ops.SPCompactionOptions;
import com.obmevia.sightplanlib.model.note.SPUserNote;
import com.obmevia.sightplanlib.model.status.SPStatusTagTable;
import com.obmevia.sightplanlib.model.tags.SPTag;
import com.obmevia.sightplanlib.model.task.SPCapitalImprovement;
import com.obmevia.sightplanlib.model.task.SPInspectionPoint;
import com.obmevia.sightplanlib.model.task.SPItemCompletion;
import com.obmevia.sightplanlib.model.task.SPMakeReady;
import com.obmevia.sightplanlib.model.task.SPPreventiveMaintenance;
import com.obmevia.sightplanlib.model.task.SPResidentIssue;
import com.obmevia.sightplanlib.model.task.SPTaskProject;
import com.obmevia.sightplanlib.model.task.SPWorkOrder;
import com.obmevia.sightplanlib.model.task.selection.SPChargeback;
import com.obmevia.sightplanlib.model.task.selection.SPPriorSummary;
import com.obmevia.sightplanlib.model.task.selection.SPSelectionTemplate;
import com.obmevia.sightplanlib.model.teams.SPTeam;
import com.obmevia.sightplanlib.model.user.SPRoles;
import com.obmevia.sightplanlib.model.user.SPUser;
import com.obmevia.sightplanlib.util.logging.SPNonFatalExceptionLogger;

import java.util.HashMap;

import timber.log.Timber;

import app.database2.DatabaseManager;
import app.text.StringUtils;

/**
 * Every member is static, and the only state is the constant retry count.
 */
public class ModelFactory {

    /*
     * Number of database read attempts per document
     */
    private static final int MODEL_READ_RETRIES = 3;

    /**
     * Represents a document which fails to read after multiple retries
     */
    public static class UnreadableDocumentException extends RuntimeException {
        /**
         * The message joins the given document reference and cause. Because this is a
         * RuntimeException, callers of the public methods are not forced by the compiler to catch
         * it.
         */
        public UnreadableDocumentException(String docId, String rootCause) {
            super(StringUtils.concat4("Could not load document with id=", docId, " due to error=", rootCause));
        }
    }

    /**
     * Returns the first result of wrappedModelForDocument that does not throw, even when that
     * result is null. That method catches exceptions from the per-type factories itself, so only
     * failures in its earlier calls, such as document.d or document.k, reach this retry loop.
     */
    @Nullable
    private static BaseModel attemptModelReads(final z_2 document, Database database) {
        int attempts  = 1;

        // attempts runs from 1 to 3. If all three throw, attempts reaches 4, the loop ends and the
        // final exception is thrown instead of returning null.
        while (attempts <= MODEL_READ_RETRIES) {
            try {
                return wrappedModelForDocument(document, database);
            } catch (Exception e) {
                Timber.e(e, "modelForDocument failed on attempt %d, retrying...", attempts);

                // Each failed attempt is also reported as a non-fatal, with cause text such as
                // "{attempt=2}-" followed by the exception's toString(). Retries stay visible even
                // when a later attempt succeeds.
                SPNonFatalExceptionLogger.logException(
                        new UnreadableDocumentException(
                                document.b, "{attempt=" + attempts + '}' + '-' + e.toString()
                        )
                );

                ++attempts;
            }
        }

        throw new UnreadableDocumentException(document.b, "Final model retry consumed");
    }

    /**
     * Returns true only when the map from document.o() has no true "_removed" or "_deleted" flag
     * and has a non-null "type". Any exception, such as a non-Boolean flag failing its cast, is
     * logged and gives false.
     */
    public static boolean documentIsValid(z_2 document) {
        try {
            HashMap<String, Object> properties = document.o();

            Boolean isRemoved = (Boolean) properties.get("_removed");

            if (isRemoved != null && isRemoved) {
                return false;
            }

            Boolean isDeleted = (Boolean) properties.get("_deleted");

            if (isDeleted != null && isDeleted) {
                return false;
            }

            String type =  (String) properties.get("type");
            return type != null;
        } catch(Exception e) {
            Timber.e(e, "Failed to check document validity, property fetch failed");
        }
        return false;
    }

    @Nullable
    public static BaseModel modelForDocument(final z_2 document) {
        // The singleton's database field is read on every call rather than cached here.
        v_2 database = DatabaseManager.getInstance().database;
        if (database == null) {
            Timber.e("Database is null! Failed to get model for doc");
            return null;
        }
        // Returns null only when that database is unset; otherwise it may throw
        // UnreadableDocumentException after three failed reads, unlike modelForDocumentId, which
        // catches it.
        return attemptModelReads(document, database);
    }

    /**
     * Note: can also return null if...
     *   - any required properties are null
     *   - type of doc cannot be determined from id..
     */
    @Nullable
    public static BaseModel modelForDocumentId(final String id) {
        // Each early exit logs and returns null rather than throwing.
        if (id == null) {
            Timber.e("id is null! Unable to get model for null id!");
            return null;
        } else if (DatabaseManager.getInstance().database == null) {
            Timber.e("Database is null! Failed to get model for id: %s!", id);
            return null;
        } else {
            try {
                z_2 document = DatabaseManager.getInstance().getDocument(id);
                if (document == null) {
                    Timber.e("Doc is null! Unable to get model for id: %s", id);
                    return null;
                }

                return modelForDocument(document);
            } catch (Exception e) {
                Timber.e(e, "Failed to fetch model for id=%s", id);
                return null;
            }
        }
    }

    /**
     * Note: can also return null if...
     *   - any required properties are null
     *   - type of doc cannot be determined
     *
     * @param document with properties, should not be null!
     */
    @Nullable
    private static BaseModel wrappedModelForDocument(final z_2 document, Database database) {

        // Only the public overload that takes a database can pass null here; returning null ends
        // attemptModelReads on its first attempt with no retry.
        if (database == null) {
            Timber.e("Database is null! Failed to get document for id: %s", document.b);
            return null;
        }
        // A true result from document.d for either flag skips model creation; an exception from
        // these calls propagates and triggers a retry.
        if (document.d("_removed")) {
            Timber.e("_removed property is true! Failed to get document for id: %s", document.b);
            return null;
        }
        if (document.d("_deleted")) {
            Timber.e("_deleted property is true! Failed to get document for id: %s", document.b);
            return null;
        }

        // A missing type gives null instead of an exception, so it is not retried.
        String type = document.k("type");

        if (type == null) {
            Timber.e("Type is null! Failed to get document for id: %s", document.b);
            return null;
        } else {
            try {
                // Unrecognized type strings fall to the default and give null; every case except
                // the audio one goes through a getByDoc factory.
                switch (type) {
                    case "deployment":
                        return SPDeployment.getByDoc(document);
                    case "type":
                        return SPCompactionOptions.Companion.getByDoc(document);
                    case "task-project":
                        return SPTaskProject.Companion.getByDoc(document);
                    case "user":
                        return SPUser.getByDoc(document);
                    case "package":
                        return SPPackage.Companion.getByDoc(document);
                    case "work-order":
                        return SPWorkOrder.Companion.getByDoc(document);
                    case "resident-issue":
                        return SPResidentIssue.Companion.getByDoc(document);
                    case "preventive-maintenance":
                        return SPPreventiveMaintenance.Companion.getByDoc(document);
                    case "capital-improvement":
                        return SPCapitalImprovement.Companion.getByDoc(document);
                    case "inspection-point":
                        return SPInspectionPoint.Companion.getByDoc(document);
                    case "site":
                        return SPSite.getByDoc(document);
                    case "location":
                        return SPLocation.getByDoc(document);
                    case "place":
                        return SPPlace.Companion.getByDoc(document);
                    case "place-type":
                        return SPPlaceType.Companion.getByDoc(document);
                    case "place-type-detail":
                        return SPPlaceTypeDetail.Companion.getByDoc(document);
                    case "completion":
                        return SPItemCompletion.Companion.getByDoc(document);
                    case "note":
                        return SPUserNote.getByDoc(document);
                    case "make-ready":
                        return SPMakeReady.Companion.getByDoc(document);
                    case "selection-template":
                        return SPSelectionTemplate.Companion.getByDoc(document);
                    case "status-tag-table":
                        return SPStatusTagTable.Companion.getByDoc(document);
                    case "image-attachment-variant":
                        return SPImageAttachment.getByDoc(document);
                    case "audio-attachment-variant":
                        // Built with the constructor instead of a getByDoc factory.
                        return new SPAudioAttachment(document);
                    case "file-attachment-variant":
                        return SPFileAttachment.Companion.getByDoc(document);
                    case "video-attachment-variant":
                        return SPVideoAttachment.Companion.getByDoc(document);
                    case "link-attachment-variant":
                        return SPLinkAttachment.Companion.getByDoc(document);
                    case "sp-global-env":
                        return SPGlobalEnvironmentData.Companion.getByDoc(document);
                    case "place-names":
                        return SPPlaceNames.Companion.getByDoc(document);
                    case "icons":
                        return Icons.getByDoc(document);
                    case "workspaces":
                        return SPWorkspaces.Companion.getByDoc(document);
                    case "category":
                        return SPCategory.Companion.getByDoc(document);
                    case "pointer":
                        return SPPointer.getByDoc(document);
                    case "chargeback":
                        return SPChargeback.Companion.getByDoc(document);
                    case "organizational_unit":
                        return SPOrganizationalUnit.getByDoc(document);
                    case "roles":
                        return SPRoles.getByDoc(document);
                    case "attachment-allow":
                        return SPAttachmentSettings.getByDoc(document);
                    case "cost-sheet-cached":
                        return SPScopedCostSheet.getByDoc(document);
                    case "tag":
                        return SPTag.Companion.getByDoc(document);
                    case "prior-doc-summary":
                        return SPPriorSummary.Companion.getByDoc(document);
                    case "location-assets":
                        return SPLocationAssetCollection.Companion.getByDoc(document);
                    case "asset-types":
                        return SPAssetTypesCollection.Companion.getByDoc(document);
                    case "team":
                        return SPTeam.getByDoc(document);
                    default:
                        return null;
                }
            } catch (Exception e) {
                // Factory exceptions end here as null, so they are logged once and not retried by
                // attemptModelReads.
                Timber.e(e, "Model factory failed to return a new model");
                return null;
            }
        }

    }

    @Nullable
    public static BaseModel modelForDocument(z_2 document, Database database) {
        // Same retry path with a caller-supplied database; a null database gives null.
        return attemptModelReads(document, database);
    }
}
