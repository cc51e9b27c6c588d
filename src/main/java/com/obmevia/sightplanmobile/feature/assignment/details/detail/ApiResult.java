/*
 * Immutable outcome of one API call, held as a status code and a success flag.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail;

public final class ApiResult {
    public final boolean success;
    public final int statusCode;

    public ApiResult(int statusCode, String message, boolean success) {
        this.success = success;
        this.statusCode = statusCode;
    }
}
