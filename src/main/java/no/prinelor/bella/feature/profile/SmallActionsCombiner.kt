package no.prinelor.bella.feature.profile

@Suppress("UNUSED_PARAMETER")
internal fun combineSmallActions(
    staticSmallActions: List<ProfileItem.SmallAction>,
    feedbackLastShoppingAction: ProfileItem.SmallAction?,
    holidayTypeAction: Unit
): List<ProfileItem.SmallAction> {
    val actions = mutableListOf<ProfileItem.SmallAction>().apply {
        addAll(staticSmallActions)
        feedbackLastShoppingAction?.let { add(it) }
        // Sorting by type ordinal fixes the order regardless of input order.
        sortBy { it.type.ordinal }
    }
    // The last action after sorting is kept but draws no divider below it; an empty list stays
    // empty.
    actions.removeLastOrNull()?.let { actions += it.copy(showDivider = false) }

    return actions
}
