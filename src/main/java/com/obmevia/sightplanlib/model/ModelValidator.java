/*
 * Keeps models that fail modelIsValid in a pending map and listens to the database only while that
 * map is non-empty. Each database change is posted to the worker and reloads affected models
 * through ModelProvider: the changed pending model itself, or pending models whose dependencies
 * include the changed id. Still-invalid reloads replace their map entry, and valid ones are
 * removed. When the map empties, the listener is detached and the registered callback fires once.
 * The lock guards the map, token and callback, and only one validateModels round may be active at
 * a time.
 */
package com.obmevia.sightplanlib.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseChange;
import com.couchbase.lite.DatabaseChangeListener;
import com.couchbase.lite.ListenerToken;

import app.database2.DatabaseManager;
import app.buildinfo.BaseWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ModelValidator extends BaseWorker implements DatabaseChangeListener {

    /**
     * Callback notified once all pending invalid models have become valid.
     */
    public interface ValidationCallback {
        /**
         * Called from endMonitor, while the lock is held, when the last pending model becomes
         * valid.
         */
        void onAllValidationChecksPassed();
        boolean onPostValidation();
    }

    /**
     * Guards pendingInvalidModels, token and currentCallback against concurrent validateModels,
     * worker-thread change handling and destroy.
     */
    private final Object lock = new Object();

    /**
     * Invalid models are kept in a hard map to synchronize their use. the id used as the key is
     * implicitly their docId.
     */
    private final Map<String, BaseModel> pendingInvalidModels = new HashMap<>();
    /**
     * Set when the first model enters the pending map, and used to detach the listener once the
     * map empties or on destroy.
     */
    private ListenerToken token;

    private ValidationCallback currentCallback;

    public ModelValidator(Context c, String label) {
        super(c, label);
    }

    @Override
    public void beginWork() {
    }

    /**
     * Clearing the callback lets a later validateModels register a new one instead of throwing
     * IllegalStateException.
     */
    private void alertAndClearCurrentCallback() {
        if (currentCallback != null) {
            currentCallback.onAllValidationChecksPassed();
        }

        currentCallback = null;
    }

    /**
     * The matching models are copied out first because endMonitor removes entries from
     * pendingInvalidModels, which would break iteration over its values.
     */
    private void changedDocIsDependency(final String docId) {
        List<BaseModel> dependentModels = new ArrayList<>();

        synchronized (lock) {
            for (BaseModel model : pendingInvalidModels.values()) {
                if (model.getDependencies().contains(docId)) {
                    dependentModels.add(model);
                }
            }
        }

        Timber.v("Have list of models that depending on [%s] -> [%s]", docId, dependentModels);

        final int size = dependentModels.size();
        for(int i = 0; i < size; i++) {
            BaseModel baseModel = dependentModels.get(i);

            String id = baseModel.docId();
            Timber.v("---> Model [%s] is dependent. Reloading...", id);

            // always wipe the cache for reloading
            ModelProvider.clearModelFromMap(id);

            // The preceding clearModelFromMap drops the cached wrapper, so modelForId rebuilds the
            // model from the stored document instead of returning the stale instance.
            BaseModel dependent = ModelProvider.modelForId(id);
            if (dependent.modelIsValid()) {
                Timber.v("---> Model is now valid. Ending monitor");
                endMonitor(baseModel);
            } else {
                Timber.v("---> Model is still not valid. Replacing old model.");
                // Still not valid, replace
                replaceModel(id, dependent);
            }
        }
    }

    /**
     * Only the docId is used for removal, so the old or reloaded instance both work. Example: with
     * A and B pending, A turning valid leaves size 1 and nothing fires; B turning valid leaves
     * size 0, so the listener is removed and the callback runs.
     */
    private void endMonitor(BaseModel model) {
        synchronized (lock) {
            pendingInvalidModels.remove(model.docId());

            if (pendingInvalidModels.size() == 0) {
                if (token != null) {
                    DatabaseManager dbman = DatabaseManager.getInstance();
                    Database db = dbman.database;
                    db.removeChangeListener(token);
                }

                alertAndClearCurrentCallback();
            }
        }
    }

    /**
     * Static bridge called from the lambda that changed() posts to the worker.
     */
    public static void forwardChange(final ModelValidator validator, final DatabaseChange change) {
        validator.handleChangedSafely(change);
    }

    /**
     * Processes changes to the database & checks interesting documents (models missing features)
     * @param change the database change to process
     */
    private void handleChangedNotification(DatabaseChange change) {
        List<String> changedIds = change.getDocumentIDs();

        for(int i = 0; i < changedIds.size(); i++) {
            final String id = changedIds.get(i);
            Timber.v("--> Doc changed with id [%s]", id);

            // A pending id is reloaded directly and is not also checked as a dependency of other
            // pending models.
            if (modelIsPending(id)) {
                Timber.v("---> Doc is a pending model. Reloading.");
                // always wipe the cache for reloading
                ModelProvider.clearModelFromMap(id);

                BaseModel updatedModel = ModelProvider.modelForId(id);
                if (updatedModel.modelIsValid()) {
                    Timber.v("---> Doc is now valid. Ending monitor.");
                    endMonitor(updatedModel);
                } else {
                    Timber.v("---> Doc is still not valid. Replacing in map.");
                    replaceModel(id, updatedModel);
                }
            } else {
                Timber.v("--> Checking if doc is a dependency...");
                changedDocIsDependency(id);
            }
        }
    }

    /**
     * Any exception from a reload is logged and swallowed, so the affected model stays pending
     * until a later change succeeds.
     */
    private void handleChangedSafely(final DatabaseChange action) {
        try {
            handleChangedNotification(action);
        } catch (Exception e) {
            Timber.e(e, "Failed to handle change notification from database. "
                    + "We are likely stuck unable to validate a doc.\npending [%s]", pendingInvalidModels);
        }
    }

    private boolean modelIsPending(String docId) {
        synchronized (lock) {
            return pendingInvalidModels.containsKey(docId);
        }
    }

    /**
     * put overwrites the existing entry for the same id, so the pending count does not change.
     */
    private void replaceModel(String id, BaseModel updated) {
        synchronized (lock) {
            pendingInvalidModels.put(id, updated);
        }
    }

    /**
     * The listener is attached only when the count goes from 0 to 1. Example: three invalid models
     * give sizes 1, 2 and 3, so addChangeListener runs once. Re-adding an id that is already
     * pending leaves the size unchanged and adds no second listener.
     */
    private void startMonitorModelForValidityChanges(BaseModel model) {
        synchronized (lock) {
            pendingInvalidModels.put(model.docId(), model);

            // Start listening for changes to database
            if (pendingInvalidModels.size() == 1) {
                // We are monitoring for the first time
                DatabaseManager dbman = DatabaseManager.getInstance();
                Database db = dbman.database;
                token = db.addChangeListener(ModelValidator.this);
            }
        }
    }

    /**
     * Validates a list of models for required features and notifies the provided callback of
     * the validation results.
     * @param models the models to validate
     * @param callback notified once all invalid models have become valid
     * @return true if all models in the list were considered valid; false otherwise.
     */
    public boolean validateModels(List<BaseModel> models, ValidationCallback callback) {
        // Validity is checked outside the lock, and only the models that fail are monitored.
        boolean allValid = true;
        List<BaseModel> invalidModels = new ArrayList<>();

        final int size = models.size();
        for(int i = 0; i < size; i++) {
            if (!models.get(i).modelIsValid()) {
                allValid = false;
                invalidModels.add(models.get(i));
            }
        }

        synchronized (lock) {
            // This check runs before allValid is considered, so even an all-valid list throws
            // while an earlier round is still pending.
            if (currentCallback != null) {
                throw new IllegalStateException("A callback is already registered : " + this.currentCallback);
            }

            // When every model is valid, the callback is neither stored nor called; the caller
            // learns the result only from the true return value.
            if (!allValid) {
                this.currentCallback = callback;
                for (BaseModel invalidModel : invalidModels) {
                    startMonitorModelForValidityChanges(invalidModel);
                }
            }
        }

        return allValid;
    }

    @Override
    public void changed(@NonNull DatabaseChange change) {
        // Handling runs on the worker through postWork rather than on the thread that delivers
        // database changes.
        postWork(() -> ModelValidator.forwardChange(this, change));
    }

    @Override
    public void destroy() {
        // Detaches the listener and discards pending models; the callback is dropped without being
        // notified.
        synchronized (lock) {
            if (token != null) {
                DatabaseManager dbman = DatabaseManager.getInstance();
                Database db = dbman.database;
                db.removeChangeListener(token);
                token = null;
            }
            pendingInvalidModels.clear();
            currentCallback = null;
        }
    }
}
