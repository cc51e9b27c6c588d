/*
 * Shows the comments for one model, identified by a provider id passed in the fragment arguments.
 * onCreateView resolves that id to either a NoteInfoProvider or an SPProgressItem and derives the
 * location id and comments-provider id from it. It then starts two Rx streams: one from
 * CommentsPresenter and one watching the user and location documents. Both run on the computation
 * scheduler, deliver on the main thread and live in a CompositeDisposable that onDestroyView
 * disposes. The model fields set there gate onResume, which can focus the comment input once,
 * while onStop hides the keyboard; CommentsController replays whatever Epoxy model list it was
 * last given.
 */
package com.obmevia.sightplanmobile.fragments;

import app.assets.list.DispatchConsumer;
import app.database2.DatabaseManager;
import app.packagedetails.ErrorLogConsumer;
import app.paging.LoggingConsumer;
import app.query.DeferredActionRunnable;
import app.di2.AppSession;
import app.toolbar.NavigationItem;
import app.toolbar.ToolbarBinder;
import app.toolbar.ToolbarConfig;
import app.toolbar.ToolbarTitleConfig;
import app.tasklist2.CommentOptions;
import app.tasklist2.CommentsPresenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.obmevia.sightplanlib.model.BaseModel;
import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanlib.model.ProvidedModelChangeObservable;
import com.obmevia.sightplanlib.model.location.SPLocation;
import com.obmevia.sightplanlib.model.note.NoteInfoProvider;
import com.obmevia.sightplanlib.model.task.SPProgressItem;
import com.obmevia.sightplanlib.util.ui.SoftKeyboardHelper;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class CommentsFragment extends ToolbarFragment implements CommentsView.CommentsViewPresenter {

    public boolean loaded = false;
    /**
     * Set the first time onResume honours the show-keyboard argument, so later resumes never
     * refocus the input, even if that first attempt skipped focusing because the fragment was not
     * visible.
     */
    public boolean keyboardShown = false;
    public CommentsView commentsView;
    /**
     * onCreateView sets exactly one of progressItem and noteInfoProvider, chosen by the model's
     * type; both stay null when onCreateView returns early, which makes onResume return before
     * touching the view.
     */
    public SPProgressItem progressItem;
    public NoteInfoProvider noteInfoProvider;
    public Toolbar toolbar;
    public CommentsController controller;
    /**
     * Created only after the model resolves, so it stays null on every early return from
     * onCreateView; onDestroyView null-checks it for that reason.
     */
    public CompositeDisposable disposables;
    static final String BUNDLE_KEY_MODEL_ID = "BUNDLE_KEY_MODEL_ID";
    static final String BUNDLE_KEY_SHOW_KEYBOARD = "BUNDLE_KEY_SHOW_KEYBOARD";

    /**
     * Stores both values in the arguments Bundle, which the framework keeps across recreation; for
     * example newInstance(id, true) makes onResume focus the input once.
     */
    public static CommentsFragment newInstance(String providerDocId, boolean showKeyboard) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_MODEL_ID, providerDocId);
        args.putBoolean(BUNDLE_KEY_SHOW_KEYBOARD, showKeyboard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returns no view at all, so no controller, subscriptions or toolbar exist, and
        // progressItem and noteInfoProvider stay null.
        if (!activityIsInGoodState()) return null;

        // Inflate the layout.
        View v = inflater.inflate(R.layout.fragment_comments, container, false);
        toolbar = v.findViewById(R.id.toolbar);
        controller = new CommentsController();

        // Setup the comments layout.
        CommentsView view = v.findViewById(R.id.comments_view);
        view.adapter = controller.getAdapter();
        view.fragment = this;
        commentsView = view;

        // Bind to the fragment arguments.
        Bundle args = getArguments();
        // Only this path hides the add-comment and settings containers; the two later early
        // returns leave them as the layout set them.
        if (args == null) {
            Timber.e("No arguments for comments!");
            commentsView.setAddCommentVisible(false);
            commentsView.setSettingsContainerVisible(false);
            return v;
        }

        // Get arguments.
        String providerDocId = args.getString(BUNDLE_KEY_MODEL_ID);
        if (providerDocId == null) {
            Timber.e("Failed to load comments fragment; no root doc provider id!");
            return v;
        }

        // Find the model.
        BaseModel model = ModelProvider.modelForId(providerDocId);
        if (model == null) {
            Timber.e("Failed to load comments fragment; could not find model with id [%s]!", providerDocId);
            return v;
        }

        // Configure the presenter.
        String userDocId = AppSession.getInstance().user.docId();
        String locDocId;
        String commentsProviderDocId;
        // Any model that is not a NoteInfoProvider is cast to SPProgressItem, so an id for some
        // other model type throws ClassCastException here.
        if (model instanceof NoteInfoProvider) {
            locDocId = (noteInfoProvider = (NoteInfoProvider) model).locationForNoteInfo().docId();
            commentsProviderDocId = noteInfoProvider.getId();
        } else {
            locDocId = (progressItem = (SPProgressItem) model).getLocationRoot().docId();
            commentsProviderDocId = progressItem.docId();
        }
        DatabaseManager dbm = DatabaseManager.getInstance();
        if (progressItem != null) {
            progressItem.isProject();
        }
        // The presenter stream is built on the computation scheduler and observed on the main
        // thread, so its consumer may update views directly.
        Disposable sub = new CommentsPresenter(dbm, "comments-fragment", getActivity(),
                commentsProviderDocId, locDocId)
                .observeComments(new CommentOptions(-1, false, false))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DrawerUpdateConsumer(this, 2), new LoggingConsumer(22));
        // Watches both the current user's document and the location document resolved above.
        Disposable sub2 = ProvidedModelChangeObservable.fromIds(Arrays.asList(userDocId, locDocId), true)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DispatchConsumer(this, locDocId, userDocId), new ErrorLogConsumer(3));
        // Both subscriptions go into one composite so that a single dispose in onDestroyView ends
        // them together.
        disposables = new CompositeDisposable();
        disposables.add(sub);
        disposables.add(sub2);

        // Setup our toolbar.
        DrawerItemClickListener listener = new DrawerItemClickListener(this, 9);
        NavigationItem homeButton = new NavigationItem(R.drawable.ic_arrow_back_black_24dp, listener);
        // Observable.just emits each config once, so the toolbar is static: a back-arrow
        // navigation item and the comments title string.
        Observable<ToolbarConfig> configObservable = Observable.just(new ToolbarConfig(homeButton, null, null));
        Observable<ToolbarTitleConfig> titleObservable = Observable.just(new ToolbarTitleConfig(getString(R.string.comments), 0, null, null, null, null, null));
        // toolbarController is inherited from ToolbarFragment; subscribe binds both config streams
        // to the toolbar found in this layout.
        toolbarController = new ToolbarBinder(toolbar, configObservable, titleObservable);
        toolbarController.subscribe();

        // Return the view.
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dispose.
        if (disposables != null) {
            // Disposing here stops both consumers from receiving updates for a detached view;
            // nulling the field makes a second onDestroyView a no-op.
            disposables.dispose();
            disposables = null;
        }
    }

    /** Request the input focus. */
    @Override
    public void onResume() {
        super.onResume();

        // A null location here means onCreateView never resolved a model, so nothing below runs.
        SPLocation loc = null;
        if (progressItem != null){
            loc = progressItem.getLocationRoot();
        } else if (noteInfoProvider != null) {
            loc = noteInfoProvider.locationForNoteInfo();
        }
        if (loc == null) return;

        // Observe the keyboard.
        Bundle args = getArguments();
        // The arguments cannot be null here, because a model is only resolved when arguments were
        // present.
        if (args.getBoolean(BUNDLE_KEY_SHOW_KEYBOARD, false)) {
            if (!keyboardShown) {
                keyboardShown = true;
                if (isAdded() && isVisible() && activityIsInGoodState()) {
                    commentsView.commentInput.requestFocus();
                    // The deferred action runs about 300 ms after focus is requested, on the
                    // comments view's message queue.
                    commentsView.postDelayed(new DeferredActionRunnable(commentsView, 14), 300);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard only when the view is attached to an Activity context, and is skipped
        // when onCreateView returned no view.
        if (commentsView != null && commentsView.getContext() instanceof Activity) {
            SoftKeyboardHelper.hideKeyboard(commentsView.commentInput);
        }
    }

    /**
     * Epoxy controller that re-adds a stored list of models on each build; a null list builds
     * nothing, and the private constructor limits creation to code inside CommentsFragment.
     */
    public class CommentsController extends EpoxyController {
        @Nullable private List<EpoxyModel> currentModels = null;
        @Override public void buildModels() {
            if (currentModels != null) {
                for (EpoxyModel model : currentModels) {
                    model.addTo(this);
                }
            };
        }
        public void setModels(List<EpoxyModel> models) {
            // Keeps the caller's list itself, not a copy, so later changes to that list show up in
            // the next build, whether triggered here or elsewhere.
            currentModels = models;
            requestModelBuild();
        }
        private CommentsController() {}
    }
}
