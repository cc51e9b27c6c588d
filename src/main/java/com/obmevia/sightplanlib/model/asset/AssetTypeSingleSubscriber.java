package com.obmevia.sightplanlib.model.asset;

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
    // Only kind 0 goes to emitAssetTypeForId. Every other value, negatives included, falls to
    // emitAssetTypeForIdSpecific, so a new kind needs its own case placed before default.
    switch (kind) {
      case 0:
        AssetTypeRepositoryImpl.emitAssetTypeForId(this.repository, this.typeKey, this.typeValue, emitter);
        return;
      default:
        AssetTypeRepositoryImpl.emitAssetTypeForIdSpecific(this.repository, this.typeKey, this.typeValue, emitter);
        return;
    }
  }
}
