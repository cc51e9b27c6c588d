package shimmer;

import app.attachment.video.FieldLabelProvider;

import android.content.res.TypedArray;

public final class ShimmerAttrParser extends FieldLabelProvider {

	@Override
	public FieldLabelProvider parseAttributes(TypedArray typedArray) {
		super.parseAttributes(typedArray);

		// Highlight example: a current 0x80FFFFFF with attribute 0xFF00FF00 gives 0x8000FF00. The
		// & binds tighter than |, so only the RGB bits of the attribute are kept.
		final ChildAssetTypeFilter config = (ChildAssetTypeFilter) binding;

		// Highlight color
		if (typedArray.hasValue(2)) {

			// Get ARGB value to set
			int colorAttr = typedArray.getColor(2, config.highlightColor);

			// Only change RGB values, so set A to same as original
			int alpha = config.highlightColor & (255 << 24);

			// Update highlight color
			config.highlightColor = alpha | colorAttr & 0xffffff;
		}

		// Base color
		if (typedArray.hasValue(12)) {
			// Unlike the highlight color, the base color takes the attribute's alpha as well.
			config.baseColor = typedArray.getColor(12, config.baseColor);
		}

		return this;
	}

	@Override
	public FieldLabelProvider self() {
		return this;
	}

}
