/*
 * Handles LiveData emissions for the asset create/edit fragment. The integer it is built with
 * picks one branch, and that branch casts the item to one expected type. Branches cover asset type
 * selection, partner lookup success (1 and 3) and failure (2 and the fallback), the pending-asset
 * load state, place selection and tag selection. Each branch writes to the owner's view models,
 * its binding and its shared flags (serialValid, serialEntered, serialDeleted, photoDeleted,
 * photoAttached, serialFocused). Every branch dereferences the binding with !!, so it should only
 * fire while the fragment's view exists. The host activity must implement
 * AssetCreateEditViewModelSource.
 */
package app.assetcreate.details

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.Observer
import app.meltelix.AssetErrorType
import app.di2.AppSession
import app.remotefetch.ImageRequestBuilder
import app.selection.BindingAdapters
import app.text.StringUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.google.android.material.snackbar.Snackbar
import com.obmevia.sightplanlib.model.ModelProvider
import com.obmevia.sightplanlib.model.asset.MelteLixAppliance
import com.obmevia.sightplanlib.model.classification.SPPlaceIconFetcher
import com.obmevia.sightplanlib.model.location.SPLocation
import com.obmevia.sightplanlib.model.location.SPPlace
import com.obmevia.sightplanlib.model.tags.getTagItems
import com.obmevia.sightplanmobile.R
import com.obmevia.sightplanmobile.assets.creation.AssetCreateEditViewModelSource
import com.obmevia.sightplanmobile.assets.creation.PendingAssetLoadedState
import com.obmevia.sightplanmobile.assets.creation.asset_partner_integration.DataPartnerResponse
import java.util.Locale
import timber.log.Timber

/**
 * One instance is registered per emission type, and value must match the item's type. The casts
 * are unchecked `as` casts, so a mismatched item throws ClassCastException.
 */
