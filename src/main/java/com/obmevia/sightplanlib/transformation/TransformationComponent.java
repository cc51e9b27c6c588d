/*
 * Single-method contract that turns an Input value into an Output value.
 */
package com.obmevia.sightplanlib.transformation;

public interface TransformationComponent<Input,Output> {
    Output transform(Input input);
}
