/*
 * Holds a loading LiveData for observers and offers a static helper. The helper builds an
 * ItemValueModel from a title resource and a message, styled through a theme-wrapped application
 * context. The constructor is injectable.
 */
package app.viewmodel;

import android.view.ContextThemeWrapper;
import androidx.lifecycle.MutableLiveData;

import app.asset.view.ItemValueModel;
import app.events.DisposableViewModel;

import com.obmevia.sightplanmobile.AppAccess;
import com.obmevia.sightplanmobile.ObmeViaMobileApp;

import com.obmevia.sightplanmobile.R;
import javax.inject.Inject;

import app.ui.ContextColorResolver;

public final class AlertViewModel extends DisposableViewModel {
    /**
     * It is untyped and has no initial value, so getValue returns null until something posts or
     * sets one.
     */
    public final MutableLiveData loadingLiveData = new MutableLiveData<>();
    public static ItemValueModel createMessage(int titleResId, String message) {
        ObmeViaMobileApp instance = ObmeViaMobileApp.instance;

        ContextThemeWrapper themeWrapper = ContextColorResolver.wrapWithTheme(AppAccess.getAppContext(), R.style.EmitterDispatcherContextThemeWrapper);
        return new ItemValueModel(ContextColorResolver.coloredText(themeWrapper, titleResId, R.attr.emitter_dispatcher_label_text),
                ContextColorResolver.formatValue(themeWrapper, message));
    }

    @Inject
    public AlertViewModel() {
    }

}
