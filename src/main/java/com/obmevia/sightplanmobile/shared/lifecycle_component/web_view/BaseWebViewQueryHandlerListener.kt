/*
 * Declares an interface with no methods or properties.
 */
package com.obmevia.sightplanmobile.shared.lifecycle_component.web_view

interface BaseWebViewQueryHandlerListener
