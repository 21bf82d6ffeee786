package no.prinelor.bella.feature.scanandpay.shopping

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

/**
 * Two second pause used when adding a PieceOfProduct item.
 */
internal suspend fun waitTwoSeconds() = delay(2.seconds)