class SwitchObserver(val owner: MelteLixFragment, val value: Int) : Observer<Any?> {
    override fun onChanged(item: Any?) {
        when (value) {
            0 -> {
                // Both destructured parts may be null, which is why every later access uses ?. or
                // falls back to an empty string.
                val (parentType, assetType) = item as AssetTypeUpdateEvent
                val viewModel = (owner.requireActivity() as AssetCreateEditViewModelSource).sharedViewModel
                val existingId = viewModel.asset.assetSubtype
                // The asset is only rewritten when the subtype changes, so re-emitting the same
                // type skips validation and renaming. The label and icon below are still
                // refreshed.
                if (assetType?.id != existingId) {
                    // The asset's type comes from the selected type's parentId, and its subtype
                    // from the selected type's own id.
                    viewModel.asset.assetType = assetType?.parentId
                    viewModel.asset.assetSubtype = assetType?.id
                    viewModel.updateValidity()

                    // Runs after the new type and subtype are stored on the asset.
                    viewModel.setName(viewModel.buildDisplayName())

                }
                val nameField = owner.binding!!.nameInput
                // Uses the first locale in the default list, falling back to the English language
                // code when that list yields no locale.
                val locale = LocaleListCompat.getDefault()[0]
                val lang = locale?.language ?: Locale.ENGLISH.language
                val first = assetType?.getDisplayName(lang) ?: ""
                val second = parentType?.getDisplayName(lang) ?: ""
                // For example, "Boiler" and "Heating" give "Boiler / Heating". The span then runs
                // from index 6 to 16, colouring " / Heating" with the theme colour. If both names
                // are null, the text is just " / ".
                val name = first + " / " + second
                var text = SpannableStringBuilder(name)
                val textColor = TypedValue()
                // resolveAttribute resolves references (third argument true). Its data field is
                // then used directly as a colour int.
                owner.requireContext().theme.resolveAttribute(R.attr.contentTextColor, textColor, true)
                text.setSpan(ForegroundColorSpan(textColor.data), first.length, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                nameField.text = text
                owner.binding!!.totalInput.isEnabled = true
                owner.serialValid = true
                // serialEntered is only recomputed when the id list is non-empty. In that case
                // assetType!! throws if a null type arrives.
                if(owner.assetTypeIds.isNotEmpty()) {
                    owner.serialEntered = owner.assetTypeIds.contains(assetType!!.id)
                }
                // The request stays null unless there is an icon id, the asset's location is an
                // SPLocation and that location has an iconTableId. In any other case the logo view
                // is hidden.
                var request: ImageRequestBuilder? = null
                val iconId = assetType?.iconId
                if (iconId != null) {
                    val location = ModelProvider.modelForId((owner.requireActivity() as AssetCreateEditViewModelSource).sharedViewModel.asset.locationId)
                    if (location is SPLocation) {
                        val urlSafeTableId = location.iconTableId
                        if (urlSafeTableId != null) {
                            val builder = ImageRequestBuilder()
                            builder.withIcon(iconId, urlSafeTableId)
                            val tintColor = TypedValue()
                            owner.requireContext().theme.resolveAttribute(R.attr.contentTintColor, tintColor, true)
                            builder.colorFilter = PorterDuffColorFilter(tintColor.data, PorterDuff.Mode.SRC_ATOP)
                            builder.badState = 0
                            builder.scaleType = ScalingUtils.ScaleType.FIT_CENTER
                            // Click index 1 here. The photo thumbnail uses 2 and the place image
                            // uses 0.
                            builder.withClickListener(ClickForwarder(owner, 1))
                            request = builder
                        }
                    }
                }
                if (request != null) {
                    owner.binding!!.logoView.applyAttachment(request)
                    owner.binding!!.logoView.visibility = View.VISIBLE
                } else {
                    owner.binding!!.logoView.visibility = View.GONE
                }
            }
            1->{
                // Partner lookup success variant that leaves the total input non-editable.
                val data = item as DataPartnerResponse
                Timber.d("MelteLix: SUCESS Source 7")

                // serial_number!! throws when the response has no serial. Make and model are only
                // written when non-empty, so blank partner values keep what is already set.
                owner.baseViewModel.setSerialNumber(data.serial_number!!)
                if (data.make!=null && !data.make!!.isEmpty()) {
                    owner.baseViewModel.setMake(data.make!!)
                }
                if (data.model != null && !data.model!!.isEmpty()) {
                    owner.baseViewModel.setModel(data.model!!)
                }

                // These four flags together stop focusing, long-pressing and cursor display on the
                // total input. Branch 3 sets all four back to true.
                owner.binding!!.totalInput.isFocusable= false
                owner.binding!!.totalInput.isLongClickable =false
                owner.binding!!.totalInput.isCursorVisible =false
                owner.binding!!.totalInput.isFocusableInTouchMode =false
                owner.enableInputs()
                // This branch sets serialDeleted true and photoDeleted false, and branch 3 sets
                // the opposite pair.
                owner.serialDeleted = true
                owner.photoDeleted = false
                // requireParentFragment throws if this fragment is not nested in another fragment.
                val snackBar = Snackbar.make(owner.requireParentFragment().requireView(), R.string.partner_details_prefilled, Snackbar.LENGTH_SHORT)
                snackBar.view.setBackgroundColor(ContextCompat.getColor(owner.requireActivity(),R.color.greenDark))
                snackBar.show()
                // After the `as` cast, item is smart-cast to DataPartnerResponse, so these fields
                // are the same ones read through data.
                owner.baseViewModel.partnerAppliance = MelteLixAppliance(item.appliance_uid, item.brand_id, item.product_type_id, item.input_type)
                owner.binding!!.avatarView.imageTintList = android.content.res.ColorStateList.valueOf(Color.GREEN)

            }
            2->{
                // Partner lookup failure: the serial is cleared, inputs are re-enabled and an
                // error snackbar is shown.
                val error =item as AssetErrorType
                Timber.d("MelteLix: Error Source 7")

                owner.baseViewModel.setSerialNumber("")
                // This `when` is an expression without else, so it must cover every AssetErrorType
                // value.
                val errorMessage = when(error){
                    AssetErrorType.ADDRESS_ERROR -> {owner.requireContext().getString(R.string.partner_asset_not_in_network)}
                    AssetErrorType.FAIL_ERROR-> {owner.requireContext().getString(R.string.partner_asset_not_found)}
                }
                owner.enableInputs()
                val snackBar = Snackbar.make(owner.requireParentFragment().requireView(), errorMessage, Snackbar.LENGTH_SHORT)
                snackBar.view.setBackgroundColor(ContextCompat.getColor(owner.requireActivity(),R.color.red))
                snackBar.show()
                owner.binding!!.avatarView.imageTintList = android.content.res.ColorStateList.valueOf(Color.WHITE)
                owner.serialDeleted = false
                // Unlike the fallback error branch, this one also removes partner photos and
                // resets the avatar tint.
                owner.baseViewModel.removePartnerPhotos()
            }
            3->{
                // Partner lookup success variant that keeps the total input editable and may also
                // fill in the manufacture date.
                val data = item as DataPartnerResponse
                Timber.d("MelteLix: SUCESS Source 7")

                owner.baseViewModel.setSerialNumber(data.serial_number!!)
                if (data.make != null && !data.make!!.isEmpty()) {
                    owner.baseViewModel.setMake(data.make!!)
                }
                if (data.model != null && !data.model!!.isEmpty()) {
                    owner.baseViewModel.setModel(data.model!!)
                }

                owner.binding!!.totalInput.isFocusable= true
                owner.binding!!.totalInput.isLongClickable =true
                owner.binding!!.totalInput.isCursorVisible =true
                owner.binding!!.totalInput.isFocusableInTouchMode =true
                owner.enableInputs()
                // The date is only set when both year and month are present, with the day fixed to
                // 1.
                if(data.manufactured_year!= null && data.manufactured_month!=null){
                    owner.baseViewModel.setManufactureDate(data.manufactured_year!!,data.manufactured_month!!,1)
                }

                owner.serialDeleted = false
                owner.photoDeleted = true
                owner.binding!!.avatarView.imageTintList = android.content.res.ColorStateList.valueOf(Color.WHITE)
                owner.baseViewModel.partnerAppliance = MelteLixAppliance(item.appliance_uid, item.brand_id, item.product_type_id, item.input_type)
                val snackBar = Snackbar.make(owner.requireParentFragment().requireView(), R.string.partner_details_prefilled, Snackbar.LENGTH_SHORT)
                snackBar.view.setBackgroundColor(ContextCompat.getColor(owner.requireActivity(),R.color.greenDark))
                snackBar.show()
            }
            4 ->{
                // Reacts to the pending asset load result. States other than LOADED and ERROR are
                // ignored.
                val data = item as PendingAssetLoadedState
                when(data){
                    PendingAssetLoadedState.LOADED -> {
                        // invalidateAll makes the binding re-evaluate all its expressions with the
                        // newly loaded view model data.
                        owner.binding!!.invalidateAll()
                        if(owner.baseViewModel.photos.isNotEmpty()) {
                            // Photos are processed in list order, and later ones overwrite the
                            // picker visibility. For example, [own, partner] ends GONE, while
                            // [partner, own] ends VISIBLE with the own photo's thumbnail.
                            for (photo in owner.baseViewModel.photos) {
                                // Explicit comparisons with false and true mean a photo matching
                                // neither leaves the views and flags untouched.
                                if (photo.isPartnerPhoto == false) {
                                    owner.binding!!.attachmentPicker.rootLayout.visibility = View.VISIBLE
                                    owner.binding!!.attachmentPicker.thumbnailView.visibility = View.VISIBLE
                                    owner.binding!!.attachmentPicker.thumbnailView.applyAttachment(photo.photoThumbnailParams.withClickListener(ClickForwarder(owner, 2)))
                                }
                                if(photo.isPartnerPhoto == true){
                                    owner.binding!!.attachmentPicker.rootLayout.visibility = View.GONE
                                    owner.binding!!.avatarView.imageTintList = android.content.res.ColorStateList.valueOf(Color.GREEN)
                                    owner.serialValid = true
                                    owner.photoAttached = true
                                    owner.serialDeleted = true
                                }
                            }
                        }else{
                            owner.binding!!.attachmentPicker.rootLayout.visibility = View.GONE
                        }
                    }
                    PendingAssetLoadedState.ERROR ->{
                        Toast.makeText(owner.requireContext(), R.string.error_message_generic_console, Toast.LENGTH_LONG).show()
                        // activity is null-safe, so if the fragment is already detached only the
                        // toast is shown.
                        owner.activity?.onBackPressed()


                    }
                    else -> {}
                }

            }
            5->{
                // Place selection: updates the asset's place, the place image, the name fields and
                // the quantity fields.
                val place = item as SPPlace
                val viewModel = (owner.requireActivity() as AssetCreateEditViewModelSource).sharedViewModel
                // docId()!! throws if the place has no document id.
                val newPlaceId = place.docId()!!
                val existingPlace = viewModel.asset.place
                // The place is only written and validated when the id changes. The display below
                // is refreshed either way.
                if (newPlaceId != existingPlace) {
                    viewModel.asset.place = newPlaceId
                    viewModel.updateValidity()
                }
                // Whether this is a sublocation depends on the asset's parentId, not on the place:
                // any non-null parent counts.
                val parentId = viewModel.asset.parentId
                val thumbnailUri = SPPlaceIconFetcher.getIconUriForPlaceType(place.placeTypeDetail)
                owner.photoAttached = true

                // serialFocused is set for unit places but never cleared here, so it stays true
                // after a later non-unit selection.
                if (SPPlace.isUnit(place.placeTypeDetail?.typeID)) {
                    owner.serialFocused = true
                }

                // An empty icon URI hides both image views.
                if (thumbnailUri != Uri.EMPTY) {
                    val request = StringUtils.createInitHelper()
                    request.uri = thumbnailUri
                    request.scaleType = ScalingUtils.ScaleType.FIT_END
                    request.withClickListener(ClickForwarder(owner, 0))
                    // riskEnabled picks which view shows the image. The other view is left at its
                    // previous visibility.
                    if (!owner.riskEnabled) {
                        owner.binding!!.photoView.visibility = View.VISIBLE
                        owner.binding!!.photoView.applyAttachment(request)
                    } else {
                        owner.binding!!.thumbnailView.visibility = View.VISIBLE
                        owner.binding!!.thumbnailView.applyAttachment(request)
                    }
                } else {
                    owner.binding!!.photoView.visibility = View.GONE
                    owner.binding!!.thumbnailView.visibility = View.GONE
                }

                val isSublocation = parentId != null

                val name = place.getShortFormName(AppSession.getInstance().site!!)
                val text = SpannableString(name.toString())
                // Sublocation names are drawn grey and other names white.
                val color = if (isSublocation) Color.GRAY else Color.WHITE
                // The span covers the whole name. With a null name, the end falls back to 0, so no
                // colour is applied.
                text.setSpan(ForegroundColorSpan(color), 0, name?.length
                        ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // The same spanned text is written into both the note and extra fields.
                owner.binding!!.noteInput.setText(text, TextView.BufferType.SPANNABLE)
                owner.binding!!.extraInput.setText(text, TextView.BufferType.SPANNABLE)

                if (isSublocation) {
                    // disable qty field for sublocations
                    owner.binding!!.quantityLayout.isEnabled = false
                    owner.binding!!.amountLayout.isEnabled = false
                }

            }
            6 ->{
                // Tag selection: the map is an unchecked cast and is also passed to getTagItems as
                // Map<String?, Any?>.
                val tagMap = item as Map<String, String>
                val viewModel = (owner.requireActivity() as AssetCreateEditViewModelSource).sharedViewModel
                val tags = (tagMap as Map<String?, Any?>).getTagItems()
                // Tags with a null or empty id are left out of the id list but are still kept in
                // pendingTasks.
                var justIds: MutableList<String> = tags.filter { it.id.isNullOrEmpty() == false }.map { it.id!! }.toMutableList()

                viewModel.pendingTasks = tags
                val existingTags = viewModel.tagDisplayNames
                // Map equality is structural, so re-emitting an equal map skips the assignment and
                // validation.
                if (tagMap != existingTags) {
                    viewModel.tagDisplayNames = tagMap
                    viewModel.updateValidity()
                }

                // The id list is written on every emission, even when the map was unchanged and
                // validation was skipped.
                viewModel.asset.tagIds = justIds



                // The title shrinks from 16 to 14 while the tag row is shown.
                if(tags.isNotEmpty()){
                    owner.binding!!.titleView.setTextSize(14f)
                    BindingAdapters.bindTags(owner.binding!!.tagLayout, tags)
                    owner.binding!!.tagLayout.visibility = View.VISIBLE
                }else{
                    owner.binding!!.titleView.setTextSize(16f)
                    owner.binding!!.tagLayout.visibility = View.GONE
                }
            }
            else ->{
                // Fallback error branch for any other value. It clears the serial and shows the
                // same messages as branch 2, but does not remove partner photos or reset the
                // avatar tint.
                val error =item as AssetErrorType
                Timber.d("MelteLix: Error Source 7")

                owner.baseViewModel.setSerialNumber("")
                owner.enableInputs()
                val errorMessage = when(error){
                    AssetErrorType.ADDRESS_ERROR -> {owner.requireContext().getString(R.string.partner_asset_not_in_network)}
                    AssetErrorType.FAIL_ERROR-> {owner.requireContext().getString(R.string.partner_asset_not_found)}
                }
                val snackBar = Snackbar.make(owner.requireParentFragment().requireView(), errorMessage, Snackbar.LENGTH_SHORT)
                snackBar.view.setBackgroundColor(ContextCompat.getColor(owner.requireActivity(),R.color.red))
                snackBar.show()
                owner.serialDeleted = false
            }
        }
    }
}
