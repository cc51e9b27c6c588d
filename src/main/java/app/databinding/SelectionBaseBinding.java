/*
 * Holds an included asset list item binding, an included bottom button binding and an icon image,
 * and offers a static inflate for the duplicate-found layout. getAssetItem returns the same
 * assetListItem object under another name.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SelectionBaseBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  @NonNull
  public final AssetListItemBinding assetListItem;

  @NonNull
  public final BottomButtonBaseBinding bottomButton;

  @NonNull
  public final ImageView iconImage;

  static {
    DEFAULT_VALUE = 0;
  }

  public SelectionBaseBinding(DataBindingComponent _bindingComponent, View _root,
      AssetListItemBinding assetListItem, BottomButtonBaseBinding bottomButton, ImageView iconImage) {
    // Two local field slots, one for each included binding.
    super((Object) _bindingComponent, _root, 2);
    this.assetListItem = assetListItem;
    this.bottomButton = bottomButton;
    this.iconImage = iconImage;
  }

    /** Inflates fragment_asset_duplicate_found and binds it through DataBinderMapperImpl. */
    public static SelectionBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The layout's binding must be a subclass of this type, because DataBindingUtil.inflate
        // casts its result to it.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.obmevia.sightplanmobile.R.layout.fragment_asset_duplicate_found, parent, attachToParent);
    }

  // The duplicate check screen reads the asset row under this name.
  public AssetListItemBinding getAssetItem() {
    return assetListItem;
  }
}
