package com.obmevia.sightplanlib.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseChange;
import com.couchbase.lite.DatabaseChangeListener;
import com.couchbase.lite.ListenerToken;

import app.database2.DatabaseManager;
import app.text.StringUtils;
import app.buildinfo.BaseWorker;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * Process-wide cache of models keyed by document id, plus a tree of provision contexts that
 * records which wrappers were cached under which scope. All state is static. The one instance
 * created by init only receives database change events and posts dependency refreshes through
 * postWork.
 */
public class ModelProvider extends BaseWorker implements DatabaseChangeListener {

    /**
     * Unique id used for the default provision context, aka the root context.
     */
    private static final String DEF_PROVISION_CONTEXT = "DEF_PROVISION_CONTEXT";

    /**
     * Thread name for this instance.
     */
    private static final String MODEL_PROVIDER_WORKER_THREAD_NAME = "ObmeViaLib_ModelProviderThread";

    /**
     * Set by the first init and cleared by destroy; while it is non-null, later init calls do
     * nothing.
     */
    private static ModelProvider listenerInstance;
    /**
     * Kept so destroy can remove exactly the listener that init registered.
     */
    private static ListenerToken databaseListenerToken = null;

    /**
     * Map containing model ids to their respective wrappers.
     * <p><b>Value Retention Notes</b></p>
     * <br><ul>
     * <li>Keys : document ids</li>
     * <li>Values : ProvidedModelWrapper</li>
     * </ul>
     */
    private static final ConcurrentHashMap<String, ProvidedModelWrapper>
            modelMap = new ConcurrentHashMap<>();

    /**
     * Map to store latched models. Latching a model captures the model's listeners and holds them
     * until they are reattached by relatchModel.
     * @see LatchContainer
     */
    private static final ConcurrentHashMap<String, LatchContainer>
            latchMap = new ConcurrentHashMap<>();

    /**
     * init sets both to the same root context. newContextForId moves the current one down and
     * clearContextWithId moves it back. They are null until init has run, and every static method
     * that uses them depends on that.
     */
    private static ProvidedModelContext rootProvisionContext, currentProvisionContext;

    private ModelProvider(Context c, String label) {
        super(c, label);
    }

    /**
     * Only the first model seen for a doc id is cached. A later call with the same id keeps the
     * existing wrapper and adds nothing to any context. The new wrapper is recorded in whichever
     * context is current at the time of the call.
     */
    public static void cacheModel(BaseModel model) {
        // A null model, or one without a document, is only logged and never cached.
        if (model == null || model.getDocument() == null) {
            Timber.e("Failed to cache model [%s]", model);
        } else {
            String docId = model.docId(); // extract
            ProvidedModelWrapper providedModelWrapper = modelMap.get(docId);

            if (providedModelWrapper == null) {
                providedModelWrapper = ProvidedModelWrapper.createFromModel(model);
                modelMap.put(docId, providedModelWrapper);
                currentProvisionContext.add(providedModelWrapper);
            }
        }
    }

    /**
     * Detaches the context with this id from the tree, handing it the model map. Whatever
     * detachContextWithId returns becomes the current context.
     */
    public static void clearContextWithId(String id) {
        Timber.v("\t---- Clearing Context for id [%s] ----", id);
        currentProvisionContext = rootProvisionContext.detachContextWithId(id, modelMap);
        Timber.v("\t---- Context cleared; current context is now [%s] ----", currentProvisionContext.rootId);
    }

    /**
     * Removes and destroys the wrapper for this id; an id that is not cached is a no-op. Only the
     * current context is told to drop the wrapper.
     */
    public static void clearModelFromMap(String docId) {
        ProvidedModelWrapper providedModelWrapper = modelMap.remove(docId);

        if (providedModelWrapper != null) {
            providedModelWrapper.destroyWrapper();
            currentProvisionContext.remove(providedModelWrapper);
        }
    }

    public static void clearRootProvisionContext() {
        Timber.w("-- Clearing entire application model cache --");
        // Clearing by the root id detaches the whole context tree, not just one branch.
        clearContextWithId(rootProvisionContext.rootId);
    }

    /**
     * An id that is not cached is only logged. On that path changeListener must not be null,
     * because its class name is read for the log.
     */
    public static void deregisterListenerFromModel(String id, ProvidedModelWrapper.ChangeListener changeListener) {
        ProvidedModelWrapper providedModelWrapper = modelMap.get(id);
        if(providedModelWrapper == null) {
            Timber.e("Attempting to deregister a listener for a model that was never instantiated [%s-%s]",
                    id, changeListener.getClass().getSimpleName());
            return;
        }

        providedModelWrapper.removeListener(changeListener);
    }

