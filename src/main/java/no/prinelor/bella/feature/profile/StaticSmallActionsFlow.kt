/*
 * Supplies the fixed small actions as a cold flow that emits one list on each collection and then
 * completes.
 */
package no.prinelor.bella.feature.profile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import no.prinelor.bella.feature.profile.ProfileItem.SmallAction
import no.prinelor.bella.feature.profile.ProfileItem.SmallAction.Type.DELETE_USER
import no.prinelor.bella.feature.profile.ProfileItem.SmallAction.Type.SURVEY
import no.prinelor.bella.feature.profile.ProfileItem.SmallAction.Type.SUPPORT
import no.prinelor.bella.feature.profile.ProfileItem.SmallAction.Type.LOG_OUT
import no.prinelor.bella.feature.profile.ProfileItem.SmallAction.Type.TERMS

internal fun staticSmallActionsFlow(): Flow<List<ProfileItem.SmallAction>> = flow {
    // Every other field of each action takes SmallAction's defaults. When this list goes through
    // combineSmallActions, the display order comes from the type ordinals, not from the order
    // here.
    listOf(
        SmallAction(TERMS),
        SmallAction(SUPPORT),
        SmallAction(SURVEY),
        SmallAction(LOG_OUT),
        SmallAction(DELETE_USER)
    ).let { emit(it) }
}
