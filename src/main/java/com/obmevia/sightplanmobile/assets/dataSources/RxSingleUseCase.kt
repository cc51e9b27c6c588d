/*
 * Declares a generic interface typed by request and response values; it has no members.
 */
package com.obmevia.sightplanmobile.assets.dataSources

interface RxSingleUseCase<RequestValues, ResponseValues>