    /**
     * Returns the live cache, not a copy, so changes made through it change the cache.
     */
    public static ConcurrentHashMap getModelMap() {
        return modelMap;
    }

    private static ProvidedModelContext findContainingContextOrRoot(String docId) {
        ProvidedModelContext context = rootProvisionContext.findContainingContextForId(docId);
        if (context == null) {
            Timber.e("There was no provision context for this model; defaulting to ROOT");
            context = rootProvisionContext;
        }

        return context;
    }

    private static ProvidedModelContext findContextOrRoot(String contextId) {
        ProvidedModelContext context = rootProvisionContext.findContextWithId(contextId);
        if (context == null) {
            Timber.e("There was no provision context for this model; defaulting to ROOT");
            context = rootProvisionContext;
        }

        return context;
    }

    /**
     * @return a map of any models that have attached change listeners.
     */
    public static Map<String, List<ProvidedModelWrapper.ChangeListener>> getCurrentChangeListenersById() {
        Map<String, List<ProvidedModelWrapper.ChangeListener>> latchedListeners = new HashMap<>();

        for (ProvidedModelWrapper wrapper : modelMap.values()) {
            // Skip models with no registered listeners
            if (wrapper.getWrappedListeners().size() == 0) continue;

            List<ProvidedModelWrapper.ChangeListener> listeners = latchedListeners.get(wrapper.getDocumentId());

            if (listeners == null) {
                listeners = new ArrayList<>();
                latchedListeners.put(wrapper.getDocumentId(), listeners);
            }

            wrapper.captureListeners(listeners);

            // An entry still empty after capture is dropped, so every returned list is non-empty.
            if (listeners.size() == 0) {
                latchedListeners.remove(wrapper.getDocumentId());
            }
        }


        return latchedListeners;
    }

    /**
     * @see DatabaseChangeListener
     * <p>Handles all change events from the database & forwards to all interested
     * providedModels</p>
     * @see ProvidedModelWrapper
     */
    @Override
    public void changed(@NonNull DatabaseChange change) {
        // Document refreshes run inside this callback; only the dependency sweep is posted as
        // work.
        handleChangeEvent(change);
    }

    @Override
    public void beginWork() {
    }

    /**
     * Only ids already in modelMap are refreshed; other ids are ignored. A failure in one wrapper
     * is logged and the rest of the batch still runs.
     */
    private void handleChangeEvent(final DatabaseChange change) {
        List<String> invalidatedIds = change.getDocumentIDs();


        for (int i = 0; i < invalidatedIds.size(); i++) {
            String id = invalidatedIds.get(i);

            ProvidedModelWrapper providedModelWrapper = modelMap.get(id);

            if (providedModelWrapper == null) { // don't care
            } else {
                try {
                    Timber.i("--- Alerting listeners of [%s] to change.", id);
                    providedModelWrapper.refreshModel();

                    // Skipped when refreshModel throws, so dependents of a failed refresh are not
                    // alerted.
                    postDependencyChangeNotification(id);
                } catch (Exception e) {
                    Timber.e(e, "Model wrapper [%s] failed on change notification.", providedModelWrapper);
                }
            }
        }
    }

