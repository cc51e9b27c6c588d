package com.google.android.datatransport.runtime

import android.content.Context
import android.util.TypedValue

/**
 * The name the feature's Java views use for [h]: an empty TypedValue to resolve theme attributes
 * into, after the null check of the context named paramName.
 */
fun newTypedValue(context: Context?, paramName: String): TypedValue = StaticHelpers.newTypedValue(context, paramName)
