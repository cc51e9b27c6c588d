/*
 * Groups one screen's View and Presenter types; the View is typed to this Presenter, and neither
 * adds members.
 */
package com.obmevia.sightplanmobile.applicationStart

import com.obmevia.sightplanlib.BasePresenter
import com.obmevia.sightplanlib.BaseView

interface SplashScreenContract {
    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter
}
