/*
 * Generic marker type with no members, parameterized by input and output types.
 */
package com.obmevia.sightplanlib.transformation;

public interface DataModel<Input, Output> {
}
