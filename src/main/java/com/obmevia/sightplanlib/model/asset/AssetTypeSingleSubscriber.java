package com.obmevia.sightplanlib.model.asset;

import app.buildinfo.AssetNotFoundException;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

public final class AssetTypeSingleSubscriber implements SingleOnSubscribe {

  public final int kind;

  public final AssetTypeRepositoryImpl repository;
  public final String typeKey;
  public final String typeValue;

  public AssetTypeSingleSubscriber(AssetTypeRepositoryImpl repository, String typeKey, String typeValue, int kind) {
    this.kind = kind;
    this.repository = repository;
    this.typeKey = typeKey;
    this.typeValue = typeValue;
  }

  @Override
  public final void subscribe(SingleEmitter emitter) {
    // Only kind 0 does the location lookup (typeKey is the location id, with organization and
    // global fallbacks). Every other value, negatives included, looks only in the typeKey document.
    SPAssetType assetType;
    switch (kind) {
      case 0:
        assetType = this.repository.getAssetTypeForId(this.typeValue, this.typeKey);
        break;
      default:
        assetType = this.repository.getAssetTypeForIdSpecific(this.typeValue, this.typeKey);
        break;
    }
    if (assetType != null) {
      emitter.onSuccess(assetType);
    } else {
      emitter.onError(new AssetNotFoundException("Failed to get AssetType for id: " + this.typeValue));
    }
  }
}
