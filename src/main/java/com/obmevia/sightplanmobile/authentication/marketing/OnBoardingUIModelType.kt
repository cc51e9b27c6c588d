/*
 * The six onboarding pages, in the order the pager shows them.
 */
package com.obmevia.sightplanmobile.authentication.marketing

enum class OnBoardingUIModelType {
    WELCOME_VIEW, REORDER_VIEW, UNDER_SWIPE_VIEW, FILTER_VIEW, DND_VIEW, ADVANCED_LIST_VIEW
}
