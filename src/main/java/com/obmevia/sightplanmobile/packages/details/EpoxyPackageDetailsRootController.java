/*
 * Builds the package details screen as a list of Epoxy row models split into five ordered
 * sections: description, standard info, package info, release info and comments. Attaching to a
 * RecyclerView stores its Context and starts one reactive stream per section. The merged results
 * go through a map step built around this controller. setRowResults, reachable through
 * applyRowResults, replaces one section's rows and flattens all sections in fixed order. Results
 * reach a result consumer on the main thread, and buildModels adds whatever list setCurrentModels
 * last stored; detaching disposes every subscription, and a later attach rebuilds providers and
 * streams from scratch.
 */
package com.obmevia.sightplanmobile.packages.details;

import app.timetracking.ResultConsumer;

import app.rows.RowBuilderResults;

import app.taskdetail.TaskDetailRowMapper;

import app.tasklist2.CommentOptions;
import app.tasklist2.CommentsPresenter;

import app.packagedetails.DescriptionRowsSection;
import app.packagedetails.ErrorLogConsumer;
import app.packagedetails.PackageInfoRows;
import app.packagedetails.PackageReleaseInfoRows;
import app.packagedetails.StandardInfoRows;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.SPPackage;
import com.obmevia.sightplanlib.model.packages.PackageModelChangeObservable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import app.database2.DatabaseManager;

import app.emitters.FunctionDispatcher;

public class EpoxyPackageDetailsRootController extends EpoxyController {
    /**
     * Section keys; setRowResults picks the section to replace by matching
     * RowBuilderResults.publisherKey against these strings.
     */
    private static final String // Sections of our model
            DESCRIPTION_ROWS = "description-rows",
            STANDARD_INFO_ROWS = "standard-info-rows",
            PACKAGE_INFO_ROWS = "package-info-rows",
            RELEASE_INFO_ROWS = "package-release-info-rows",
            COMMENTS_ROWS = "comment-rows";

    /**
     * Order in which sections appear on screen; the constructor inserts keys in this order, so
     * reordering this array reorders the rows.
     */
    private static final String[] ORDERED_KEYS = new String[] {
            DESCRIPTION_ROWS,
            STANDARD_INFO_ROWS,
            PACKAGE_INFO_ROWS,
            RELEASE_INFO_ROWS,
            COMMENTS_ROWS
    };

    /**
     * One row list per section key. LinkedHashMap keeps insertion order, which is what makes the
     * flattening in setRowResults follow ORDERED_KEYS; all access is guarded by synchronizing on
     * this map.
     */
    private final Map<String, List<EpoxyModel>>
            linkedModels = new LinkedHashMap<>();
    /**
     * Publishes each newly flattened row list; as a PublishSubject it gives a subscriber only
     * lists emitted after it subscribed, with no replay of the latest one.
     */
    private final PublishSubject<List<EpoxyModel>> resultsSubject;

    /**
     * Section builders, created fresh on every subscribeToAllChanges call and null before the
     * first attach.
     */
    @Nullable private DescriptionRowsSection descriptionRowsProvider;
    @Nullable private StandardInfoRows standardInfoRowsProvider;
    @Nullable private PackageInfoRows packageInfoRowsProvider;
    @Nullable private PackageReleaseInfoRows releaseInfoRowsProvider;
    @Nullable private CommentsPresenter commentRowsBuilder;

    /**
     * Holds every live subscription; null while detached.
     */
    @Nullable private CompositeDisposable allDisposables;
    @Nullable private SPPackage packageModel;
    @Nullable private Context context;
    /**
     * List drawn by buildModels; until something sets it, buildModels adds nothing.
     */
    @Nullable public List<EpoxyModel> currentModels;

    public EpoxyPackageDetailsRootController(
            @NonNull SPPackage packageModel) {
        // Seed an empty list for every key so each of the five section keys is found in
        // setRowResults, even before that section has emitted.
        for(String key : ORDERED_KEYS) {
            linkedModels.put(key, new ArrayList<>());
        }
        this.resultsSubject = PublishSubject.create();
        this.packageModel = packageModel;
    }

    // Static accessors used by the result consumer and the map function
    public static void setCurrentModels(EpoxyPackageDetailsRootController controller, List currentModels) {
        controller.currentModels = currentModels;
    }

    /**
     * Delegates to setRowResults, so besides returning the flattened rows of all sections it emits
     * them on resultsSubject.
     */
    public static List applyRowResults(EpoxyPackageDetailsRootController controller, RowBuilderResults results) {
        return controller.setRowResults(results);
    }

    private void detachFromAllChanges() {
        // The null check makes a repeated detach a no-op; nulling the field marks the controller
        // as unsubscribed.
        if (allDisposables != null) {
            allDisposables.dispose();
            allDisposables = null;
        }
    }

    /**
     * Refreshes packageModel with the instance currently stored under its docId. On a lookup miss
     * the previous packageModel is kept but null is returned, which stops subscribeToAllChanges
     * from wiring any stream.
     */
    @Nullable private SPPackage reloadModel() {
        if(packageModel == null) {
            return null;
        }

        SPPackage reloaded = (SPPackage) ModelProvider.modelForId(
                packageModel.docId());
        if(reloaded == null) {
            return null;
        }

        packageModel = reloaded;
        return packageModel;
    }

