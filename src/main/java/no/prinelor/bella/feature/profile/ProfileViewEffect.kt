package no.prinelor.bella.feature.profile

/**
 * What ProfileViewModel asks of the profile screen, once each.
 */
sealed class ProfileViewEffect {
    data class ShoppingFeedbackLinkReady(val link: String) : ProfileViewEffect()
    data object ShowPushSetting : ProfileViewEffect()
    data object ShowLogin : ProfileViewEffect()
    data object ShowUserDeletionError : ProfileViewEffect()
}
