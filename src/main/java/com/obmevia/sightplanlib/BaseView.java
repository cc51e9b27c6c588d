package com.obmevia.sightplanlib;

/**
 * Marker interface for all views for unambiguity on API calls
 */
public interface BaseView<T extends BasePresenter> {

}
