/*
 * Lets a component ask its host to open or close the drawer.
 */
package com.obmevia.sightplanmobile.interfaces;

public interface DrawerDelegate {

    void closeDrawer();
    void openDrawer();
}
