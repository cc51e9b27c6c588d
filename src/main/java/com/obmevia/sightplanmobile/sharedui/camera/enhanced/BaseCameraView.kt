package com.obmevia.sightplanmobile.sharedui.camera.enhanced

/**
 * Gallery request code; must differ from other codes the host handles.
 */
internal const val GALLERY_RESULT_REQUEST_CODE = 300
