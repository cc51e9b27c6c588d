/*
 * Option item for one sticker tool button, where an integer id selects a label string and an icon
 * drawable from two switch tables. The constructor resolves both resources before handing them to
 * OptionItem, so an id missing from either table throws at construction. Only ids 1–7, 10–14 and
 * 16 appear in both tables. Parcel support adds nothing beyond the superclass's data.
 */
package ly.img.android.pesdk.ui.panels.item;

import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.sticker.R;

public class StickerOption extends OptionItem {

  /**
   * Rebuilds items through the Parcel constructor, so unparceling skips the id lookups entirely.
   */
  public static final Parcelable.Creator<StickerOption> CREATOR = new Parcelable.Creator<StickerOption>() {
    @Override
    public StickerOption createFromParcel(Parcel source) {
      return new StickerOption(source);
    }

    @Override
    public StickerOption[] newArray(int size) {
      return new StickerOption[size];
    }
  };

  /**
   * Id 0 has a label but no icon, so getThumbnailResId throws and construction fails; id 15 is in
   * neither table and fails in getNameRes first.
   */
  public StickerOption(int id) {
    super(id,
        getNameRes(id),
        ImageSource.create(getThumbnailResId(id)));
  }

  /**
   * Ids 1 and 2 share the color label, and 8 and 9 use labels from the common UI R rather than the
   * sticker R; an unknown id throws with the id in its message.
   */
  public static int getNameRes(int id) {
    switch (id) {
      case 0:
        return R.string.pesdk_sticker_button_add;
      case 6:
        return R.string.pesdk_sticker_button_bringToFront;
      case 1:
        return R.string.pesdk_sticker_button_color;
      case 2:
        return R.string.pesdk_sticker_button_color;
      case 7:
        return R.string.pesdk_sticker_button_delete;
      case 16:
        return R.string.pesdk_sticker_button_duration;
      case 3:
        return R.string.pesdk_sticker_button_flipH;
      case 4:
        return R.string.pesdk_sticker_button_flipV;
      case 13:
        return R.string.pesdk_sticker_button_opacity;
      case 8:
        return ly.img.android.pesdk.ui.R.string.pesdk_common_button_redo;
      case 14:
        return R.string.pesdk_sticker_button_replace;
      case 5:
        return R.string.pesdk_sticker_button_straighten;
      case 9:
        return ly.img.android.pesdk.ui.R.string.pesdk_common_button_undo;
      case 12:
        return R.string.pesdk_sticker_button_brightness;
      case 11:
        return R.string.pesdk_sticker_button_saturation;
      case 10:
        return R.string.pesdk_sticker_button_contrast;
      default:
        throw new RuntimeException("Option not supported id:" + id);
    }
  }

  /**
   * The switch has no default, so an unmatched id, e.g. 0, 8, 9 or 15, falls out of it to the
   * throw, whose message omits the id.
   */
  public static int getThumbnailResId(int id) {
    switch (id) {
      case 6:
        return ly.img.android.pesdk.ui.R.drawable.imgly_icon_to_front;
      case 1:
        return ly.img.android.pesdk.ui.R.drawable.imgly_icon_default_color_bg;
      case 2:
        return ly.img.android.pesdk.ui.R.drawable.imgly_icon_default_color_bg;
      case 7:
        return ly.img.android.pesdk.ui.R.drawable.imgly_icon_delete;
      case 16:
        return ly.img.android.pesdk.ui.R.drawable.imgly_icon_option_sprite_duration;
      case 3:
        return ly.img.android.pesdk.ui.R.drawable.imgly_icon_option_flip_horizontal;
      case 4:
        return ly.img.android.pesdk.ui.R.drawable.imgly_icon_option_flip_vertical;
      case 13:
        return ly.img.android.pesdk.ui.R.drawable.imgly_icon_option_opacity;
      case 14:
        return ly.img.android.pesdk.ui.R.drawable.imgly_icon_replace;
      case 5:
        return ly.img.android.pesdk.ui.R.drawable.imgly_icon_straighten;
      case 12:
        return ly.img.android.pesdk.ui.sticker.R.drawable.imgly_icon_option_sticker_brightness;
      case 11:
        return ly.img.android.pesdk.ui.sticker.R.drawable.imgly_icon_option_sticker_saturation;
      case 10:
        return ly.img.android.pesdk.ui.sticker.R.drawable.imgly_icon_option_sticker_contrast;
    }
    throw new RuntimeException("Option not supported");
  }

  @Override
  public int getLayout() {
    return ly.img.android.pesdk.ui.R.layout.imgly_list_item_option;
  }

  @Override
  public boolean isSelectable() {
    // Only ids 10–13 (contrast, saturation, brightness and opacity labels) report selectable; all
    // others, such as delete or flip, return false.
    switch (id) {
      case 13:
      case 12:
      case 11:
      case 10:
        return true;
      default:
        return false;
    }
  }

  @Override
  public boolean hasStaticThumbnail() {
    return true;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes only the superclass state, matching the Parcel constructor below, which reads only
    // through super.
    super.writeToParcel(dest, flags);
  }

  public StickerOption(Parcel in) {
    super(in);
  }

  @Override
  public int describeContents() {
    // Zero declares that the parcel holds no special objects such as file descriptors.
    return 0;
  }
}
