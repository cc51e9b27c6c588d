/*
 * Raw-typed java.util.Vector subclass that declares no members of its own.
 */
package com.obmevia.sightplanmobile.activities;

import java.util.Vector;

public final class VectorList extends Vector {
}
