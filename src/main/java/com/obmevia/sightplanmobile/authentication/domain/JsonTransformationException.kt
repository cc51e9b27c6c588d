/*
 * Message-only exception that JsonDeserializer.deserialize declares it may throw.
 */
package com.obmevia.sightplanmobile.authentication.domain

class JsonTransformationException(msg: String) : Exception(msg)
