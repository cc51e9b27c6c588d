/*
 * Hosts one filter screen chosen by a string passed in the launching Intent. onCreate reads that
 * type and picks the matching filter fragment. It then opens a named ModelProvider context,
 * inflates one of two layouts and adds the fragment once; onDestroy clears that context. Back
 * presses go to registered listeners, newest first, and fall through to the default behaviour only
 * if none consumes them.
 */
package com.obmevia.sightplanmobile.packages.package_list.filtering;

import app.assets.filter2.FilterTabsFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.packages2.PackageFilterFragment;

import app.dispatch.TaskFilterFragment;

import app.sitefilter.SiteFilterFragment;

import com.obmevia.sightplanlib.model.ModelProvider;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.activities.BaseActiveSessionActivity;
import com.obmevia.sightplanmobile.interfaces.OnBackPressedEmitter;
import com.obmevia.sightplanmobile.interfaces.OnBackPressedListener;
import com.obmevia.sightplanmobile.peopleSection.fragments.PeopleListFilterFragment;
import com.obmevia.sightplanmobile.shared.lifecycle_component.ToolbarFragment;

import java.util.ArrayList;

import timber.log.Timber;

public class ModalFilterActivity extends BaseActiveSessionActivity
        implements OnBackPressedEmitter {

    /**
     * Intent extra key carrying one of the FILTER_TYPE_* values.
     */
    public static final String FILTER_TYPE_KEY = "FILTER_TYPE_KEY";
    /**
     * Id of the ModelProvider context opened in onCreate and cleared in onDestroy.
     */
    public static final String CACHE_NAME = "ModalFilterActivityModalCacheContext";

    public static final String
            FILTER_TYPE_ASSETS_LIST = "FILTER_TYPE_ASSETS_LIST",
            FILTER_TYPE_PACKAGE_LIST = "FILTER_TYPE_PACKAGE_LIST",
            FILTER_TYPE_SITE_LIST = "FILTER_TYPE_SITE_LIST",
            FILTER_TYPE_VOICE_MAIL_ONLY_LIST = "FILTER_TYPE_VOICE_MAIL_ONLY_LIST",
            FILTER_TYPE_STANDARD_TASK_LIST = "FILTER_TYPE_STANDARD_TASK_LIST",
            FILTER_TYPE_PEOPLE_LIST = "FILTER_TYPE_PEOPLE_LIST";

    /**
     * Starts the activity with filterType stored under FILTER_TYPE_KEY; onCreate finishes at once
     * if the value matches none of the FILTER_TYPE_* constants.
     */
    public static void launch(Context context, String filterType) {
        Intent intent = new Intent(context, ModalFilterActivity.class);
        intent.putExtra(ModalFilterActivity.FILTER_TYPE_KEY, filterType);
        context.startActivity(intent);
    }

    /**
     * The same as launch.
     */
    public static void start(Context context, String filterType) {
        launch(context, filterType);
    }

    /**
     * Kept in registration order so onBackPressed can walk it from the end.
     */
    public final ArrayList<OnBackPressedListener> backPressedListeners = new ArrayList<>();


    //<editor-fold desc="OnBackPressedEmitter implementation">
    @Override
    public final void addOnBackPressedListener(@NonNull OnBackPressedListener listener) {
        // contains compares with equals, so registering the same listener twice leaves a single
        // entry.
        if (!backPressedListeners.contains(listener)) {
            backPressedListeners.add(listener);
        }
    }


    @Override
    public final void removeOnBackPressedListener(@NonNull OnBackPressedListener listener) {
        backPressedListeners.remove(listener);
    }
    //</editor-fold>


    // pass along back button press to all OnBackPressedListeners
    @Override
    public final void onBackPressed() {
        // Walks from the last registered listener back to the first; the first to return true
        // consumes the press and ends the walk. Example: with A registered before B, B is asked
        // first, and A is asked only if B returns false.
        for (int i = backPressedListeners.size() - 1; i >= 0; --i) {
            if (backPressedListeners.get(i)
                    .onBackPressed()) {
                return;
            }
        }
        // Reached only when every listener returned false or none is registered.
        super.onBackPressed();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureActivityForTablet();

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Timber.e("No filter type extras! Finishing filter activity...");
            finish();
            return;
        }

        // Bundle.getString with a default returns NOT_SET both when the key is absent and when it
        // maps to null, so one check covers both cases.
        String filterType = extras.getString(FILTER_TYPE_KEY, "NOT_SET");
        ToolbarFragment filterFragment;

        if (filterType.equals("NOT_SET")) {
            Timber.e("No filter type set! Finishing filter activity...");
            finish();
            return;
        }

        // Voice-mail-only and standard task lists share TaskFilterFragment; any other string
        // finishes the activity before the ModelProvider context is created.
        switch (filterType) {
            case FILTER_TYPE_ASSETS_LIST:
                filterFragment = new FilterTabsFragment();
                break;
            case FILTER_TYPE_PACKAGE_LIST:
                filterFragment = new PackageFilterFragment();
                break;
            case FILTER_TYPE_SITE_LIST:
                filterFragment = new SiteFilterFragment();
                break;
            case FILTER_TYPE_VOICE_MAIL_ONLY_LIST:
            case FILTER_TYPE_STANDARD_TASK_LIST:
                filterFragment = new TaskFilterFragment();
                break;
            case FILTER_TYPE_PEOPLE_LIST:
                filterFragment = new PeopleListFilterFragment();
                break;
            default:
                Timber.e("[%s] Not a valid filter type! Finishing filter activity...", filterType);
                finish();
                return;
        }

        // Opened only after the type is validated; onDestroy clears the same id.
        ModelProvider.newContextForId(CACHE_NAME);

        // The assets filter gets a layout with a bottom-margin frame and its own container id; the
        // fragment transaction below must use the container that matches this choice.
        if (!filterType.equals(FILTER_TYPE_ASSETS_LIST)) {
            setContentView(R.layout.modal_filter);
        } else {
            setContentView(R.layout.modal_bottom_margin_frame);
        }

        // On recreation the FragmentManager restores the fragment it already holds, so adding only
        // on first creation avoids a duplicate; the filter type doubles as the fragment tag.
        if (savedInstanceState == null) {
            if (!filterType.equals(FILTER_TYPE_ASSETS_LIST)) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.modal_filter_activity_add, filterFragment, filterType)
                        .commit();

            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.background_frame_layout_container, filterFragment, filterType)
                        .commit();

            }
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        ModelProvider.clearContextWithId(CACHE_NAME);
    }
}