    /**
     * Runs later through postWork and scans every cached wrapper. Only valid wrappers whose model
     * lists updatedId as a dependency are refreshed. Each refresh has its own try, so one failure
     * does not stop the scan.
     */
    private void postDependencyChangeNotification(final String updatedId) {
        // Check all models for their dependencies; if a valid model depends on the updated id,
        // refresh it.
        postWork(new Runnable() {
            @Override
            public void run() {
                Timber.i("--- Alerting dependent models of [%s]", updatedId);
                // ConcurrentHashMap.elements() is weakly consistent. Wrappers added or removed
                // during the scan may or may not be seen, and no ConcurrentModificationException
                // is thrown.
                Enumeration<ProvidedModelWrapper> models = ModelProvider.getModelMap().elements();

                while(models.hasMoreElements()) {
                    ProvidedModelWrapper wrapper = models.nextElement();

                    // Invalid wrappers are skipped before their model's dependencies are read.
                    if (wrapper.isValid() && wrapper.getWrappedModel().getDependencies().contains(updatedId)) {
                        try {
                            wrapper.refreshModel();
                        } catch (Exception e) {
                            Timber.e(e, "A dependency change notification failed to execute for [%s].", updatedId);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only the first call has any effect; later calls return unchanged, even with a different
     * Context. DatabaseManager must already hold its database, because the database field is
     * dereferenced here.
     */
    public static void init(Context c) {
        if (listenerInstance == null) {
            ModelProvider i = new ModelProvider(c, MODEL_PROVIDER_WORKER_THREAD_NAME);
            listenerInstance = i;

            // Create the root provision ROOT
            currentProvisionContext = rootProvisionContext = new ProvidedModelContext(DEF_PROVISION_CONTEXT, null);

            DatabaseManager dbman = DatabaseManager.getInstance();
            Database db = dbman.database;
            databaseListenerToken = db.addChangeListener(listenerInstance);

            Timber.v("-- Model Provider Initialized [%s], listening for changes to CBLite DB\n" +
                    "%s", listenerInstance, db.c_2);
        }
    }

    /**
     * Returns a new list on every call, empty when the id is not cached.
     */
    public static List<ProvidedModelWrapper.ChangeListener> listenersForId(String id) {
        ProvidedModelWrapper wrapper = modelMap.get(id);
        List<ProvidedModelWrapper.ChangeListener> wrappedListeners = new ArrayList<>();

        if (wrapper != null) {
            wrapper.captureListeners(wrappedListeners);
        }

        return wrappedListeners;
    }

    /**
     * Provides a model for the provided id. If the model has already been instantiated, that original
     * instance will be returned. if it was never opened, a new instance will be created based
     * on the provided id.
     * @return null if (id invalid) or (unable to build model). Otherwise, an instance of BaseModel
     */
    @Nullable
    public static BaseModel modelForId(String id) {
        return modelWithUpdatesForId(id, null);
    }

    /**
     * The same model, typed as the caller names it (modelForId&lt;SPUser&gt;(id) in Kotlin). A model
     * of another type fails with ClassCastException where the caller uses it.
     */
    @Nullable
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <T extends BaseModel> T modelForId(String id, Class<T>... expectedType) {
        return (T) modelForId(id);
    }

    /**
     * Provides a model for the provided id. If the model has already been instantiated, that original
     * instance will be updated with cascading changes to all downstream views.
     * @param id of the model being requested.
     * @param changeListener a change listener that will be assigned to the model. this must be
     *                       unregistered using deregisterListenerFromModel(); otherwise, unnecessary
     *                       processing will occur (change notifications).
     * @return null if (id invalid) or (unable to build model). Otherwise, a model with the provided
     * id.
     *
     */
    @Nullable
    public static BaseModel modelWithUpdatesForId(String id, ProvidedModelWrapper.ChangeListener changeListener) {
        // An id that fails com.facebook.imageutils.UiHelpers.hasText returns null before the cache is touched.
        if (!com.facebook.imageutils.UiHelpers.hasText(id)) {
            Timber.e("-- ModelProvider called with invalid id : [%s]", id);
            return null;

        } else {
            ProvidedModelWrapper wrappedModel = modelMap.get(id);

            if (wrappedModel == null) { // Not in map; create
                // Unlike cacheModel, a wrapper built here goes into modelMap but is not added to
                // currentProvisionContext.
                wrappedModel = new ProvidedModelWrapper(id);

                // A wrapper with no model is discarded, not cached, so the next call for this id
                // tries to build it again.
                if (wrappedModel.getWrappedModel() == null) {
                    Timber.e("\t--- document id [%s] did not produce a model; returning NULL.", id);
                    return null;
                } else {
                    // Built ok -> add to map
                    modelMap.put(id, wrappedModel);
                }
            }

            // The listener is attached whether the wrapper was found in the cache or just built.
            if (changeListener != null) {
                wrappedModel.addListener(changeListener);
            }

            return wrappedModel.getWrappedModel();
        }
    }

    /**
     * Makes a child of the current context the new current one, so models cached afterwards are
     * recorded under it.
     */
    public static void newContextForId(String id) {
        Timber.v("\t---- Setup Context for id [%s] ----", id);
        currentProvisionContext = currentProvisionContext.attachNewContext(id);
    }

    /**
     * Ids that are not cached are ignored.
     */
    public static void pokeListenersForId(String id) {
        ProvidedModelWrapper wrappedModel = modelMap.get(id);
        if (wrappedModel != null) {
            wrappedModel.reloadAndNotify();
        }
    }

    /**
     * An id that is not cached is only logged and the listener is not kept. A null changeListener
     * would throw on that path.
     */
    public static void registerListenerForModel(String id, ProvidedModelWrapper.ChangeListener changeListener) {
        ProvidedModelWrapper providedModelWrapper = modelMap.get(id);
        if (providedModelWrapper == null) {
            Timber.e("Attempting to register a listener for a model that was never instantiated [%s-%s]",
                    id, changeListener.getClass().getSimpleName());
            return;
        }

        providedModelWrapper.addListener(changeListener);
    }

    /**
     * Pairs with unlatchModel. The latch is removed from latchMap first, so it is used up even
     * when rebuilding fails, and in that case its listeners are attached nowhere. With fullReload,
     * any cached wrapper is removed and destroyed first. Without it, the put below replaces that
     * wrapper in modelMap.
     */
    public static void relatchModel(String modelId, boolean fullReload) {
        Timber.d("relatchModel() called with: modelId = [" + modelId + "], preClear = [" + fullReload + "]");

        LatchContainer latchedContainer = latchMap.remove(modelId);

        if (latchedContainer == null) {
            Timber.e("Did not find a latched model with id [%s]", modelId);

        } else {
            if (fullReload) {
                Timber.d("Reclearing the model cache");
                clearModelFromMap(modelId);
            }

            // Always builds a new wrapper rather than reusing a cached one, so the restored
            // listeners attach to a freshly loaded model.
            ProvidedModelWrapper wrapper = new ProvidedModelWrapper(modelId);

            // No model
            if (wrapper.getWrappedModel() == null) {
                Timber.e("Failed to load wrapper while relatching; quitting early. No updates for you, anymore.");
                return; // bail
            } else { // We were able to rebuild the wrapper
                // As in modelWithUpdatesForId, the rebuilt wrapper goes into modelMap but not into
                // a provision context.
                ProvidedModelWrapper previous = modelMap.put(modelId, wrapper);
                if (previous != null) {
                    List<ProvidedModelWrapper.ChangeListener> previousListeners = new ArrayList<>();
                    previous.captureListeners(previousListeners);
                    previous.destroyWrapper();
                    wrapper.ingestListeners(previousListeners);
                }
                wrapper.ingestListeners(LatchContainer.getLatchedListeners(latchedContainer));
                Timber.d("Model relatched for context=[%s] listeners=[%s]",
                        LatchContainer.getRootContextId(latchedContainer),
                        LatchContainer.getLatchedListeners(latchedContainer)
                );
            }
        }

    }

    /**
     * Does nothing before init, or after destroy has cleared the instance.
     */
    public static void tearDownProvider() {
        if(listenerInstance != null) {
            listenerInstance.destroyBase();
        }
    }

    /**
     * <p>Removes the model for the given id from the cache while holding its change listeners in a
     * LatchContainer until the model is relatched.</p>
     *
     * @see LatchContainer#LatchContainer(String)
     */
    public static void unlatchModel(String modelId) {
        Timber.d(StringUtils.concat3("unlatchModel() called with: modelId = [", modelId, "]"));
        // After this removal, modelForId builds a new wrapper for the id until relatchModel
        // replaces it.
        ProvidedModelWrapper providedModelWrapper = modelMap.remove(modelId);

        // Nothing is latched for an id that is not cached, so a later relatchModel for it only
        // logs.
        if (providedModelWrapper != null) {
            LatchContainer latchedContainer = new LatchContainer(modelId);
            // Listeners are captured before destroyWrapper runs on the same wrapper.
            providedModelWrapper.captureListeners(LatchContainer.getLatchedListeners(latchedContainer));
            providedModelWrapper.destroyWrapper();
            // put replaces any earlier latch held for the same id.
            latchMap.put(modelId, latchedContainer);

            Timber.d("Model unlatched with modelId=[%s] listeners=[%s]", modelId,
                    LatchContainer.getLatchedListeners(latchedContainer));
        }
    }

    /**
     * Removes the database listener only while an instance is set. The context tree and both maps
     * are always cleared. Wrappers still in modelMap after the context tree is cleared are
     * destroyed one by one before the map is emptied.
     */
    @Override
    public void destroy() {
        if (listenerInstance != null) {
            DatabaseManager dbman = DatabaseManager.getInstance();
            dbman.database.removeChangeListener(databaseListenerToken);

            Timber.v("-- Model Provider Instance DESTROYED [%s].", listenerInstance);
            listenerInstance = null;
        }

        // Clear the root context (destroy everything)
        clearRootProvisionContext();

        for (ProvidedModelWrapper wrappedModel : modelMap.values()) {
            wrappedModel.destroyWrapper();
        }

        latchMap.clear();
        modelMap.clear();
    }

    /**
     * Holds the change listeners of a model that was removed from memory, so that they can be added
     * to a new model that is instantiated with the same ID.
     */
    public static class LatchContainer {
        private final String rootContextId;
        /**
         * Filled by captureListeners in unlatchModel and handed to ingestListeners in
         * relatchModel.
         */
        private final List<ProvidedModelWrapper.ChangeListener> latchedListeners = new LinkedList<>();

        /**
         * @param providedModelId the <i>wrapped</i> model id
         */
        public LatchContainer(String providedModelId) {
            this.rootContextId = providedModelId;
        }

        /**
         * Returns the internal list itself, raw-typed, so callers fill it in place.
         */
        public static List getLatchedListeners(LatchContainer param) {
            return param.latchedListeners;
        }

        public static String getRootContextId(LatchContainer param) {
            return param.rootContextId;
        }
    }
}
