package no.prinelor.bella.feature.main

import no.rema.bella.R

/**
 * A page of MainActivity's pager: each tab's fragment says which page it is, and scrolls to its
 * top when its tab is selected again.
 */
interface MainPage {
    fun getType(): Type

    fun scrollToTop()

    /**
     * The pages in the bottom menu's order (pager position = ordinal), each with its menu item id.
     */
    enum class Type(val id: Int) {
        HOME(R.id.itemHome),
        SHOPPING(R.id.itemShoppingtrips),
        SCAN_AND_PAY(R.id.itemSp),
        PROFILE(R.id.itemProfile);

        companion object {
            /**
             * The page for a "bellaTabToOpen" tag, as pushes and other screens name the tabs; an
             * empty or unknown tag opens HOME.
             */
            fun fromTag(tag: String): Type = when (tag) {
                "OverviewTab", "OverviewFragment" -> SHOPPING
                "ProfileTab" -> PROFILE
                else -> HOME
            }
        }
    }
}
