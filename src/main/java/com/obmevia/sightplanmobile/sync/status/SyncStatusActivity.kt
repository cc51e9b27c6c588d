/*
 * Shows the sync status screen by inflating a layout, tinting the toolbar's navigation icon and
 * making the toolbar the action bar with an up button and a colored title, then putting a
 * SyncStatusFragment in the container. Both colors are resolved from theme attributes through the
 * toolbar's context, not from fixed values.
 */
package com.obmevia.sightplanmobile.sync.status

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import androidx.appcompat.widget.Toolbar
import com.obmevia.sightplanlib.util.ui.ActionBarActivityBase
import com.obmevia.sightplanmobile.R
import app.sync2.SyncStatusFragment

class SyncStatusActivity : ActionBarActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sync2)

        val toolbar = findViewById<Toolbar>(R.id.activity_sync2_toolbar)
        val navIcon = toolbar?.navigationIcon
        // Need to tint the icon manually
        if (navIcon != null) {
            val brandingValue = TypedValue()
            // The third argument resolves references, so data holds the final color int even when
            // the attribute points at a color resource.
            toolbar.context.theme.resolveAttribute(R.attr.colorOnBrandingIcon, brandingValue, true)
            val brandingColor = brandingValue.data
            navIcon.setTint(brandingColor)
        }

        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)

            val titleString = getString(R.string.pref_sync_status_text)
            val title = SpannableStringBuilder(titleString)
            val titleLength = title.length
            val titleValue = TypedValue()
            toolbar.context.theme.resolveAttribute(R.attr.colorOnBranding, titleValue, true)
            val titleColor = titleValue.data
            // An empty title gets no span, so the range 0 to 0 is never set.
            if (titleLength != 0) {
                title.setSpan(
                    ForegroundColorSpan(titleColor),
                    0,
                    titleLength,
                    0
                )
            }
            setTitle(title)
        }

        // Because this is a replace, every onCreate, recreation included, leaves exactly one
        // SyncStatusFragment under the tag "SyncStatusFragment" in the container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.activity_sync2_fragmentcontainer, SyncStatusFragment(), "SyncStatusFragment")
            .commit()
    }
}
