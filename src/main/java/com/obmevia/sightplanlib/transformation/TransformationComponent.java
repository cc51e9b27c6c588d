package com.obmevia.sightplanlib.transformation;

public interface TransformationComponent<Input,Output> {
    /**
     * Takes and returns Object, so Input and Output are not enforced and callers must cast.
     */
    Object transform(Object input);
}
