/*
 * Implements MelneVelListSearchUseCase with no members of its own, only keeping the
 * AssetMediaGrouper it receives.
 */
package app.melnevel

import app.assets3.AssetMediaGrouper
import com.obmevia.sightplanmobile.feature.assignment.details.briberex.MelneVelListSearchUseCase

class MelneVelListSearchUseCase2(val inOrderSequenceVerifier: AssetMediaGrouper) :
        MelneVelListSearchUseCase {

}
