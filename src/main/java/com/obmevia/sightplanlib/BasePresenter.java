package com.obmevia.sightplanlib;

/**
 * BaseView's type parameter is bounded by this interface, so each view is paired with a presenter.
 */
public interface BasePresenter {
    /**
     * Any later logic than just configuration which must go in an interface
     * should be implemented here
     */
    void start();
}
