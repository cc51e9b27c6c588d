/*
 * Empty final class with no members or behavior.
 */
package com.obmevia.sightplanmobile.shared.lifecycle_component;

public final class Placeholder2 {
}
