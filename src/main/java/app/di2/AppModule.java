/*
 * Holds the application object given at construction, for factories that hand it out as a Context.
 */
package app.di2;

import com.obmevia.sightplanmobile.ObmeViaMobileApp;

public final class AppModule {
    public final ObmeViaMobileApp app;

    public AppModule(ObmeViaMobileApp app) {
        ObmeViaMobileApp instance = ObmeViaMobileApp.instance;
        this.app = app;
    }
}
