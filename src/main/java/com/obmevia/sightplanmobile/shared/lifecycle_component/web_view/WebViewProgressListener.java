/*
 * Single-method callback signalling that a web view's progress changed.
 */
package com.obmevia.sightplanmobile.shared.lifecycle_component.web_view;

public interface WebViewProgressListener {
    void onProgressChanged();
}
