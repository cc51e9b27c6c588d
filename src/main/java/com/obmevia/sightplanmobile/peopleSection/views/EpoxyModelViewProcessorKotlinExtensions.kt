package com.obmevia.sightplanmobile.peopleSection.views

import com.airbnb.epoxy.ModelCollector

/**
 * Builds an AnnotatedPeopleDetailInfoView model with [modelInitializer] and adds it to this collector.
 */
public inline fun ModelCollector.annotatedPeopleDetailInfoView(modelInitializer: AnnotatedPeopleDetailInfoViewModelBuilder.() -> Unit) {
    // The initializer runs before add, so every property it sets is already on the model when the
    // collector receives it.
    val model = AnnotatedPeopleDetailInfoViewModel_()
    modelInitializer(model)
    add(model)
}

/**
 * Builds an AnnotatedPeopleDetailUserTitleView model with [modelInitializer] and adds it to this collector.
 */
public inline fun ModelCollector.annotatedPeopleDetailUserTitleView(modelInitializer: AnnotatedPeopleDetailUserTitleViewModelBuilder.() -> Unit) {
    val model = AnnotatedPeopleDetailUserTitleViewModel_()
    modelInitializer(model)
    add(model)
}

/**
 * Builds an AnnotatedPeopleListItemView model with [modelInitializer] and adds it to this collector.
 */
public inline fun ModelCollector.annotatedPeopleListItemView(modelInitializer: AnnotatedPeopleListItemViewModelBuilder.() -> Unit) {
    // Each call adds one new model; calling twice adds two.
    val model = AnnotatedPeopleListItemViewModel_()
    modelInitializer(model)
    add(model)
}
