package no.prinelor.bella.feature.profile

/**
 * What the profile screen asks of ProfileViewModel.onViewEvent (see handleViewEvent).
 */
sealed class ProfileViewEvent {
    data object Update : ProfileViewEvent()
    data class OnItemClick(val item: ProfileItem) : ProfileViewEvent()
    data object Logout : ProfileViewEvent()
    data object DeleteUser : ProfileViewEvent()
}
