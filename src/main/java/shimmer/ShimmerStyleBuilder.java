/*
 * Builder variant whose constructor sets alphaShimmer on the inherited binding, cast to
 * ChildAssetTypeFilter.
 */
package shimmer;

import app.attachment.video.FieldLabelProvider;

public final class ShimmerStyleBuilder extends FieldLabelProvider {

	public ShimmerStyleBuilder() {
		((ChildAssetTypeFilter) binding).alphaShimmer = true;
	}

	@Override
	public FieldLabelProvider self() {
		return this;
	}
}
