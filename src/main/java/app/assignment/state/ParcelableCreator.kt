/*
 * Rebuilds many Parcelable classes from one Parcelable.Creator, choosing the class by the type
 * number fixed at construction. Each branch reads fields in exactly the order that class's
 * writeToParcel wrote them, so a change on one side needs the same change on the other. Optional
 * values use a flag-then-value pattern: a zero int means null and no value follows. The result is
 * cast unchecked to T, so a creator must be built with the number that matches its T, or the
 * caller fails when it uses the object.
 */
package app.assignment.state

import android.os.Parcel
import android.os.Parcelable
import app.args.StringMapArgs
import app.asset.AssetFormArgs
import app.asset.BundleArgs
import app.asset.duplicate.DuplicateArgs
import app.asset.details.AssetActivityArgs
import app.asset.details.AssetArgs
import app.asset.details.AssetBundleArgs
import app.asset.details.AssetIdArgs
import app.asset.details.AssetLocationArgs
import app.asset.details.BundleArgs2
import app.auth.TaskIdArgs
import app.auth.TaskIdHolder
import app.datepicker.DatePickerArgs
import app.datepicker.DatePickerMode
import app.datepicker.TimePickerArgs
import app.filter.AssetTypeFilterHelper
import app.filter.FilterNavigator
import app.mediapreview.AssetImagePreviewData
import app.mediapreview.CostPreviewData
import app.mediapreview.ImagePreviewData
import app.mediapreview.NotePreviewData
import app.mediapreview.PriorImagePreviewData
import app.mediapreview.VideoPreviewData
import app.models.IvrAttachmentPhotos
import app.models.RemoteUrlPhotos
import asset.media.AssetCreateEditActivityResult
import asset.media.AssetTaskType
import asset.media.IntentArgs

