/*
 * Applies toolbar emissions to the views held by ToolbarBinder, and mode picks the role. Mode 0
 * rebuilds the menu, search action and navigation icon from a ToolbarConfig. Mode 2 replaces the
 * title view from a ToolbarTitleConfig. Mode 1 or any other mode logs a Throwable.
 * ToolbarBinder.subscribe builds four instances observed on the main thread, and state passes
 * between calls only through the binder's fields: the menu id counter, the current search view and
 * menu item, the title view and the expandPending flag. The cast at the top of each branch assumes
 * the emission type matches the mode.
 */
package app.toolbar

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.text.LineBreaker
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.MenuItem
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.SearchView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.obmevia.sightplanlib.AutoFitTextView
import com.obmevia.sightplanlib.R
import com.obmevia.sightplanlib.util.Device
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class ToolbarConsumer(
    val binder: ToolbarBinder,
    val mode: Int,
) : Consumer<Any> {
    override fun accept(t: Any) {
        when (mode) {
            0 -> { val config = t as ToolbarConfig
                // Ids restart at 0 on each config because the menu is cleared below. With a search
                // item and two toolbar items they come out as 0, 1 and 2, and each item's order
                // equals its id.
                binder.nextMenuId = 0
                val existingSearch = binder.searchView
                // The old search view loses its listener, so the previous config's callback stops
                // getting query changes once that view is dropped.
                if (existingSearch != null) {
                    existingSearch.setOnQueryTextListener(null)
                    binder.searchView = null
                }

                // Everything added by earlier configs is removed first, which is also what lets
                // index 0 below be the search item.
                binder.toolbar.menu.clear()

                val searchConfig = config.searchItem
                if (searchConfig != null) {
                    // Built with R.style.ActionBarSearchView as its default style resource, with
                    // no attribute set or style attribute.
                    val sv = SearchView(
                        binder.toolbar.context,
                        null,
                        0,
                        R.style.ActionBarSearchView
                    )
                    sv.setOnQueryTextListener(searchConfig.searchListener)
                    val hintStr: String = searchConfig.searchItemName
                    val hint = SpannableStringBuilder(hintStr)
                    val hintLength = hint.length
                    val hintColor = TypedValue()
                    binder.toolbar.context.theme.resolveAttribute(R.attr.colorAction, hintColor, true)
                    // The spans cover the whole hint, coloured with the resolved colorAction data
                    // and sized at 16 (true makes the unit dip). An empty name gets no spans.
                    if (hintLength != 0) {
                        hint.setSpan(ForegroundColorSpan(hintColor.data), 0, hintLength, 0)
                        hint.setSpan(AbsoluteSizeSpan(16, true), 0, hintLength, 0)
                    }
                    sv.queryHint = hint
                    binder.searchView = sv

                    // The search item takes the first id of this config, which is 0.
                    val searchItemId = binder.nextMenuId++
                    val searchIcon = ContextCompat.getDrawable(
                        binder.toolbar.context, R.drawable.ic_magnify
                    )!!
                    val searchIconTint = TypedValue()
                    binder.toolbar.context.theme.resolveAttribute(R.attr.colorSearchIcon, searchIconTint, true)
                    searchIcon.setTint(searchIconTint.data)

                    // SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW shows the icon until the item is tapped
                    // and then expands it into the SearchView. Expand and collapse events go to
                    // the config's listener.
                    binder.toolbar.menu.add(
                        searchConfig.groupId,
                        searchItemId,
                        searchItemId,
                        hintStr,
                    ).setIcon(searchIcon)
                        .setActionView(binder.searchView)
                        .setOnActionExpandListener(searchConfig.onActionExpandListener)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
                                or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
                    // Index 0 is the search item because the menu was just cleared and this was
                    // the first item added.
                    binder.searchMenuItem = binder.toolbar.menu.getItem(0)
                }

                val toolbarItems: List<ToolbarItem?>? = config.toolbarItems
                if (toolbarItems != null) {
                    for (toolbarItem in toolbarItems) {
                        // Null entries are skipped without using up an id.
                        if (toolbarItem == null) continue
                        // An icon id of 0 means no icon. An id that fails to resolve also yields
                        // null, so the item is added without an icon instead of throwing.
                        val drawable = if (toolbarItem.menuItemIcon == 0) null else {
                            try {
                                ContextCompat.getDrawable(
                                    binder.toolbar.context, toolbarItem.menuItemIcon
                                )
                            } catch (ignore: Resources.NotFoundException) { null }
                        }

                        // An explicit menuItemColor always wins. Otherwise the icon is tinted with
                        // colorIcon only in night mode. mutate() keeps the tint off other users of
                        // the same drawable resource.
                        if (toolbarItem.menuItemColor != null) {
                            drawable?.mutate()?.setTint(toolbarItem.menuItemColor)
                        }
                        else {
                            // Night mode comes from the app-wide default. YES and NO decide
                            // directly, FOLLOW_SYSTEM reads the night bits of the toolbar
                            // context's uiMode, and any other setting counts as day.
                            val isNightMode =
                                when (AppCompatDelegate.getDefaultNightMode()) {
                                    AppCompatDelegate.MODE_NIGHT_YES -> true
                                    AppCompatDelegate.MODE_NIGHT_NO -> false
                                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> {
                                        val currentNightMode =
                                            binder.toolbar.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                                        currentNightMode == Configuration.UI_MODE_NIGHT_YES
                                    }
                                    else -> false
                                }

                            if (isNightMode) {
                                drawable?.mutate()?.let { mutated ->
                                    val iconTint = TypedValue()
                                    binder.toolbar.context.theme.resolveAttribute(R.attr.colorIcon, iconTint, true)
                                    mutated.setTint(iconTint.data)
                                }
                            }
                        }

                        // The id is taken only for items actually added, so ids stay contiguous.
                        val itemId = binder.nextMenuId++
                        binder.toolbar.menu.add(
                            toolbarItem.groupId,
                            itemId,
                            itemId,
                            toolbarItem.menuItemName
                        )
                            .setOnMenuItemClickListener(toolbarItem.menuItemClickListener)
                            .setIcon(drawable)
                            .setShowAsAction(toolbarItem.showAsActionTypes)
                    }
                }

                // The navigation icon and listener are replaced only when the config has a
                // navigationItem. Otherwise the toolbar keeps what it had.
                config.navigationItem?.let { navigationItem ->
                    val iconRef = navigationItem.defaultNavigationIcon
                    val drawable = ContextCompat.getDrawable(
                        binder.toolbar.context, iconRef
                    )

                    // Same night-mode rule as for menu items, but with no per-item colour
                    // override.
                    val isNightMode =
                        when (AppCompatDelegate.getDefaultNightMode()) {
                            AppCompatDelegate.MODE_NIGHT_YES -> true
                            AppCompatDelegate.MODE_NIGHT_NO -> false
                            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> {
                                val currentNightMode =
                                    binder.toolbar.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                                currentNightMode == Configuration.UI_MODE_NIGHT_YES
                            }
                            else -> false
                        }

                    if (isNightMode) {
                        val iconTint = TypedValue()
                        binder.toolbar.context.theme.resolveAttribute(R.attr.colorIcon, iconTint, true)
                        drawable!!.mutate().setTint(iconTint.data)
                    }

                    binder.toolbar.setNavigationIcon(drawable)
                    binder.toolbar.setNavigationOnClickListener(navigationItem.navigationListener)
                }

                // With a saved query, the search item is expanded and the query is set with submit
                // true. post defers setQuery to a later main-thread message, after the expansion
                // call.
                config.searchItem?.savedQuery?.let { savedQuery ->
                    binder.searchMenuItem?.let {
                        it.expandActionView()
                        binder.searchView?.let { sv ->
                            sv.post {
                                sv.setQuery(savedQuery, true)
                            }
                        }
                    }
                }

                // expandPending is read here and cleared only in mode 2, so every config rebuild
                // expands the search item until a title emission runs.
                if (binder.expandPending) {
                    binder.searchMenuItem!!.expandActionView()
                }

            }
            // Error consumer for the config stream: it logs and leaves the toolbar as it was.
            1 -> { val t = t as Throwable
                Timber.e(t, "Failed to configure toolbar")
            }
            2 -> { val config = t as ToolbarTitleConfig
                // The previous title view is taken out of its parent, so repeated title emissions
                // replace it instead of stacking in the toolbar.
                binder.titleView?.let { tv ->
                    (tv.parent as? ViewGroup)?.let { parentView ->
                        parentView.removeView(tv)
                    }
                }

                // A fresh view is built on each emission. It is single-line with end ellipsis,
                // uses 20sp text in the brand font, and gets end padding of 16 passed through
                // Device.dpToPx.
                val autoFitTextView = AutoFitTextView(binder.toolbar.context).apply {
                    layoutParams = Toolbar.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                    val titleColor = TypedValue()
                    binder.toolbar.context.theme.resolveAttribute(R.attr.colorToolbarTitle, titleColor, true)
                    setTextColor(titleColor.data)
                    setTextSize(20F)
                    typeface =
                        ResourcesCompat.getFont(context, R.font.font_family_brand)
                    maxLines = 1
                    setPaddingRelative(0, 0, Device.dpToPx(16), 0)
                    ellipsize = TextUtils.TruncateAt.END
                    breakStrategy = LineBreaker.BREAK_STRATEGY_SIMPLE
                }

                // The shared attachListener is added before addView so that attaching triggers it.
                // Once laid out, it stretches the title's touch area to the full toolbar height.
                autoFitTextView.addOnAttachStateChangeListener(binder.attachListener)
                binder.toolbar.addView(autoFitTextView)

                autoFitTextView.compoundDrawablePadding = config.paddingDp
                autoFitTextView.setCompoundDrawablesWithIntrinsicBounds(
                    config.leftDrawable, config.topDrawable,
                    config.rightDrawable, config.bottomDrawable
                )

                // The span colours every character with colorText, which overrides the
                // colorToolbarTitle colour set on the view. An empty title gets no span.
                val title = SpannableStringBuilder(config.titleText)
                val titleLength = title.length
                val textColor = TypedValue()
                binder.toolbar.context.theme.resolveAttribute(R.attr.colorText, textColor, true)
                if (titleLength != 0) {
                    title.setSpan(ForegroundColorSpan(textColor.data), 0, titleLength, 0)
                }
                autoFitTextView.text = title

                autoFitTextView.setOnClickListener(config.onClickListener)
                // Stored so the next title emission can find and remove this view.
                binder.titleView = autoFitTextView

                // While expandPending is set, the new title is removed right after being added and
                // the flag is cleared, so only one title emission is affected.
                if (binder.expandPending) {
                    (autoFitTextView.parent as? ViewGroup)?.let { viewGroup ->
                        viewGroup.removeView(autoFitTextView)
                    }
                    binder.expandPending = false
                }
            }
            else -> { val t = t as Throwable
                // Mode 3, the title stream's error consumer, lands here. Any unknown mode is
                // treated the same way and casts its input to Throwable.
                Timber.e(t, "Failed to configure toolbar")
            }
        }
    }
}
