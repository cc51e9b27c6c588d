/*
 * Binds one AssetDetailsListItem onto a row's header text, value text or edit field, and three
 * thumbnail views. setItem or invalidateAll marks the binding dirty and asks for a rebind.
 * executeBindings then takes and clears the pending bits and reads the item once. It derives
 * visibility flags in stages, each stage adding bits to a local copy of the flags that decide
 * which later stage runs. Views are written only when the item bit or the full-invalidate bit was
 * pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.remotefetch.ImageRequestBuilder;
import app.selection.BindingAdapters;

import com.obmevia.sightplanlib.util.ui.attachmentViews.FetchingDraweeView;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.asset_detail.AssetDetailsListItem;

public final class AssetDetailsBindingImpl extends AssetDetailsBinding {

	/**
	 * Fixed slot in the bindings array for each listed view id, filled once in the static block
	 * and shared by every instance.
	 */
	public static final SparseIntArray viewIdIndexes = new SparseIntArray();
	/**
	 * Pending-change bits: 0x1 after setItem, 0x2 after invalidateAll. executeBindings works on a
	 * local copy, so the higher bits it sets never reach this field. Read and written under the
	 * instance lock.
	 */
	public long dirtyFlags;

	static {
		viewIdIndexes.put(R.id.asset_details_binding, 7);
		viewIdIndexes.put(R.id.text_layout_4, 8);
		viewIdIndexes.put(R.id.text_layout_2, 9);
	}

	public AssetDetailsBindingImpl(DataBindingComponent component, View root, AppCompatTextView headerTV, FetchingDraweeView primaryImage,
			FetchingDraweeView secondaryImage, TextView titleTV, AppCompatEditText valueInput, FetchingDraweeView thumbnailImage,
			ConstraintLayout topLevelContainer) {
		super(component, root, headerTV, primaryImage, secondaryImage, titleTV, valueInput, thumbnailImage, topLevelContainer);
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs, so a pending 0x1 is replaced; 0x2 still falls in the 0x3
			// mask executeBindings checks, so the whole item is read again.
			dirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are registered, so every field change is ignored and no rebind
		// follows from it.
		switch (localFieldId) {
		}
		return false;
	}

	@Override
	public void executeBindings() {
		long dirtyFlags;
		// Takes and clears the pending bits in one locked step; a setItem arriving after this sets
		// fresh bits and gets a later pass instead of being lost.
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		AssetDetailsListItem item = mItem;
		long itemChanged = dirtyFlags & 0x3L;
		ImageRequestBuilder itemRowIconParams = null;
		AssetDetailsListItem.Type itemType;
		boolean itemHasImage;
		boolean itemHasMainText;
		boolean itemTypeOnScreenEditableInverse;
		CharSequence itemPlaceholderText;
		CharSequence itemMainText;
		boolean itemTypeOnScreenEditable;
		String itemHeaderText;
		if (itemChanged != 0) {
			if (item != null) {
				itemPlaceholderText = item.getPlaceholderText();
				itemRowIconParams = item.getRowIconParams();
				itemHeaderText = item.getHeaderText();
				itemMainText = item.getMainText();
				itemType = item.getType();
			} else {
				itemType = null;
				itemPlaceholderText = null;
				itemMainText = null;
				itemHeaderText = null;
			}
			// Record each branch as bits for the later stages: 0x820 means has-image, with 0x20
			// tested on its own below, and 0x20000 means has-main-text; 0x410 and 0x10000 mark the
			// opposite branches.
			itemHasImage = itemRowIconParams != null;
			itemHasMainText = itemMainText != null;
			itemTypeOnScreenEditable = itemType == AssetDetailsListItem.Type.OnScreenEditable;
			itemTypeOnScreenEditableInverse = itemType != AssetDetailsListItem.Type.OnScreenEditable;
			if (itemHasImage) {
				dirtyFlags |= 0x820L;
			} else {
				dirtyFlags |= 0x410L;
			}
			if (itemHasMainText) {
				dirtyFlags |= 0x20000L;
			} else {
				dirtyFlags |= 0x10000L;
			}
		} else {
			itemPlaceholderText = null;
			itemMainText = null;
			itemType = null;
			itemHeaderText = null;
			itemHasImage = false;
			itemHasMainText = false;
			itemTypeOnScreenEditableInverse = false;
			itemTypeOnScreenEditable = false;
		}

		// image shown in its default size: has an image and is not enlarged
		boolean itemUseEnlargedView;
		boolean showImage;
		// main text present and the place or assignee is editable
		boolean showMainText;
		// The enlarged-view and editable getters run only when the matching branch bit is set; for
		// example, an item with no icon params gets 0x410, misses mask 0x820, and
		// getUseEnlargedView is never read.
		if ((dirtyFlags & 0x20820L) != 0) {
			if ((dirtyFlags & 0x820L) != 0) {
				itemUseEnlargedView = item != null ? item.getUseEnlargedView() : false;
				showImage = (dirtyFlags & 0x20L) != 0 ? !itemUseEnlargedView : false;
			} else {
				itemUseEnlargedView = false;
				showImage = false;
			}
			if ((dirtyFlags & 0x20000L) != 0) {
				showMainText = !(item != null ? item.getNonEditablePlaceOrAssignee() : false);
			} else {
				showMainText = false;
			}
		} else {
			showMainText = false;
			itemUseEnlargedView = false;
			showImage = false;
		}
		if (itemChanged != 0) {
			// Repeats the has-image and has-main-text checks, then records the outcomes as 0x8200
			// for a shown default-size image and 0x8 for shown main text, which the small-image
			// and header stages test.
			if (!itemHasImage) {
				showImage = false;
				itemUseEnlargedView = false;
			}
			if (!itemHasMainText) {
				showMainText = false;
			}
			if (showImage) {
				dirtyFlags |= 0x8200L;
			} else {
				dirtyFlags |= 0x4100L;
			}
			if (showMainText) {
				dirtyFlags |= 0x8L;
			} else {
				dirtyFlags |= 0x4L;
			}
		} else {
			showMainText = false;
			itemUseEnlargedView = false;
			showImage = false;
		}

		// Bit 0x8 is set only when showMainText was true, so this needs main text present,
		// getNonEditablePlaceOrAssignee false and type Normal.
		boolean showNormalHeader = (dirtyFlags & 0x8L) != 0 && itemType == AssetDetailsListItem.Type.Normal;
		boolean itemUseMediumView;
		boolean showSmallImage;
		// Example: an image, not enlarged, medium shows only thumbnail. Not medium shows only
		// secondaryThumbnail. Enlarged shows only primaryThumbnail.
		if ((dirtyFlags & 0x8200L) != 0) {
			itemUseMediumView = item != null ? item.getUseMediumView() : false;
			showSmallImage = (dirtyFlags & 0x8000L) != 0 ? !itemUseMediumView : false;
		} else {
			itemUseMediumView = false;
			showSmallImage = false;
		}
		if (itemChanged != 0) {
			if (!showMainText) {
				showNormalHeader = false;
			}
			if (!showImage) {
				itemUseMediumView = false;
				showSmallImage = false;
			}
			if (showNormalHeader) {
				dirtyFlags |= 0x2000L;
			} else {
				dirtyFlags |= 0x1000L;
			}
		} else {
			itemUseMediumView = false;
			showSmallImage = false;
			showNormalHeader = false;
		}

		boolean itemTypeNormalInverse;
		if ((dirtyFlags & 0x1000L) != 0) {
			itemTypeNormalInverse = itemType != AssetDetailsListItem.Type.Normal;
			if (itemTypeNormalInverse) {
				dirtyFlags |= 0x80L;
			} else {
				dirtyFlags |= 0x40L;
			}
		} else {
			itemTypeNormalInverse = false;
		}
		// header is shown for a normal item with editable main text,
		// otherwise only for a non-normal item that has header text
		boolean showHeader;
		if ((dirtyFlags & 0x80L) != 0) {
			if (item != null) {
				itemHeaderText = item.getHeaderText();
			}
			showHeader = itemHeaderText != null;
		} else {
			showHeader = false;
		}
		// Worked case: a non-Normal item with header "H" gets 0x1000, then inverse true, then
		// 0x80, so showHeader is true; a Normal item without a normal header fails here and hides
		// the header.
		if ((dirtyFlags & 0x1000L) == 0 || !itemTypeNormalInverse) {
			showHeader = false;
		}
		if (itemChanged != 0) {
			if (showNormalHeader) {
				showHeader = true;
			}
		} else {
			showHeader = false;
		}

		// The edit field and the read-only text get the same main text, and exactly one of them is
		// visible because their flags are opposite results of the OnScreenEditable test.
		if (itemChanged != 0) {
			BindingAdapters.showIf(this.primaryText, showHeader);
			this.primaryText.setHint(itemHeaderText);
			BindingAdapters.showIf(this.primaryThumbnail, itemUseEnlargedView);
			BindingAdapters.showIf(this.secondaryThumbnail, showSmallImage);
			this.secondaryText.setHint(itemPlaceholderText);
			TextViewBindingAdapter.setText(this.secondaryText, itemMainText);
			BindingAdapters.showIf(this.secondaryText, itemTypeOnScreenEditableInverse);
			BindingAdapters.showIf(this.secondaryTextInput, itemTypeOnScreenEditable);
			TextViewBindingAdapter.setText(this.secondaryTextInput, itemMainText);
			BindingAdapters.showIf(this.thumbnail, itemUseMediumView);
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable)  {
		boolean variableSet = true;
		// Id 20 is the id setItem announces through notifyPropertyChanged; any other id returns
		// false and leaves the item as it was.
		if (20 == variableId) {
			setItem((AssetDetailsListItem) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setItem(AssetDetailsListItem Item) {
		// The item is stored before the dirty bit is set, so a pass that sees 0x1 reads the new
		// item.
		this.mItem = Item;
		synchronized(this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(20);
		super.requestRebind();
	}
}
