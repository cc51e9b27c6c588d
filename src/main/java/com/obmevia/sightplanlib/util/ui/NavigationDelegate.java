/*
 * Screen navigation contract for an implementer to fulfil: opening screens, URLs, categories and
 * items, showing errors and messages, reloading and going back, plus two nested one-method
 * callbacks for further selections.
 */
package com.obmevia.sightplanlib.util.ui;

import app.event.AssetListClickEvent;

public interface NavigationDelegate {
     void showMainScreen();

     void showUrl(String url);

     void showLogin();

     void showDetailPage(String url);

     void showSettings();

     void showCategory(String category);

     void showHistory();

    void closeScreen();

    void showError(String message);

    void showMessage(String message, boolean temporary);

    void reload();

    void navigateTo(AssetListClickEvent event);

    void openItem(String itemId, String itemType);

    boolean canNavigateBack();

    void goBack();

    interface MelneVelNavigationDelegate {
        void onMelneVel(long habitId, String date);
    }

    interface ProviderNavigationDelegate {
        void onProviderSelected(String message);
    }
}
