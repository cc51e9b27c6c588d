/*
 * Dagger factory for SlimAssetGrouperDelegate, which needs four groupers: by asset type and
 * parent, by type and child, by parent, and by child. Each comes from its own Provider held in a
 * field. get resolves them and passes them through newInstance to the constructor, while create
 * only wraps the providers.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.property_selection.asset_selection;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SlimAssetGrouperDelegate_Factory implements Factory<SlimAssetGrouperDelegate> {
  /**
   * The four provider fields are final and set once in the constructor, so a given factory always
   * resolves the same four providers.
   */
  private final Provider<AssetTypeAndParentGrouper> assetTypeAndParentGrouperProvider;

  private final Provider<AssetTypeAndChildGrouper> assetTypeAndChildGrouperProvider;

  private final Provider<AssetParentGrouper> assetParentGrouperProvider;

  private final Provider<AssetChildGrouper> assetChildGrouperProvider;

  public SlimAssetGrouperDelegate_Factory(
      Provider<AssetTypeAndParentGrouper> assetTypeAndParentGrouperProvider,
      Provider<AssetTypeAndChildGrouper> assetTypeAndChildGrouperProvider,
      Provider<AssetParentGrouper> assetParentGrouperProvider,
      Provider<AssetChildGrouper> assetChildGrouperProvider) {
    this.assetTypeAndParentGrouperProvider = assetTypeAndParentGrouperProvider;
    this.assetTypeAndChildGrouperProvider = assetTypeAndChildGrouperProvider;
    this.assetParentGrouperProvider = assetParentGrouperProvider;
    this.assetChildGrouperProvider = assetChildGrouperProvider;
  }

  @Override
  public SlimAssetGrouperDelegate get() {
    return newInstance(assetTypeAndParentGrouperProvider.get(), assetTypeAndChildGrouperProvider.get(), assetParentGrouperProvider.get(), assetChildGrouperProvider.get());
  }

  public static SlimAssetGrouperDelegate_Factory create(
      Provider<AssetTypeAndParentGrouper> assetTypeAndParentGrouperProvider,
      Provider<AssetTypeAndChildGrouper> assetTypeAndChildGrouperProvider,
      Provider<AssetParentGrouper> assetParentGrouperProvider,
      Provider<AssetChildGrouper> assetChildGrouperProvider) {
    return new SlimAssetGrouperDelegate_Factory(assetTypeAndParentGrouperProvider, assetTypeAndChildGrouperProvider, assetParentGrouperProvider, assetChildGrouperProvider);
  }

  /**
   * Parameters follow the delegate constructor's order exactly. All four are distinct types, so a
   * mix-up fails at compile time rather than at run time.
   */
  public static SlimAssetGrouperDelegate newInstance(
      AssetTypeAndParentGrouper assetTypeAndParentGrouper,
      AssetTypeAndChildGrouper assetTypeAndChildGrouper,
      AssetParentGrouper assetParentGrouper, AssetChildGrouper assetChildGrouper) {
    return new SlimAssetGrouperDelegate(assetTypeAndParentGrouper, assetTypeAndChildGrouper, assetParentGrouper, assetChildGrouper);
  }
}
