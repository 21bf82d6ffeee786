/*
 * Dashboard helpers: a shared offer ordering, a start-package check, and a Norwegian "day. month"
 * label for the latest end time.
 */
package no.prinelor.bella.feature.home.dashboard

import java.util.Locale

import no.prinelor.bella.data.model.DiscountOffer

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.TextStyle

val offerComparator: Comparator<DiscountOffer> = OfferComparator()

/**
 * An empty list counts as a start package, since all is true on no elements.
 */
fun List<DiscountOffer>.isStartPackage() = all { offer -> offer.isStartPackageOffer() }
fun List<Long>.getEndTimeDateText() : String{
    // Only the latest timestamp matters; it is read in Oslo time so the day matches Norway.
    val dateInNorwayZone = Instant
        .ofEpochMilli(max())
        .atZone(ZoneId.of("Europe/Oslo"))
    val day = dateInNorwayZone.dayOfMonth
    val month = dateInNorwayZone.month
        .getDisplayName(TextStyle.FULL_STANDALONE, Locale("no"))
        .lowercase()

    return "$day. $month"
}