@Suppress("UNCHECKED_CAST")
class ParcelableCreator<T>(@JvmField val type: Int) :
    Parcelable.Creator<T> {
  /**
   * A !! read throws NullPointerException when the parcel holds a null string there. Each valueOf
   * throws IllegalArgumentException for a name that is not a constant of its enum.
   */
  override fun createFromParcel(parcel: Parcel): T = when (type) {
    // Mirrors ResourceViewState.writeToParcel: three enum names, three nullable strings, then
    // canOpen as 1 or 0.
    0 -> ResourceViewState(
        viewState = ResourceReviewState.valueOf(parcel.readString()!!),
        fetchState = FetchState.valueOf(parcel.readString()!!),
        connectionState = ConnectionState.valueOf(parcel.readString()!!),
        verificationUrl = parcel.readString(),
        resourceAttachmentId = parcel.readString(),
        filename = parcel.readString(),
        canOpen = parcel.readInt() != 0
    )
    // Reads the mode name and a long. Each optional long comes next as a flag: flag 0 gives null
    // with nothing more read, and flag 1 is followed by the long. A nullable string comes last.
    1 -> DatePickerArgs(
        DatePickerMode.valueOf(parcel.readString()!!),
        parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString()
    )
    2 -> TimePickerArgs(
        parcel.readLong(),
        parcel.readString()!!,
        DatePickerMode.valueOf(parcel.readString()!!)
    )
    3 -> AssetCreateEditActivityResult(
        AssetTaskType.valueOf(parcel.readString()!!),
        parcel.readString()!!
    )
    4 -> IntentArgs(
        parcel.readString()!!,
        parcel.readString()!!
    )
    5 -> AssetFormArgs(
        locationId = parcel.readString()!!,
        parentDocAssetId = parcel.readString(),
        placeId = parcel.readString(),
        assetId = parcel.readString()
    )
    6 -> BundleArgs(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )
    // taskLocationId is the only optional field. A zero flag yields null, and the next int then
    // goes to previousLinkId.
    7 -> AssetTypeFilterHelper(
        actionId = parcel.readInt(),
        taskLocationId = if (parcel.readInt() == 0) null else parcel.readInt(),
        previousLinkId = parcel.readInt(),
        statusLinkId = parcel.readInt(),
        memberLinkId = parcel.readInt(),
        roundOfPlanLinkId = parcel.readInt()
    )
    8 -> FilterNavigator(
        curationId = parcel.readInt(),
        captainPointLinkId = if (parcel.readInt() == 0) null else parcel.readInt(),
        linkId = parcel.readInt(),
        attachmentLinkId = parcel.readInt(),
        syncInternalId = parcel.readInt()
    )
    // Reads a name, an entry count, then that many key and value pairs. The LinkedHashMap keeps
    // them in written order, and a repeated key keeps its last value at its first position.
    9 -> {
      val name = parcel.readString()!!
      val size = parcel.readInt()
      val entries = LinkedHashMap<String, String>(size)
      for (index in 0 until size) {
        val key = parcel.readString()!!
        val value = parcel.readString()!!
        entries[key] = value
      }
      StringMapArgs(name, entries)
    }
    10 -> TaskIdArgs(
        taskId = parcel.readString()!!
    )
    11 -> TaskIdHolder(
        taskId = parcel.readString()
    )
    12 -> DuplicateArgs(
        parcel.readString()!!,
        parcel.readInt() != 0
    )
    13 -> AssetActivityArgs(
        parcel.readString()!!
    )
    14 -> AssetLocationArgs(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )
    15 -> BundleArgs2(
        parcel.readString()!!,
        parcel.readInt() != 0
    )
    16 -> AssetArgs(
        assetId = parcel.readString()!!
    )
    17 -> app.asset.details.BundleArgs(
        locationId = parcel.readString()!!
    )
    18 -> AssetBundleArgs(
        parcel.readString()!!
    )
    19 -> AssetIdArgs(
        assetId = parcel.readString()!!
    )
    // Reads a title, a count, then that many Parcelables using this class's class loader. A null
    // entry throws at the !!.
    20 -> {
      val title = parcel.readString()!!
      val size = parcel.readInt()
      val images = ArrayList<Parcelable>(size)
      for (index in 0 until size) {
        images.add(parcel.readParcelable<Parcelable>(AssetImagePreviewData::class.java.classLoader)!!)
      }
      AssetImagePreviewData(title, images)
    }
    // The last field is a nullable Boolean stored in two ints: 0 gives null, 1 then 1 gives true,
    // and 1 then 0 gives false.
    21 -> CostPreviewData(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )
    // Kinds 22 and 23 created classes that no file declares and that nothing parcels
    // (app.mediapreview OpenPlaceSelectionAction/AssetFormBinding); they are left out.
    24 -> ImagePreviewData(
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString()
    )
    25 -> NotePreviewData(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )
    // Uses the same count-prefixed list as kind 20, followed by a nullable string list and two
    // nullable strings.
    26 -> {
      val title = parcel.readString()!!
      val size = parcel.readInt()
      val images = ArrayList<Parcelable>(size)
      for (index in 0 until size) {
        images.add(parcel.readParcelable<Parcelable>(PriorImagePreviewData::class.java.classLoader)!!)
      }
      val imageUrlList = parcel.createStringArrayList()
      val firstValue = parcel.readString()
      val secondValue = parcel.readString()
      PriorImagePreviewData(title, images, imageUrlList, firstValue, secondValue)
    }
    27 -> VideoPreviewData(
        parcel.readString()
    )
    // Reads and discards one int to stay aligned with what was written, then builds the object
    // with no arguments.
    28 -> {
      parcel.readInt()
      IvrAttachmentPhotos()
    }
    else -> RemoteUrlPhotos(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )
  } as T

  /**
   * Uses the same type-to-class mapping as createFromParcel, so every unlisted number, such as 22,
   * 23 or one out of range, falls to RemoteUrlPhotos. The cast is unchecked, like the one above.
   */
  override fun newArray(size: Int): Array<T?> = when (type) {
    0 -> arrayOfNulls<ResourceViewState>(size)
    1 -> arrayOfNulls<DatePickerArgs>(size)
    2 -> arrayOfNulls<TimePickerArgs>(size)
    3 -> arrayOfNulls<AssetCreateEditActivityResult>(size)
    4 -> arrayOfNulls<IntentArgs>(size)
    5 -> arrayOfNulls<AssetFormArgs>(size)
    6 -> arrayOfNulls<BundleArgs>(size)
    7 -> arrayOfNulls<AssetTypeFilterHelper>(size)
    8 -> arrayOfNulls<FilterNavigator>(size)
    9 -> arrayOfNulls<StringMapArgs>(size)
    10 -> arrayOfNulls<TaskIdArgs>(size)
    11 -> arrayOfNulls<TaskIdHolder>(size)
    12 -> arrayOfNulls<DuplicateArgs>(size)
    13 -> arrayOfNulls<AssetActivityArgs>(size)
    14 -> arrayOfNulls<AssetLocationArgs>(size)
    15 -> arrayOfNulls<BundleArgs2>(size)
    16 -> arrayOfNulls<AssetArgs>(size)
    17 -> arrayOfNulls<app.asset.details.BundleArgs>(size)
    18 -> arrayOfNulls<AssetBundleArgs>(size)
    19 -> arrayOfNulls<AssetIdArgs>(size)
    20 -> arrayOfNulls<AssetImagePreviewData>(size)
    21 -> arrayOfNulls<CostPreviewData>(size)
    24 -> arrayOfNulls<ImagePreviewData>(size)
    25 -> arrayOfNulls<NotePreviewData>(size)
    26 -> arrayOfNulls<PriorImagePreviewData>(size)
    27 -> arrayOfNulls<VideoPreviewData>(size)
    28 -> arrayOfNulls<IvrAttachmentPhotos>(size)
    else -> arrayOfNulls<RemoteUrlPhotos>(size)
  } as Array<T?>
}