    /**
     * Replaces one section's rows and returns all sections flattened in key order. Example: the
     * comments section delivers two rows while description holds one and the rest are empty, so
     * the result is the description row followed by the two comment rows. An unknown publisherKey
     * is logged and yields an empty list with nothing emitted.
     */
    private List<EpoxyModel> setRowResults(RowBuilderResults results) {
        List<EpoxyModel> allRows = new ArrayList<>();
        // The lock keeps one section's clear-and-refill and the flattening from interleaving with
        // another section's results arriving at the same time.
        synchronized (linkedModels){
            List<EpoxyModel> currentModels = linkedModels
                    .get(results.publisherKey);
            if(currentModels == null) {
                Timber.e("Could not match key to model list; failing rebuild\n" +
                                "currentMap=%s\n" +
                                "thisKey=%s",
                        linkedModels,
                        results.publisherKey);

                return allRows;
            }

            // Clear before addAll so each emission replaces the section's rows instead of
            // appending to them.
            currentModels.clear();
            currentModels.addAll(results.results);
            for (Map.Entry<String, List<EpoxyModel>> entry : linkedModels.entrySet()) {
                allRows.addAll(entry.getValue());
            }

            // Emitted while still holding the lock, on whichever thread called setRowResults, not
            // necessarily the main thread.
            resultsSubject.onNext(allRows);
        }

        return allRows;
    }

    /**
     * Wires the five section streams; it needs context, so it only does work after
     * onAttachedToRecyclerView has stored one.
     */
    private void subscribeToAllChanges() {
        allDisposables = new CompositeDisposable();
        // Without a reloaded model or a Context nothing is subscribed, but allDisposables stays
        // non-null, so a later detach still has something to dispose.
        if(reloadModel() == null || context == null) {
            return;
        }

        List<Observable<RowBuilderResults>> allObservables = new ArrayList<>();
        descriptionRowsProvider = new DescriptionRowsSection(context);
        // switchMap drops the mapping for the previous model state whenever the package observable
        // emits again, so only rows for the latest state flow on.
        allObservables.add( new PackageModelChangeObservable(
                packageModel)
                .switchMap((io.reactivex.rxjava3.functions.Function) new TaskDetailRowMapper(3, descriptionRowsProvider,
                        packageModel.docId())));

        standardInfoRowsProvider = new StandardInfoRows(context);
        allObservables.add( new PackageModelChangeObservable(
                packageModel)
                .switchMap((io.reactivex.rxjava3.functions.Function) new TaskDetailRowMapper(6, standardInfoRowsProvider,
                        packageModel.docId())));

        packageInfoRowsProvider = new PackageInfoRows(context);
        allObservables.add(new PackageModelChangeObservable(
                packageModel)
                .switchMap((io.reactivex.rxjava3.functions.Function) new TaskDetailRowMapper(4, packageInfoRowsProvider,
                        packageModel.docId())));

        releaseInfoRowsProvider = new PackageReleaseInfoRows(context);
        allObservables.add(new PackageModelChangeObservable(
                packageModel)
                .switchMap((io.reactivex.rxjava3.functions.Function) new TaskDetailRowMapper(5, releaseInfoRowsProvider,
                        packageModel.docId())));

        // Comments use a separate presenter fed from the database, given the COMMENTS_ROWS key and
        // scoped by the package id and the id of its note location.
        commentRowsBuilder = new CommentsPresenter(DatabaseManager.getInstance(),
                COMMENTS_ROWS, context,
                packageModel.docId(),
                packageModel.locationForNoteInfo().docId());
        allObservables.add(commentRowsBuilder.observeComments(
                new CommentOptions(4,
                        true, true)));

        // Merging funnels every section's updates into one pipeline. observeOn moves each mapped
        // list to the main thread before the result consumer sees it. An error from any stream
        // goes to the error consumer and ends the whole merged subscription.
        allDisposables.add(
                Observable.merge(allObservables)
                        .subscribeOn(Schedulers.computation())
                        .map(vendSingleMapFunction())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(vendResultSetConsumer(),
                                vendErrorConsumer()));
    }

    private Consumer<Throwable> vendErrorConsumer() {
        return new ErrorLogConsumer(0);
    }

    private Consumer<Object> vendResultSetConsumer() {
        return new ResultConsumer(this, 7);
    }

    private Function<RowBuilderResults, List<EpoxyModel>> vendSingleMapFunction() {
        return new FunctionDispatcher(this, 16);
    }

    /**
     * Adds the stored models to this controller in list order; does nothing while currentModels is
     * null.
     */
    @Override
    public void buildModels() {
        if(currentModels == null) { return; }

        for(EpoxyModel model : currentModels) {
            model.addTo(this);
        }
    }

    public PublishSubject<List<EpoxyModel>>
    getResultsSubject() {
        return resultsSubject;
    }

    /**
     * Context must be stored before subscribing, since subscribeToAllChanges returns early without
     * it.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        context = rv.getContext();
        subscribeToAllChanges();
    }

    /**
     * Disposing here stops every section stream, so no results reach this controller while it has
     * no RecyclerView.
     */
    @Override
    public void onDetachedFromRecyclerView(
            @NonNull final RecyclerView rv) {
        super.onDetachedFromRecyclerView(rv);
        detachFromAllChanges();
    }
}
