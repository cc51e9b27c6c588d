package com.obmevia.sightplanmobile.authentication.domain

import androidx.annotation.Keep

@Keep
internal data class ForgotPasswordRequest(val user: ForgotPasswordRequestUser)
