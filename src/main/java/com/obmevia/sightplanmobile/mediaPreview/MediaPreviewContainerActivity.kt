/*
 * Hosts one media preview screen. onCreate reads a MediaPreviewType from the launching intent and
 * picks the matching fragment. It copies the preview data, plus the start position and media type
 * for images, from intent extras into that fragment's arguments. The fragment is added to the
 * window's content view, so the activity has no layout of its own. startPreview builds the
 * launching intent for a CostPreviewData.
 */
package com.obmevia.sightplanmobile.mediaPreview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.mediapreview.AssetImagePreviewData
import app.mediapreview.CostDetailFragment
import app.mediapreview.CostPreviewData
import app.mediapreview.EditableImagePreviewData
import app.mediapreview.EditableNotePreviewData
import app.mediapreview.EditableNotePreviewFragment
import app.mediapreview.ImagePreviewData
import app.mediapreview.ImagePreviewFragment
import app.mediapreview.ImagePreviewFragment2
import app.mediapreview.MediaPreviewType
import app.mediapreview.MediaType
import app.mediapreview.NotePreviewData
import app.mediapreview.NotePreviewFragment
import app.mediapreview.PriorImagePreviewData
import com.obmevia.sightplanmobile.activities.BaseActiveSessionActivity

class MediaPreviewContainerActivity : BaseActiveSessionActivity() {

    companion object {
        //Starting image position used when the intent doesn't carry one
        const val defaultPosition = 0

        /**
         * Launches the activity with just two extras, the data and the preview type. No
         * MEDIA_TYPE_KEY or start position is added, so an IMAGE type passed here reaches the
         * IllegalStateException in onCreate's else branch, and EDITABLEIMAGE opens at position 0.
         */
        @JvmStatic
        fun startPreview(context: Context, type: MediaPreviewType, data: CostPreviewData) {
            val intent = Intent(context, MediaPreviewContainerActivity::class.java).apply {
                putExtra("MEDIA_PREVIEW_DATA_KEY", data)
                putExtra("MEDIA_PREVIEW_TYPE_KEY", type)
            }

            context.startActivity(intent)
        }
    }

