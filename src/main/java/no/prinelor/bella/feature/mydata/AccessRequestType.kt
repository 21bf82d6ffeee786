package no.prinelor.bella.feature.mydata

/**
 * The two kinds of request for a member's data: SAR, the subject access request (a copy of the
 * data), and DAR, the data access request (its removal).
 */
enum class AccessRequestType {
    SAR,
    DAR
}
