/*
 * Describes a user where only userId is required; every other field defaults to null, and
 * preferences default to false flags with no stores set.
 */
package no.prinelor.bella.data.model

data class User(
    val userId: String,
    val idpId: String? = null,
    val storeboxId: String? = null,
    val actions: String? = null,
    val phoneNumber: String? = null,
    val registrationDate: String? = null,
    val preferences: Preferences = Preferences()
) {
    data class Preferences(
        val noCommercials: Boolean = false,
        val planExit: Boolean = false,
        val primaryStore: String? = null,
        val favoriteStore: String? = null
                          )
}
