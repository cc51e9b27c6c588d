/*
 * Empty final class with no fields or methods.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail;

public final class DetailStub {
}
