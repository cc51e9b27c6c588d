/*
 * Declares a generic interface over T that has no members.
 */
package com.obmevia.sightplanmobile.biometrics.data

interface SharedPreferencesDataSource<T>
