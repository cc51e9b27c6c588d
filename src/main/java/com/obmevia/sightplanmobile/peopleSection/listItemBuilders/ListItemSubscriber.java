/*
 * Wraps one people detail list-building step as an RxJava ObservableOnSubscribe, so the items are
 * built only when an observer subscribes and are pushed straight into that subscriber's emitter.
 * The four inputs are fixed at construction and reused by every subscription.
 */
package com.obmevia.sightplanmobile.peopleSection.listItemBuilders;

import com.obmevia.sightplanlib.model.ChangeSet;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Emits people detail list items for a change set, choosing the item builder by kind.
 */
public final class ListItemSubscriber implements ObservableOnSubscribe {

  public final ChangeSet changeSet;
  public final PeopleDetailListItemBuilder builder;
  public final PeopleDetailListItemBuilder.BuilderInputData inputData;
  /**
   * Selects the emit routine: 0, 1 and 2 each pick a fixed routine, and any other value, negative
   * ones included, falls to the user main info routine.
   */
  public final int kind;

  public ListItemSubscriber(
      ChangeSet changeSet,
      PeopleDetailListItemBuilder peopleDetailListItemBuilder,
      PeopleDetailListItemBuilder.BuilderInputData builderInputData,
      int kind
  ) {
    this.kind = kind;

    this.changeSet = changeSet;
    this.builder = peopleDetailListItemBuilder;
    this.inputData = builderInputData;
  }

  @Override
  public final void subscribe(ObservableEmitter emitter) {
    // The chosen routine runs again on each subscribe call, so two observers get two separate
    // emission runs.
    switch (this.kind) {
      case 0:
        PeopleDetailListItemBuilder.emitResidentAssociationItems(changeSet, builder, inputData, emitter);
        break;
      case 1:
        PeopleDetailListItemBuilder.emitResidentMainInfoItems(changeSet, builder, inputData, emitter);
        break;
      case 2:
        PeopleDetailListItemBuilder.emitTitleItem(changeSet, builder, inputData, emitter);
        break;
      default:
        PeopleDetailListItemBuilder.emitUserMainInfoItems(changeSet, builder, inputData, emitter);
        break;
    }
  }
}
