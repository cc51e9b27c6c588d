/*
 * Opens the PhotoEditor SDK editor on an image URI taken from the intent, and hands the editor's
 * result to DispatchingListener. onCreate builds a PhotoEditorSettingsList that sets theme,
 * gallery output, a four-tool menu, stickers, a single 1:1 crop aspect and starting brush values.
 * It trims the text, sticker and brush menus by picking entries by position from the SDK's default
 * lists. The result launcher is registered when the activity is constructed, and the editor is
 * started only on first creation. The settings list is released once onCreate has used it.
 */
package com.obmevia.sightplanmobile.tasks.creation.mediaCapture

import app.timetracking2.DispatchingListener
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import com.obmevia.sightplanmobile.R
import ly.img.android.pesdk.PhotoEditorSettingsList
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.ui.activity.PhotoEditorActivityResultContract
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigBrush
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.ui.panels.item.BrushOption
import ly.img.android.pesdk.ui.panels.item.CropAspectItem
import ly.img.android.pesdk.ui.panels.item.CropResetItem
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem
import ly.img.android.pesdk.ui.panels.item.StickerCategoryItem
import ly.img.android.pesdk.ui.panels.item.ToolItem

class PhotoEditActivity : AppCompatActivity() {

    /**
     * As a property initializer this registers before the activity reaches STARTED, which
     * registerForActivityResult needs; it is registered again on each recreation, so a result
     * still arrives after the activity was rebuilt.
     */
    val editLauncher = registerForActivityResult(PhotoEditorActivityResultContract()) { result ->
        // The shared listener's result branch sets the photoEditIntentData result and finishes.
        DispatchingListener(this, 0).onActivityResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extra gives null, which is passed on unchanged as the load source.
        val imageUri = intent.getParcelableExtra("uri_key") as Uri?

        val settingsList = PhotoEditorSettingsList(true).apply {
            // Set UI Theme
            configure<UiConfigTheme> { theme ->
                theme.theme = R.style.ObmeViaTheme
            }

            // Set Save Settings
            configure<PhotoEditorSaveSettings> { saveSettings ->
                saveSettings.setOutputToGallery(Environment.DIRECTORY_DCIM)
            }

            // Set Tools Order
            configure<UiConfigMainMenu> { mainMenu ->
                mainMenu.setToolList(
                    ToolItem(
                        "imgly_tool_transform",
                        R.string.imgly_tool_transform, // String resource
                        ImageSource.create(R.drawable.ic_crop_24) // Icon Resource
                    ),
                    ToolItem(
                        "imgly_tool_brush",
                        R.string.imgly_tool_brush,
                        ImageSource.create(R.drawable.ic_surgical_pencil_24)
                    ),
                    ToolItem(
                        "imgly_tool_sticker_selection",
                        R.string.imgly_tool_sticker_category,
                        ImageSource.create(R.drawable.ic_sticker_emoji_24)
                    ),
                    ToolItem(
                        "imgly_tool_text",
                        R.string.imgly_tool_text,
                        ImageSource.create(R.drawable.ic_text_24)
                    )
                )
            }

            // Set Input File
            configure<LoadSettings> { loadSettings ->
                loadSettings.source = imageUri
            }

            // Configure Text Options
            configure<UiConfigText> { text ->

                // Show a single text option only
                text.optionList.run {
                    // Positions follow the SDK's default order; a list with fewer than two entries
                    // throws IndexOutOfBoundsException here.
                    val addTextElement = this[1]
                    this.clear()
                    this.add(addTextElement)
                }

                // Keep only the selected quick options
                text.quickOptionsList.run {
                    // Entries are read before clear(), which would drop them. Positions 0, 1, 2, 5
                    // and 6 are kept in that order; 3, 4 and anything after 6 are removed, and a
                    // list shorter than seven entries throws.
                    val noneOption = this[0]
                    val roboto = this[1]
                    val openSans = this[2]
                    val notoSans = this[5]
                    val montserrat = this[6]

                    this.clear()

                    this.add(noneOption)
                    this.add(roboto)
                    this.add(openSans)
                    this.add(notoSans)
                    this.add(montserrat)
                }

                // The id picks the font for newly added text.
                text.defaultFontId = "imgly_font_open_sans_bold"
            }

            // Configure Assets List
            configure<AssetConfig> { assets ->
                assets.addAsset(
                    ImageStickerAsset(
                        "red_arrow",
                        ImageSource.create(R.drawable.red_arrow),
                        ImageStickerAsset.OPTION_MODE.NO_OPTIONS
                    ),
                    ImageStickerAsset(
                        "white_arrow",
                        ImageSource.create(R.drawable.white_arrow),
                        ImageStickerAsset.OPTION_MODE.NO_OPTIONS
                    ),
                    ImageStickerAsset(
                        "red_reticle",
                        ImageSource.create(R.drawable.red_reticle),
                        ImageStickerAsset.OPTION_MODE.NO_OPTIONS
                    ),
                    ImageStickerAsset(
                        "white_reticle",
                        ImageSource.create(R.drawable.white_reticle),
                        ImageStickerAsset.OPTION_MODE.NO_OPTIONS
                    )
                )
            }

            // Configure Sticker Tool
            configure<UiConfigSticker> {
                // The sticker tool keeps no regular options; only the quick options below remain.
                it.optionList.clear()
                // Keeps positions 0, 1, 2, 6 and 7 and drops 3 to 5; at least eight defaults are
                // needed.
                it.quickOptionList.run {
                    val none = this[0]
                    val blur = this[1]
                    val grayscale = this[2]
                    val brush = this[6]
                    val cropResize = this[7]

                    this.clear()
                    this.add(none)
                    this.add(blur)
                    this.add(grayscale)
                    this.add(brush)
                    this.add(cropResize)
                }

                // One category holds all four stickers; each item's first argument must equal an
                // asset id registered above, and the second is a label shared by the two reticles
                // and the two arrows.
                it.setStickerLists(
                    StickerCategoryItem(
                        "ObmeViaShapes",
                        R.string.imgly_sticker_category_sight_plan,
                        null,
                        ImageStickerItem(
                            "red_reticle",
                            "reticle",
                            ImageSource.create(R.drawable.red_reticle),
                        ),
                        ImageStickerItem(
                            "white_reticle",
                            "reticle",
                            ImageSource.create(R.drawable.white_reticle),
                        ),
                        ImageStickerItem(
                            "red_arrow",
                            "arrow",
                            ImageSource.create(R.drawable.red_arrow)
                        ),
                        ImageStickerItem(
                            "white_arrow",
                            "arrow",
                            ImageSource.create(R.drawable.white_arrow)
                        )
                    )
                )
            }

            // Configure Crop Aspects
            val asset = getSettingsModel(AssetConfig::class.java)
            // Clearing first removes the default aspects, so 1:1 (width 1, height 1) is the only
            // crop aspect left.
            asset.getAssetMap(CropAspectAsset::class.java).clear().add(
                CropAspectAsset(
                    "aspect_1_1",
                    1,
                    1,
                    false
                )
            )

            val aspectConfig = asset.getSettingsModel(UiConfigAspect::class.java)
            // The crop menu shows a reset entry and then the 1:1 item, whose id "aspect_1_1" must
            // match the asset registered just above.
            aspectConfig.setAspectList(
                CropResetItem(),
                CropAspectItem(
                    "aspect_1_1",
                    R.string.imgly_crop_name_1_1,
                    ImageSource.create(R.drawable.ic_crop_square_24)
                )
            )

            // Never force the cropping tool.
            aspectConfig.setForceCropMode(UiConfigAspect.ForceCrop.SHOW_TOOL_NEVER)

            // Give the selected option to the transform settings.
            aspectConfig.getSettingsModel(TransformSettings::class.java).setForceCrop("aspect_1_1", "aspect_1_1")


            // The cast throws ClassCastException if the first brush option is not a BrushOption;
            // only that one option is kept.
            configure<UiConfigBrush> {
                val noneOption = it.optionList[0] as BrushOption
                it.optionList.clear()
                it.optionList.add(noneOption)
                // Keeps quick options 0, 2, 5 and 6; at least seven defaults are needed.
                it.quickOptionList.run {
                    val none = this[0]
                    val blur = this[2]
                    val text = this[5]
                    val crops = this[6]
                    this.clear()
                    this.add(none)
                    this.add(blur)
                    this.add(text)
                    this.add(crops)
                }
            }

            // Changing the initial Brush size:
            getSettingsModel(BrushSettings::class.java).let {
                // Hardness 1f makes the brush edge fully hard.
                it.brushHardness = 1f
                // 0.01f is the brush's starting size.
                it.brushSize = 0.01f
                it.brush
                // 0xFFFFFFFF is a Long literal in Kotlin because it exceeds Int.MAX_VALUE; toInt()
                // keeps the low 32 bits and gives -1, which as ARGB is opaque white.
                it.brushColor = (0xFFFFFFFF).toInt()
            }
        }
        // On recreation the editor is not started again; its result comes back through the
        // launcher registered anew.
        if (savedInstanceState == null) {
            editLauncher.launch(settingsList)
        }
        // Release runs whether or not launch happened, and settingsList is not used after this.
        settingsList.release()
    }

    companion object {
        const val defaultValue = 0
    }
}
