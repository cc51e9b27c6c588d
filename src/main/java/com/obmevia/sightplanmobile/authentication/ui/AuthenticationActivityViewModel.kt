/*
 * Carries SSO authentication errors from callers to observers: onSsoError posts each Error to a
 * private ObservableLiveData, which the screen reads only through the read-only ssoErrorEvents.
 */
package com.obmevia.sightplanmobile.authentication.ui

import androidx.lifecycle.LiveData
import app.observable.ObservableLiveData
import app.events.DisposableViewModel
import javax.inject.Inject

class AuthenticationActivityViewModel @Inject constructor() : DisposableViewModel() {

	private val _ssoErrorEvents = ObservableLiveData<AuthenticationUIResult.Error>()

	val ssoErrorEvents: LiveData<AuthenticationUIResult.Error> = _ssoErrorEvents

	fun onSsoError(result: AuthenticationUIResult.Error) {
		_ssoErrorEvents.postValue(result)
	}
}
