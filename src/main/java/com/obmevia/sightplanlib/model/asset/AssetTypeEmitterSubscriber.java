package com.obmevia.sightplanlib.model.asset;

import app.buildinfo.AssetNotFoundException;
import com.obmevia.sightplanlib.model.ChangeSet;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

public final class AssetTypeEmitterSubscriber implements ObservableOnSubscribe, SingleOnSubscribe {

  /**
   * The type of source depends on the subscribe path. Observable subscription casts it to
   * ChangeSet, Single subscription to AssetTypeRepositoryImpl, and a mismatch throws
   * ClassCastException on subscribe.
   */
  public final Object source;

  public final String key;

  public AssetTypeEmitterSubscriber(Object source, String key) {
    this.source = source;
    this.key = key;
  }

  @Override
  public void subscribe(ObservableEmitter emitter) {
    // Same as the getAllAssetTypesWithUpdates inner stream: the changed model must be an asset
    // types collection, anything else fails the stream.
    ChangeSet changeSet = (ChangeSet) this.source;
    Object changed = changeSet.changedModel;
    java.util.List<SPAssetType> assetTypes =
        changed instanceof SPAssetTypesCollection ? ((SPAssetTypesCollection) changed).getAllAssetTypes() : null;
    if (assetTypes != null) {
      emitter.onNext(assetTypes);
    } else {
      emitter.onError(new AssetNotFoundException("Failed to get all AssetTypes from doc " + this.key));
    }
  }

  @Override
  public void subscribe(SingleEmitter emitter) {
    // Same lookup as the repository's own Single: the location's, organization's or global types.
    java.util.List assetTypes = ((AssetTypeRepositoryImpl) this.source).getAllAssetTypes(this.key);
    if (assetTypes != null) {
      emitter.onSuccess(assetTypes);
    } else {
      emitter.onError(new AssetNotFoundException("Failed to get all AssetTypes from doc " + this.key));
    }
  }
}
