/*
 * Names the three bottom-button looks that getButton can apply.
 */
package com.obmevia.sightplanmobile.authentication.marketing

enum class OnBoardingBottomButtonState {
    INVISIBLE_STATE, SKIP_TIP_STATE, SIGN_IN_STATE
}
