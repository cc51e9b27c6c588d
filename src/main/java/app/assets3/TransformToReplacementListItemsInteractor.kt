/*
 * Declares the interactor for TransformToReplacementListItemsUseCase, holding only an
 * AssetSearchUseCase and adding no members.
 */
package app.assets3

import app.assets.viewmodel.AssetSearchUseCase
import com.obmevia.sightplanmobile.assets.usecase.TransformToReplacementListItemsUseCase

class TransformToReplacementListItemsInteractor(val listItemRetriever: AssetSearchUseCase) : TransformToReplacementListItemsUseCase
