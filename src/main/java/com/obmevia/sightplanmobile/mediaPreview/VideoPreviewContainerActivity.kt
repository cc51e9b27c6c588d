/*
 * Shows a video preview by passing the VideoPreviewData from the launch intent to a
 * VideoPreviewFragment through its arguments, and adding that fragment to the content view on
 * first creation only.
 */
package com.obmevia.sightplanmobile.mediaPreview

import android.os.Bundle
import android.os.Parcelable
import app.mediapreview.VideoPreviewData
import app.mediapreview.VideoPreviewFragment
import com.obmevia.sightplanmobile.activities.BaseActiveSessionActivity

class VideoPreviewContainerActivity : BaseActiveSessionActivity() {

    companion object {
        const val defaultPosition = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = determineOrientation(true)
        super.onCreate(savedInstanceState)

        // A missing extra, or one of another class, makes this cast throw.
        val data = intent.getParcelableExtra<Parcelable>("MEDIA_PREVIEW_DATA_KEY") as VideoPreviewData

        val fragment = VideoPreviewFragment().apply {
            arguments = Bundle().apply {
                putParcelable("VIDEO_PREVIEW_DATA_BUNDLE_KEY", data)
            }
        }

        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
    }
}