    /**
     * A missing or wrong-typed type extra throws IllegalStateException at once. The data extras
     * are cast with a plain as, so a missing data extra, or one of another class, also throws
     * before any fragment exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = determineOrientation(true)
        super.onCreate(savedInstanceState)

        //Get the preview type
        val type = intent.getSerializableExtra("MEDIA_PREVIEW_TYPE_KEY") as? MediaPreviewType ?: throw IllegalStateException()

        //Instantiate the correct fragment based on the type
        val fragment = when(type) {
            // The when is an expression with no else, so every MediaPreviewType value needs a
            // branch here and a new value won't compile until one is added.
            MediaPreviewType.NOTE ->  {
                val data = intent.getParcelableExtra<Parcelable>("MEDIA_PREVIEW_DATA_KEY") as NotePreviewData

                NotePreviewFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("NOTE_PREVIEW_DATA_BUNDLE_KEY", data)
                    }
                }
            }

            MediaPreviewType.IMAGE ->  {
                //Get the MediaType of the image. We need to know its one of the types of ImagePreviewData
                val mediaType = intent.getSerializableExtra("MEDIA_TYPE_KEY") as? MediaType

                // A null mediaType, from a missing extra or one that isn't a MediaType, falls to
                // the else branch and throws, as does any MediaType besides the three image kinds.
                when (mediaType) {
                    MediaType.ASSET_IMAGE -> {
                        // All three image branches build the same fragment class under the same
                        // data key. They differ only in the class the data is cast to and the
                        // MediaType written into the bundle, so the kind of data travels with it
                        // into the fragment.
                        val data = intent.getParcelableExtra<Parcelable>("MEDIA_PREVIEW_DATA_KEY") as AssetImagePreviewData
                        // Falls back to defaultPosition, so without the extra the preview opens at
                        // position 0.
                        val initialImagePosition = intent.getIntExtra("IMAGE_PREVIEW_STARTING_POSITION_KEY", defaultPosition)

                        ImagePreviewFragment().apply {
                            arguments = Bundle().apply {
                                //Pass in the data and type through the Bundle
                                putParcelable("IMAGE_PREVIEW_DATA_BUNDLE_KEY", data)
                                putInt("IMAGE_PREVIEW_STARTING_POSITION_KEY", initialImagePosition)
                                putSerializable("MEDIA_TYPE_KEY", MediaType.ASSET_IMAGE)
                            }
                        }
                    }
                    MediaType.PRIOR_IMAGE -> {
                        val data = intent.getParcelableExtra<Parcelable>("MEDIA_PREVIEW_DATA_KEY") as PriorImagePreviewData
                        val initialImagePosition = intent.getIntExtra("IMAGE_PREVIEW_STARTING_POSITION_KEY", defaultPosition)

                        ImagePreviewFragment().apply {
                            arguments = Bundle().apply {
                                //Pass in the data and type through the Bundle
                                putParcelable("IMAGE_PREVIEW_DATA_BUNDLE_KEY", data)
                                putInt("IMAGE_PREVIEW_STARTING_POSITION_KEY", initialImagePosition)
                                putSerializable("MEDIA_TYPE_KEY", MediaType.PRIOR_IMAGE)
                            }
                        }
                    }
                    MediaType.IMAGE -> {
                        val data = intent.getParcelableExtra<Parcelable>("MEDIA_PREVIEW_DATA_KEY") as ImagePreviewData
                        val initialImagePosition = intent.getIntExtra("IMAGE_PREVIEW_STARTING_POSITION_KEY", defaultPosition)

                        ImagePreviewFragment().apply {
                            arguments = Bundle().apply {
                                //Pass in the data and type through the Bundle
                                putParcelable("IMAGE_PREVIEW_DATA_BUNDLE_KEY", data)
                                putInt("IMAGE_PREVIEW_STARTING_POSITION_KEY", initialImagePosition)
                                putSerializable("MEDIA_TYPE_KEY", MediaType.IMAGE)
                            }
                        }
                    }
                    else -> {
                        throw IllegalStateException("An invalid media type was used for an image preview fragment.")
                    }
                }
            }

            MediaPreviewType.EDITABLENOTE ->  {
                val data = intent.getParcelableExtra<Parcelable>("MEDIA_PREVIEW_DATA_KEY") as EditableNotePreviewData

                EditableNotePreviewFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("EDITABLE_NOTE_PREVIEW_DATA_BUNDLE_KEY", data)
                    }
                }
            }

            MediaPreviewType.EDITABLEIMAGE -> {
                val data = intent.getParcelableExtra<Parcelable>("MEDIA_PREVIEW_DATA_KEY") as EditableImagePreviewData
                val initialImagePosition = intent.getIntExtra("IMAGE_PREVIEW_STARTING_POSITION_KEY", defaultPosition)

                // Editable images use ImagePreviewFragment2 with their own data key; they carry
                // the start position but no MediaType.
                ImagePreviewFragment2().apply {
                    arguments = Bundle().apply {
                        putParcelable("EDITABLE_IMAGE_PREVIEW_DATA_BUNDLE_KEY", data)
                        putInt("IMAGE_PREVIEW_STARTING_POSITION_KEY", initialImagePosition)
                    }
                }
            }

            MediaPreviewType.COST ->  {
                val data = intent.getParcelableExtra<Parcelable>("MEDIA_PREVIEW_DATA_KEY") as CostPreviewData

                CostDetailFragment().apply {
                    arguments = Bundle().apply {
                        // The cost fragment takes its data under the plain key costs, unlike the
                        // BUNDLE_KEY names used by the other fragments.
                        putParcelable("costs", data)
                    }
                }
            }
        }

        // The fragment is added only on first creation. On recreation the fragment manager
        // restores the fragment it already holds, and adding again would stack a second copy. The
        // fragment built above is then discarded, but the extras are still read and cast every
        // time.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
    }
}
