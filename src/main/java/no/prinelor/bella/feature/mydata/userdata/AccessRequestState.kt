package no.prinelor.bella.feature.mydata.userdata

/**
 * Where a member's access request stands on the server.
 */
enum class AccessRequestState {
    NORMAL,
    ONGOING,
    COMPLETED,
    ERROR
}
